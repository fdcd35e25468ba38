/*
 * Robolectric tests of payment and phone sign-in. Alipay runs through Host against the PayTask
 * stub, whose payV2 fixes the result. AliyunOnetap is exercised through Host and also through
 * OnetapBackend on its own. In the backend tests, answers are fed to the listener that getToken or
 * checkEnv leaves on the number-auth helper, the way the gateway would report them.
 */
package com.example.sampleapp

import android.app.Activity
import android.content.pm.PackageInfo
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import expo.modules.aliyunonetap.OnetapBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentAndSignInTest {
  @Test
  fun alipayPaysThroughTheWalletAndAnswersItsResult() {
    val host = Host()
    // The PayTask stub always answers resultStatus 4000, and the module must keep its keys in this
    // order.
    val result = host.call("Alipay", "pay", "app_id=1&biz_content={}", true) as Map<*, *>
    assertEquals(listOf("resultStatus", "memo", "result"), result.keys.toList())
    assertEquals("4000", result["resultStatus"])
    // isInstalled turns on once the package com.eg.android.AlipayGphoneRC is present.
    assertEquals(false, host.call("Alipay", "isInstalled"))
    shadowOf(host.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphoneRC" })
    assertEquals(true, host.call("Alipay", "isInstalled"))
    // This is the version string the PayTask stub reports.
    assertEquals("stand-in", host.call("Alipay", "sdkVersion"))
  }

  @Test
  fun alipayNeedsAnActivity() {
    val host = Host(activity = null)
    // With no activity, pay rejects with ERR_NO_ACTIVITY, and sdkVersion gives an empty string
    // instead of the stub's version.
    assertEquals("error ERR_NO_ACTIVITY: 当前没有可用的界面拉起支付宝", host.call("Alipay", "pay", "order", false))
    assertEquals("", host.call("Alipay", "sdkVersion"))
  }

  @Test
  fun onetapRunsEachStepAndReportsTheGatewayAnswer() {
    val host = Host()
    assertEquals(mapOf("available" to true), host.modules.getValue("AliyunOnetap").constants)
    // Before init, getToken resolves with not_initialized rather than rejecting.
    assertEquals(mapOf("ok" to false, "code" to "not_initialized"), host.call("AliyunOnetap", "getToken", 3000, emptyMap<String, Any>()))
    assertEquals(true, host.call("AliyunOnetap", "init", "secret"))
    assertEquals(false, host.call("AliyunOnetap", "checkEnv"))
    assertEquals(false, host.call("AliyunOnetap", "accelerate", 3000))
    // The styling options are accepted, and the gateway's code 600008 comes back in the result.
    assertEquals(
      mapOf("ok" to false, "code" to "600008"),
      host.call("AliyunOnetap", "getToken", 3000, mapOf("colorPrimary" to "#FF0000", "title" to "Sign in")),
    )
    assertEquals(null, host.call("AliyunOnetap", "quit"))
    // A Host without an activity expects no_activity, even though init was never called on that
    // Host.
    assertEquals(mapOf("ok" to false, "code" to "no_activity"), Host(activity = null).call("AliyunOnetap", "getToken", 3000, emptyMap<String, Any>()))
  }

  /** Drives the listener OnetapBackend installs on the helper as the SDK would. */
  private fun getToken(vararg answers: Pair<Boolean, String>): List<String> {
    // Built directly on the application and initialised with a key, without going through a
    // module.
    val backend = OnetapBackend(app).apply { init("secret") }
    val results = mutableListOf<String>()
    backend.getToken(Robolectric.buildActivity(Activity::class.java).get(), 1000, emptyMap()) { ok, value -> results += "$ok $value" }
    // Reads back the helper's listener field, which the test expects to be the one getToken just
    // installed.
    val listener: TokenResultListener = PhoneNumberAuthHelper.getInstance(app, NONE).listener
    // Replays the answers in the given order, success or failure.
    answers.forEach { (success, ret) -> if (success) listener.onTokenSuccess(ret) else listener.onTokenFailed(ret) }
    return results
  }

  @Test
  fun onetapTokenCodes() {
    // 600001 and 700002 produce nothing. 600000 with a token yields "true abc", and the later
    // 600011 adds nothing, so getToken reports once.
    assertEquals(listOf("true abc"), getToken(true to """{"code":"600001"}""", false to """{"code":"700002"}""", true to """{"code":"600000","token":"abc"}""", false to """{"code":"600011"}"""))
    // 600000 without a token counts as a failure with empty_token.
    assertEquals(listOf("false empty_token"), getToken(true to """{"code":"600000"}"""))
    // A failure passes its own code through.
    assertEquals(listOf("false 700001"), getToken(false to """{"code":"700001"}"""))
    // Text that is not JSON gives the code unknown.
    assertEquals(listOf("false unknown"), getToken(false to "not json"))
  }

  @Test
  fun onetapEnvironmentIsAvailableOnlyOn600024() {
    val backend = OnetapBackend(app).apply { init("secret") }
    val results = mutableListOf<Boolean>()
    backend.checkEnv { results += it }
    val listener = PhoneNumberAuthHelper.getInstance(app, NONE).listener
    listener.onTokenSuccess("""{"code":"600000"}""")
    listener.onTokenSuccess("""{"code":"600024"}""")
    listener.onTokenFailed("""{"code":"600008"}""")
    // 600000 gives no answer, 600024 gives true, and the later failure adds nothing, so only
    // 600024 reports.
    assertEquals(listOf(true), results)
  }

  /**
   * Initialised when the test instance is built, before any test method runs, even though it is
   * declared below them.
   */
  private val app = RuntimeEnvironment.getApplication()

  private companion object {
    // A listener that ignores everything; it is passed to getInstance only to fetch the helper.
    val NONE = object : TokenResultListener {
      override fun onTokenSuccess(ret: String?) {}
      override fun onTokenFailed(ret: String?) {}
    }
  }
}
