/*
 * The start: plays the Expo host under Robolectric. Creates every module on one activity, prints
 * their constants, then runs the calls file given by -Dcalls line by line:
 *   Module.function arg…     calls the function (arguments as JSON values) and prints the answer
 *   EVENT_NAME               fires that lifecycle event on every module, e.g. ACTIVITY_ENTERS_BACKGROUND
 *   WeChat Kind {fields}     WeChat answers through WXEntryActivity (SendAuth.Resp, SendMessageToWX.Resp,
 *                            ShowMessageFromWX.Req)
 * Events sent to JavaScript and promises settled later are printed as they arrive.
 */
package com.example.sampleapp

import android.os.Looper
import android.view.View
import expo.modules.kotlin.modules.EventName
import java.io.File
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Start {
  @Test
  fun run() {
    val host = Host()
    // React Native gives each native view a tag; this one stands for a view that JS blurs by tag 1.
    host.activity!!.setContentView(View(host.activity).apply { id = 1 })
    host.modules.forEach { (name, module) -> println("$name constants ${module.constants}") }
    for (line in File(System.getProperty("calls")).readLines().map { it.trim() }) {
      if (line.isEmpty() || line.startsWith("#")) continue
      val head = line.substringBefore(' ')
      val args = values(line.substringAfter(' ', ""))
      when {
        '.' in head -> println("$line → ${host.call(head.substringBefore('.'), head.substringAfter('.'), *args.toTypedArray())}")
        else -> {
          println(line)
          if (head == "WeChat") host.fromWechat(args[0] as String, args[1] as Map<String, Any?>) else host.fire(EventName.valueOf(head))
        }
      }
      // Two seconds pass between lines, as between a user's actions, so delayed work runs.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
      host.events.forEach { println("  $it") }
      host.events.clear()
    }
  }

  private fun values(text: String): List<Any?> {
    val tokens = JSONTokener(text)
    val values = mutableListOf<Any?>()
    while (tokens.nextClean() != 0.toChar()) {
      tokens.back()
      values += plain(tokens.nextValue())
    }
    return values
  }

  /** JSON as JavaScript hands it over: objects as maps, arrays as lists, numbers as doubles. */
  private fun plain(value: Any?): Any? = when (value) {
    is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
    is JSONArray -> List(value.length()) { plain(value.get(it)) }
    is Number -> value.toDouble()
    JSONObject.NULL -> null
    else -> value
  }
}
