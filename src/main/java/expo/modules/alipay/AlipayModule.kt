/*
 * Exposes an Expo native module named Alipay to JavaScript through three calls. pay sets the SDK
 * environment, runs PayTask.payV2 on the current activity and returns three string fields.
 * isInstalled checks the two listed wallet packages through PackageManager. sdkVersion reads the
 * SDK version and falls back to an empty string.
 */
package expo.modules.alipay

import android.content.pm.PackageManager

import com.alipay.sdk.app.EnvUtils
import com.alipay.sdk.app.PayTask

import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class AlipayModule : Module() {
  private val walletPackages = listOf(
    "com.eg.android.AlipayGphone",
    "com.eg.android.AlipayGphoneRC"
  )

  override fun definition() = ModuleDefinition {
    Name("Alipay")

    AsyncFunction("pay") { payOrderInfo: String, sandbox: Boolean ->
      val activity = appContext.currentActivity ?: throw CodedException(
        code = "ERR_NO_ACTIVITY",
        message = "当前没有可用的界面拉起支付宝",
        cause = null
      )
      // Set on each call so this payment uses the requested environment regardless of earlier
      // calls.
      EnvUtils.setEnv(if (sandbox) EnvUtils.EnvEnum.SANDBOX else EnvUtils.EnvEnum.ONLINE)
      // A null result map is treated as empty, so each returned field falls back to an empty
      // string.
      val payResult = PayTask(activity).payV2(payOrderInfo, true).orEmpty()
      mapOf(
        "resultStatus" to payResult["resultStatus"].orEmpty(),
        "memo" to payResult["memo"].orEmpty(),
        "result" to payResult["result"].orEmpty()
      )
    }

    Function("isInstalled") {
      val context = appContext.reactContext ?: return@Function false
      val packageManager = context.packageManager ?: return@Function false
      walletPackages.any { packageName ->
        try {
          // Returning normally means the package exists; a missing package throws
          // NameNotFoundException instead.
          packageManager.getPackageInfo(packageName, 0)
          true
        } catch (e: PackageManager.NameNotFoundException) {
          false
        }
      }
    }

    Function("sdkVersion") {
      val activity = appContext.currentActivity ?: return@Function ""
      runCatching { PayTask(activity).version.orEmpty() }.getOrDefault("")
    }
  }
}
