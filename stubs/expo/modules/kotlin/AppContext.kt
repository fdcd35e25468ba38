/*
 * Stand-in for the Expo modules host (expo-modules-core is not served): the AppContext the host
 * hands each module, with the React context, the current activity, views found by tag, the main
 * queue and the listener that receives the events modules send to JavaScript.
 */
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

class AppContext(val reactContext: Context?, var currentActivity: Activity?) {
  var eventListener: (String, Map<String, Any?>?) -> Unit = { _, _ -> }

  val mainQueue: CoroutineScope by lazy {
    CoroutineScope(Executor { Handler(Looper.getMainLooper()).post(it) }.asCoroutineDispatcher())
  }

  /** React Native gives each view its tag as the view id, so the tag finds it in the activity. */
  @Suppress("UNCHECKED_CAST")
  fun <T : View> findView(viewTag: Int): T? = currentActivity?.findViewById<View>(viewTag) as T?
}
