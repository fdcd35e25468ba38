/*
 * Exposes WeChat login and sharing to JavaScript as the Expo module Wechat, keeping at most one
 * call outstanding. Each auth or share call stores its promise via begin, then sends a request
 * through the API object from WechatBridge. handleResp settles that promise via finish when a
 * response is passed in. After a return to the foreground, a ForegroundCheckRunnable settles the
 * promise as cancelled if nothing arrived within 1.5 seconds, unless a background transition
 * bumped foregroundToken first.
 */
package expo.modules.wechat

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.os.Looper

import androidx.core.content.FileProvider

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.io.ByteArrayOutputStream
import java.io.File

class WechatModule : Module() {
  /** 回到前台后若 1.5 秒内没有回调，按取消(-2)结束挂起的 promise；离开前台时 +1 作废尚未执行的检查。 */
  internal var foregroundToken = 0
  /**
   * Holds at most one unsettled promise; begin settles any earlier one as cancelled (-2) before
   * storing the next, and finish clears it.
   */
  private var pending: Promise? = null
  private val main = Handler(Looper.getMainLooper())

  private val context: Context
    get() = requireNotNull(appContext.reactContext)

  override fun definition() = ModuleDefinition {
    Name("Wechat")

    Events("onLaunchFromWechat")

    // 注册到 WechatBridge 以接收微信回调
    OnCreate { WechatBridge.module = this@WechatModule }
    // Clears the registration only if it still points to this instance, so a newer module
    // registered meanwhile stays in place.
    OnDestroy { if (WechatBridge.module === this@WechatModule) WechatBridge.module = null }
    OnActivityEntersBackground {
      // 离开前台：+1 作废旧的取消检查
      foregroundToken += 1
    }
    OnActivityEntersForeground {
      // 延迟判定取消，给微信回调留出时间
      val stamp = foregroundToken
      // The runnable compares this snapshot with foregroundToken when it fires; going to the
      // background within 1.5 s makes them differ, so the check does nothing.
      main.postDelayed(ForegroundCheckRunnable(stamp, this@WechatModule), 1500L)
    }

    Function("isConfigured") { WechatBridge.appId(context) != null }

    AsyncFunction("isInstalled") { -> WechatBridge.api(context)?.isWXAppInstalled ?: false }

    // 登录授权(snsapi_userinfo): 拉起微信登录, code 经 promise 返回
    AsyncFunction("auth") { state: String, promise: Promise ->
      val api = WechatBridge.api(context)
      if (api == null) {
        promise.resolve(mapOf("ok" to false, "errCode" to -100))
      } else {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = state
        // begin must run before sendReq so that a reply resolves this promise; if sendReq returns
        // false, the same promise is settled at once with -101.
        begin(promise)
        if (!api.sendReq(req)) finish(mapOf("ok" to false, "errCode" to -101))
      }
    }

    AsyncFunction("shareText") { text: String, scene: Int, promise: Promise ->
      val msg = WXMediaMessage(WXTextObject(text))
      msg.description = text.take(200)
      send(msg, scene, "text", promise)
    }

    AsyncFunction("shareImage") { uri: String, scene: Int, promise: Promise ->
      val api = WechatBridge.api(context)
      val file = fileOf(uri)
      if (api == null || file == null || !file.exists()) {
        promise.resolve(mapOf("ok" to false, "errCode" to -102))
        return@AsyncFunction
      }
      // 复制到缓存目录
      val dir = File(context.cacheDir, "wechat-share").apply { mkdirs() }
      // Earlier copies are deleted first, so only the copy made by this call remains in the
      // directory.
      dir.listFiles()?.forEach { it.delete() } // 清理上次临时文件
      val ext = file.extension.ifBlank { "png" }
      val dest = File(dir, "share_${System.currentTimeMillis()}.$ext")
      file.copyTo(dest, overwrite = true)

      // 新版微信通过 FileProvider 的 content:// uri 读取（授予读权限），旧版直接用绝对路径
      val wxSupportsFileProvider = api.wxAppSupportAPI >= 0x27000D00
      val imagePathForWx =
        if (wxSupportsFileProvider) {
          val contentUri = FileProvider.getUriForFile(
            context, "${context.packageName}.wechat.fileprovider", dest,
          )
          context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
          contentUri.toString()
        } else {
          dest.absolutePath
        }

      val wxImg = WXImageObject()
      wxImg.setImagePath(imagePathForWx)

      val msg = WXMediaMessage(wxImg)
      // The thumbnail is decoded from the source file, not from the cache copy.
      msg.thumbData = thumbOf(BitmapFactory.decodeFile(file.absolutePath))
      send(msg, scene, "img", promise)
    }

    AsyncFunction("shareWebpage") { payload: Map<String, Any?>, promise: Promise ->
      val url = payload["url"] as? String
      if (url.isNullOrBlank()) {
        promise.resolve(mapOf("ok" to false, "errCode" to -102))
      } else {
        val obj = WXWebpageObject()
        obj.webpageUrl = url
        val msg = WXMediaMessage(obj)
        msg.title = (payload["title"] as? String ?: "").take(100)
        msg.description = (payload["description"] as? String ?: "").take(200)
        // thumbUri 可选: 本地文件/file:// -> 解码; 空/失败 -> 回落本应用图标
        val thumbUri = payload["thumbUri"] as? String
        // Falls back to appIcon when thumbUri is absent, is not a file path, is missing, or fails
        // to decode.
        val thumbBitmap = thumbUri
          ?.let { fileOf(it) }
          ?.takeIf { it.exists() }
          ?.let { BitmapFactory.decodeFile(it.absolutePath) }
          ?: appIcon()
        msg.thumbData = thumbOf(thumbBitmap)
        // A missing or non-numeric scene gives 0; a Number such as 1.7 is truncated to 1.
        val scene = (payload["scene"] as? Number)?.toInt() ?: 0
        send(msg, scene, "webpage", promise)
      }
    }

    // Android 上没有 Universal Link 校验，始终返回 true
    AsyncFunction("checkUniversalLink") { -> true }
  }

