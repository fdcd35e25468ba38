/*
 * Stand-in for the Aliyun number-auth SDK (not served): receives each result as JSON text.
 */
package com.mobile.auth.gatewayauth

interface TokenResultListener {
  fun onTokenSuccess(ret: String?)

  fun onTokenFailed(ret: String?)
}

interface PreLoginResultListener {
  fun onTokenSuccess(vendor: String?)

  fun onTokenFailed(vendor: String?, ret: String?)
}
