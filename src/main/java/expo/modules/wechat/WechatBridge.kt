/*
 * Joins WechatModule to the WeChat SDK: reads the app id from the manifest, creates and registers
 * the API once, and routes what WeChat hands WXEntryActivity to the registered module.
 */
package expo.modules.wechat

import android.content.Context
import android.content.pm.PackageManager

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WechatBridge : IWXAPIEventHandler {
  var module: WechatModule? = null
  private var api: IWXAPI? = null

  /** The application meta-data wechat.appId; null while it is missing or blank. */
  fun appId(context: Context): String? =
    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
      .metaData?.getString("wechat.appId")?.takeIf { it.isNotBlank() }

  fun api(context: Context): IWXAPI? {
    val id = appId(context) ?: return null
    return api ?: WXAPIFactory.createWXAPI(context.applicationContext, id, true).also {
      it.registerApp(id)
      api = it
    }
  }

  override fun onReq(req: BaseReq) {
    if (req is ShowMessageFromWX.Req) module?.emitLaunch(req.message?.messageExt.orEmpty())
  }

  override fun onResp(resp: BaseResp) {
    module?.handleResp(resp)
  }
}
