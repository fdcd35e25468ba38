/*
 * The activity WeChat starts with its answers: hands the intent to the API with WechatBridge as
 * the handler, then closes.
 */
package com.example.sampleapp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import expo.modules.wechat.WechatBridge

class WXEntryActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    handle(intent)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
    handle(intent)
  }

  private fun handle(intent: Intent) {
    WechatBridge.api(this)?.handleIntent(intent, WechatBridge)
    finish()
  }
}
