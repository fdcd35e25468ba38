/*
 * Runs on the main looper after a return to the foreground, settling the pending promise as
 * cancelled unless backgrounded since.
 */
package expo.modules.wechat

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * 回到前台后的延迟检查：若期间未再离开前台(token 未变)，按用户取消(-2)结束挂起的 promise。
 */
internal class ForegroundCheckRunnable(private val token: Int, private val module: WechatModule) : Runnable {
  override fun run() {
    if (token == module.foregroundToken) {
      module.finish(mapOf("ok" to false, "errCode" to BaseResp.ErrCode.ERR_USER_CANCEL))
    }
  }
}
