/*
 * Stand-in for the Aliyun number-auth SDK's helper (a sign-in service, not served). No carrier
 * gateway can be reached here, so every request fails, later on the main looper as the SDK
 * answers, through its listener with the SDK's failure JSON; no token is ever issued.
 */
package com.mobile.auth.gatewayauth

import android.content.Context
import android.os.Handler
import android.os.Looper

class PhoneNumberAuthHelper private constructor(var listener: TokenResultListener) {
  private val main = Handler(Looper.getMainLooper())

  fun setAuthSDKInfo(secret: String) {}

  fun setAuthListener(listener: TokenResultListener) {
    this.listener = listener
  }

  fun setAuthUIConfig(config: AuthUIConfig) {}

  fun checkEnvAvailable(type: Int) {
    main.post { listener.onTokenFailed(NO_GATEWAY) }
  }

  fun accelerateLoginPage(timeout: Int, listener: PreLoginResultListener) {
    main.post { listener.onTokenFailed("", NO_GATEWAY) }
  }

  fun getLoginToken(context: Context, timeout: Int) {
    main.post { listener.onTokenFailed(NO_GATEWAY) }
  }

  fun quitLoginPage() {}

  companion object {
    private const val NO_GATEWAY = """{"code":"600008","msg":"no carrier gateway reachable"}"""
    private var instance: PhoneNumberAuthHelper? = null

    /** One helper per process; the listener given first stays until setAuthListener. */
    fun getInstance(context: Context, listener: TokenResultListener): PhoneNumberAuthHelper =
      instance ?: PhoneNumberAuthHelper(listener).also { instance = it }
  }
}
