/*
 * Robolectric tests of the Wechat module, with Host playing both Expo and WeChat. A call to WeChat
 * resolves "pending" and settles when Host.fromWechat sends the matching response through
 * WXEntryActivity to WechatBridge. A settled call then shows up in Host.events. The tests also
 * check the immediate error codes for a missing app id (-100), a missing WeChat (-101) and an
 * unusable file or URL (-102), plus the cancellation of a superseded or abandoned call.
 */
package com.example.sampleapp

import android.graphics.Bitmap
import android.os.Looper
import expo.modules.kotlin.modules.EventName
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WechatModuleTest {
  @Test
  fun authSendsRequestToWechatAndItsResponseSettlesWithCodeAndState() {
    val host = Host()
    assertEquals(true, host.call("Wechat", "isConfigured"))
    assertEquals(true, host.call("Wechat", "isInstalled"))
    assertEquals("pending", host.call("Wechat", "auth", "s1"))
    // The request is checked as the intent that was started toward WeChat's package.
    val sent = shadowOf(host.app).nextStartedActivity
    assertEquals("com.tencent.mm", sent.component!!.packageName)
    // The state given to auth travels in the request's extras.
    assertEquals("s1", sent.getStringExtra("_wxapi_sendauth_req_state"))

    host.fromWechat("SendAuth.Resp", mapOf("errCode" to 0, "code" to "c1", "state" to "s1"))
    // Settles after call has returned, so it is found in events with the code and the echoed
    // state.
    assertEquals(listOf("Wechat.auth → {ok=true, errCode=0, code=c1, state=s1}"), host.events)
  }

  @Test
  fun sharesGoToWechatAndSettleWithItsResponse() {
    val host = Host()
    // Each share stays pending until a SendMessageToWX.Resp arrives; errCode 0 gives ok=true and
    // -2 gives ok=false.
    assertEquals("pending", host.call("Wechat", "shareText", "hello", 0))
    host.fromWechat("SendMessageToWX.Resp", mapOf("errCode" to 0))

    val image = File(host.app.filesDir, "photo.png")
    // Writes a real 320×200 PNG, so the share has an image file to read.
    Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image.outputStream())
    assertEquals("pending", host.call("Wechat", "shareImage", "file://${image.path}", 1))
    // Sharing the image leaves exactly one file in cache/wechat-share.
    assertEquals(1, File(host.app.cacheDir, "wechat-share").listFiles()!!.size)
    host.fromWechat("SendMessageToWX.Resp", mapOf("errCode" to -2))

    assertEquals("pending", host.call("Wechat", "shareWebpage", mapOf("url" to "https://example.com", "title" to "t")))
    host.fromWechat("SendMessageToWX.Resp", mapOf("errCode" to 0))
    assertEquals(
      listOf(
        "Wechat.shareText → {ok=true, errCode=0}",
        "Wechat.shareImage → {ok=false, errCode=-2}",
        "Wechat.shareWebpage → {ok=true, errCode=0}",
      ),
      host.events,
    )
    assertEquals(true, host.call("Wechat", "checkUniversalLink"))
  }

  @Test
  fun sharesWithoutFileOrUrlAreRejected() {
    val host = Host()
    // A content URI, a plain path to a missing file, and a webpage without url are each rejected
    // at once with -102 instead of staying pending.
    assertEquals(mapOf("ok" to false, "errCode" to -102), host.call("Wechat", "shareImage", "content://x/y.png", 0))
    assertEquals(mapOf("ok" to false, "errCode" to -102), host.call("Wechat", "shareImage", "/missing.png", 0))
    assertEquals(mapOf("ok" to false, "errCode" to -102), host.call("Wechat", "shareWebpage", mapOf("title" to "t")))
  }

  @Test
  fun withoutWechatInstalledRequestsFail() {
    // No WeChat package is installed, so isInstalled is false and requests fail at once with -101.
    val host = Host(wechatInstalled = false)
    assertEquals(false, host.call("Wechat", "isInstalled"))
    assertEquals(mapOf("ok" to false, "errCode" to -101), host.call("Wechat", "auth", "s1"))
    assertEquals(mapOf("ok" to false, "errCode" to -101), host.call("Wechat", "shareText", "hello", 0))
  }

  @Test
  fun withoutAppIdNothingIsSent() {
    val host = Host()
    // Removes the meta-data that WechatBridge.appId reads on every call, so later lookups get
    // null.
    shadowOf(host.app.packageManager).getInternalMutablePackageInfo(host.app.packageName)
      .applicationInfo!!.metaData.remove("wechat.appId")
    assertEquals(false, host.call("Wechat", "isConfigured"))
    assertEquals(mapOf("ok" to false, "errCode" to -100), host.call("Wechat", "auth", "s1"))
  }

  @Test
  fun oneCallAtATimeAndReturnWithoutAnswerCancels() {
    val host = Host()
    host.call("Wechat", "auth", "first")
    host.call("Wechat", "auth", "second")
    // A second auth while the first is pending settles the first with errCode -2.
    assertEquals(listOf("Wechat.auth → {ok=false, errCode=-2}"), host.events)

    // Back in the foreground but gone again within 1.5 s: the check does nothing.
    host.fire(EventName.ACTIVITY_ENTERS_FOREGROUND)
    host.fire(EventName.ACTIVITY_ENTERS_BACKGROUND)
    // Two seconds pass, and the second auth is still pending because the app went back to the
    // background.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    assertEquals(1, host.events.size)

    host.fire(EventName.ACTIVITY_ENTERS_FOREGROUND)
    // Staying in the foreground for 1.5 s cancels the call that is still pending, also with
    // errCode -2.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
    assertEquals("Wechat.auth → {ok=false, errCode=-2}", host.events[1])
  }

  @Test
  fun launchFromWechatIsSentToJavaScript() {
    val host = Host()
    // A ShowMessageFromWX.Req reaches WechatBridge.onReq, which hands messageExt to the module.
    host.fromWechat("ShowMessageFromWX.Req", mapOf("messageExt" to "page=1"))
    // The module sends it to JavaScript as onLaunchFromWechat, with messageExt in the body.
    assertEquals(listOf("onLaunchFromWechat {messageExt=page=1}"), host.events)
  }
}
