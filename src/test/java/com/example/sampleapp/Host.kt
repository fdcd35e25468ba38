/*
 * Plays the Expo host's part under Robolectric, as the app that loads these modules would: gives
 * each module one AppContext on an activity, runs its definition, fires its lifecycle blocks and
 * calls its functions by name. It also plays WeChat's part: sends a message to WXEntryActivity.
 */
package com.example.sampleapp

import android.app.Activity
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import com.example.sampleapp.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import expo.modules.alipay.AlipayModule
import expo.modules.aliyunonetap.AliyunOnetapModule
import expo.modules.deviceextra.ApkUpdaterModule
import expo.modules.deviceextra.DeviceExtraModule
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.EventName
import expo.modules.nativeblur.NativeBlurModule
import expo.modules.wechat.WechatModule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * activity defaults to one that Robolectric has created, started and resumed; pass null to test
 * how modules behave with no activity.
 */
class Host(
  val activity: Activity? = Robolectric.buildActivity(Activity::class.java).setup().get(),
  wechatInstalled: Boolean = true,
) {
  /**
   * The Robolectric application, shared by every Host made within one test.
   */
  val app = RuntimeEnvironment.getApplication()
  /**
   * All modules share this single AppContext, so the event listener set in init sees every
   * module's events.
   */
  val appContext = AppContext(app, activity)
  /**
   * Holds "name body" for each event sent to JavaScript and "Module.function → value" for each
   * promise that settles after call returned.
   */
  val events = mutableListOf<String>()
  /**
   * appContext is set before definition() runs, so a definition that reads it finds it. The map is
   * keyed by each definition's name; a definition without a name throws here.
   */
  val modules = listOf(
    AlipayModule(), AliyunOnetapModule(), ApkUpdaterModule(), DeviceExtraModule(), NativeBlurModule(), WechatModule(),
  ).map { it.appContext = appContext; it.definition() }.associateBy { it.name!! }

  /**
   * Runs after the properties above, so the modules already exist when MODULE_CREATE fires.
   */
  init {
    // The device has WeChat installed, signed with the certificate the WeChat SDK checks for.
    if (wechatInstalled) shadowOf(app.packageManager).installPackage(PackageInfo().apply {
      packageName = "com.tencent.mm"
      signatures = arrayOf(Signature(WECHAT_CERTIFICATE))
    })
    // Set before MODULE_CREATE, so events sent while modules are created are recorded too.
    appContext.eventListener = { name, body -> events += "$name $body" }
    fire(EventName.MODULE_CREATE)
  }

  /**
   * Modules without a block for the event are skipped.
   */
  fun fire(event: EventName) = modules.values.forEach { it.eventListeners[event]?.invoke() }

  /**
   * What the call resolves with, "error CODE: message" where it rejects, or "pending"; a pending
   * call that settles later adds "Module.function → value" to events.
   */
  fun call(module: String, function: String, vararg args: Any?): Any? {
    // Stays "pending" unless the promise settles before call returns.
    var result: Any? = "pending"
    // Splits settling in two: before the return it sets result, after it it appends to events. For
    // example, auth returns "pending", and fromWechat later adds "Wechat.auth → {…}".
    var returned = false
    fun settle(value: Any?) {
      if (returned) events += "$module.$function → $value" else result = value
    }
    // getValue throws if the module or function name is unknown.
    modules.getValue(module).functions.getValue(function).call(args.toList(), object : Promise {
      override fun resolve(value: Any?) { settle(value) }
      // A null message shows as "error CODE: null".
      override fun reject(code: String, message: String?, cause: Throwable?) { settle("error $code: $message") }
    })
    // Runs work posted to the main thread, so anything the function queues there can settle before
    // the return.
    shadowOf(Looper.getMainLooper()).idle()
    returned = true
    return result
  }

  /** Sends what WeChat would through the SDK's own channel, then opens WXEntryActivity with it. */
  fun fromWechat(kind: String, fields: Map<String, Any?>) {
    val bundle = Bundle()
    // An unknown kind sends a bundle holding only the token key.
    when (kind) {
      "SendAuth.Resp" -> SendAuth.Resp(Bundle()).apply {
        // Read as Number, so values from JSON (Doubles) and Ints from tests both work.
        errCode = (fields["errCode"] as Number).toInt()
        code = fields["code"] as String?
        state = fields["state"] as String?
      }.toBundle(bundle)
      "SendMessageToWX.Resp" -> SendMessageToWX.Resp(Bundle()).apply { errCode = (fields["errCode"] as Number).toInt() }.toBundle(bundle)
      "ShowMessageFromWX.Req" -> ShowMessageFromWX.Req(Bundle()).apply {
        message = WXMediaMessage().apply { messageExt = fields["messageExt"] as String? }
      }.toBundle(bundle)
    }
    bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
    // A context that reports WeChat's package name, so the message goes out as if sent by the
    // package installed in init.
    val wechat = object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }
    // Clears any earlier recorded start, so the next started activity is the one send records.
    shadowOf(app).clearNextStartedActivities()
    MMessageActV2.send(wechat, MMessageActV2.Args().apply {
      targetPkgName = app.packageName
      targetClassName = WXEntryActivity::class.java.name
      this.bundle = bundle
    })
    // Robolectric only records the intent that send starts; this builds WXEntryActivity from it
    // and runs onCreate, which hands the intent to WechatBridge.
    Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    // Lets main-thread work that the response triggers finish before the test checks events.
    shadowOf(Looper.getMainLooper()).idle()
  }

  private companion object {
    /**
     * Signature's String constructor takes the certificate as hex text.
     */
    const val WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
  }
}
