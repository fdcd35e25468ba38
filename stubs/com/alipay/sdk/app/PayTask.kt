/*
 * Stand-in for the Alipay payment SDK (not served). No payment service can be reached here, so
 * every order comes back unpaid, as the SDK reports a failed payment; it never reports success.
 */
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
  val version: String
    get() = "stand-in"

  fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String>? =
    mapOf(
      "resultStatus" to "4000",
      "memo" to "payment service unavailable (${EnvUtils.env})",
      "result" to "",
    )
}