  /** 将本应用图标绘成 160x160 位图，供链接卡片缩略图回落用。 */
  private fun appIcon(): Bitmap? = try {
    val d = context.packageManager.getApplicationIcon(context.packageName)
    val w = 160
    val h = 160
    // 160x160 equals thumbOf's maxSide, so thumbOf keeps this size; any exception yields null, and
    // thumbOf then returns null.
    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmp)
    d.setBounds(0, 0, w, h)
    d.draw(canvas)
    bmp
  } catch (e: Exception) {
    null
  }

  private fun send(msg: WXMediaMessage, scene: Int, tag: String, promise: Promise) {
    val api = WechatBridge.api(context)
    if (api == null) {
      promise.resolve(mapOf("ok" to false, "errCode" to -100))
      return
    }
    val req = SendMessageToWX.Req()
    req.transaction = "$tag${System.currentTimeMillis()}"
    req.message = msg
    req.scene = scene
    begin(promise)
    if (!api.sendReq(req)) finish(mapOf("ok" to false, "errCode" to -101))
  }

  private fun fileOf(uri: String): File? =
    when {
      uri.startsWith("file://") -> Uri.parse(uri).path?.let { File(it) }
      uri.startsWith("/") -> File(uri)
      else -> null
    }

  private fun thumbOf(src: Bitmap?): ByteArray? {
    if (src == null) return null
    val maxSide = 160
    // The scale never exceeds 1, so small images are not enlarged: 1600x900 gives 0.1 and 160x90,
    // while 100x50 stays 100x50.
    val scale = minOf(1f, maxSide.toFloat() / maxOf(src.width, src.height))
    val bmp = Bitmap.createScaledBitmap(
      src,
      (src.width * scale).toInt().coerceAtLeast(1),
      (src.height * scale).toInt().coerceAtLeast(1),
      true,
    )
    var quality = 85
    var bytes: ByteArray
    do {
      val baos = ByteArrayOutputStream()
      bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos)
      bytes = baos.toByteArray()
      quality -= 15
    } while (bytes.size > 60000 && quality > 20)
    return bytes
  }

  @Synchronized
  private fun begin(promise: Promise) {
    // Settles any replaced call as cancelled; when nothing is pending, finish returns without
    // effect.
    finish(mapOf("ok" to false, "errCode" to BaseResp.ErrCode.ERR_USER_CANCEL)) // 取消上一次挂起(若有)
    pending = promise
  }

  /**
   * Settles the pending promise at most once; once settled, the slot is cleared.
   */
  @Synchronized
  internal fun finish(result: Map<String, Any?>) {
    val p = pending ?: return
    pending = null
    p.resolve(result)
  }

  internal fun emitLaunch(messageExt: String) {
    sendEvent("onLaunchFromWechat", mapOf("messageExt" to messageExt))
  }

  internal fun handleResp(resp: BaseResp) {
    // Other response types are ignored, leaving the promise pending until the foreground check or
    // the next begin.
    when (resp) {
      is SendAuth.Resp ->
        finish(
          mapOf(
            "ok" to (resp.errCode == BaseResp.ErrCode.ERR_OK),
            "errCode" to resp.errCode,
            "code" to resp.code,
            "state" to resp.state,
          )
        )
      is SendMessageToWX.Resp ->
        finish(
          mapOf(
            "ok" to (resp.errCode == BaseResp.ErrCode.ERR_OK),
            "errCode" to resp.errCode,
          )
        )
    }
  }

}
