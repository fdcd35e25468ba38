/*
 * Stand-in for the Alipay payment SDK (not served): the environment later payments go to.
 */
package com.alipay.sdk.app

object EnvUtils {
  enum class EnvEnum { ONLINE, SANDBOX }

  var env = EnvEnum.ONLINE
    private set

  fun setEnv(value: EnvEnum) {
    env = value
  }
}
