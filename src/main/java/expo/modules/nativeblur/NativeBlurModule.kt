/*
 * Animates a blur RenderEffect on a view, found by its tag, from the radius last applied to it
 * toward a new one, on API S and above only. Each call cancels that view's running animator and
 * then either sets the radius at once or runs a ValueAnimator whose updates call applyRadius. Both
 * maps hold their views weakly.
 */
package expo.modules.nativeblur

import android.animation.ValueAnimator
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.View
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class NativeBlurModule : Module() {
  private val runningAnimators = WeakHashMap<View, ValueAnimator>()
  private val currentRadius = WeakHashMap<View, Float>()

  override fun definition() = ModuleDefinition {
    Name("NativeBlur")

    Constants("isSupported" to (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S))

    Function("animateBlurRadius") { viewTag: Int, radius: Float, durationMs: Int ->
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return@Function
      val activity = appContext.currentActivity ?: return@Function
      activity.runOnUiThread {
        val view = appContext.findView<View>(viewTag) ?: return@runOnUiThread
        // Cancelling first stops the old animator's updates from overwriting this one's, and the
        // next line starts from whatever radius those updates last stored.
        runningAnimators.remove(view)?.cancel()
        val from = currentRadius[view] ?: 0f
        // A zero or negative duration, or no change (for example 0 to 0), sets the radius at once
        // without an animator.
        if (durationMs <= 0 || from == radius) {
          applyRadius(view, radius)
          return@runOnUiThread
        }
        // The listener holds the view weakly too: the map's value must not keep its own key alive.
        val viewRef = WeakReference(view)
        val animator = ValueAnimator.ofFloat(from, radius).apply {
          duration = durationMs.toLong()
          addUpdateListener { viewRef.get()?.let { v -> applyRadius(v, it.animatedValue as Float) } }
        }
        runningAnimators[view] = animator
        animator.start()
      }
    }
  }

  // Radii at or below 0.01 drop the blur and the hardware layer entirely.
  private fun applyRadius(view: View, radius: Float) {
    val targetType = if (radius <= 0.01f) View.LAYER_TYPE_NONE else View.LAYER_TYPE_HARDWARE
    if (view.layerType != targetType) {
      view.setLayerType(targetType, null)
    }
    val effect: RenderEffect? = if (radius <= 0.01f) null else {
      RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP)
    }
    view.setRenderEffect(effect)
    view.invalidate()
    // Stored so that the next call to animateBlurRadius starts its animation from this value.
    currentRadius[view] = radius
  }
}
