/*
 * Robolectric tests of two modules. DeviceExtra reports Build fields plus a ROM name and version
 * taken from system properties. NativeBlur animates a blur on a view that is found by the numeric
 * tag passed from JavaScript, then must stop holding the view.
 */
package com.example.sampleapp

import android.os.Build
import android.os.Looper
import android.view.View
import java.lang.ref.WeakReference
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class DeviceAndBlurTest {
  @Test
  fun deviceExtraReportsBuildAndRom() {
    val extra = Host().call("DeviceExtra", "getDeviceExtra") as Map<*, *>
    // With no ROM property set, the ROM fields are empty strings and isHarmonyOs is false.
    assertEquals(
      mapOf(
        "brand" to Build.BRAND, "manufacturer" to Build.MANUFACTURER, "model" to Build.MODEL, "device" to Build.DEVICE,
        "abi" to Build.SUPPORTED_ABIS[0], "isHarmonyOs" to false, "romName" to "", "romVersion" to "",
      ),
      extra,
    )
  }

  @Test
  fun firstRomPropertyFoundNamesTheRom() {
    // Overrides pile up within the test, so each new property must win over those set before it:
    // MIUI over vivo, then EMUI over both. The padded " 4.0 " is expected to come back trimmed.
    ShadowSystemProperties.override("ro.vivo.os.version", " 4.0 ")
    assertEquals(listOf("vivo OS", "4.0"), rom())
    ShadowSystemProperties.override("ro.miui.ui.version.name", "V14")
    assertEquals(listOf("MIUI", "V14"), rom())
    ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_14")
    assertEquals(listOf("EMUI", "EmotionUI_14"), rom())
  }

  /**
   * Uses a fresh Host, and so fresh modules, for every read.
   */
  private fun rom() = (Host().call("DeviceExtra", "getDeviceExtra") as Map<*, *>).let { listOf(it["romName"], it["romVersion"]) }

  @Test
  fun blurAnimatesTheTaggedViewAndDropsAtZero() {
    val host = Host()
    // The view id serves as the tag that animateBlurRadius is given below.
    val view = View(host.activity).apply { id = 42 }
    host.activity!!.setContentView(view)
    assertEquals(mapOf("isSupported" to true), host.modules.getValue("NativeBlur").constants)

    host.call("NativeBlur", "animateBlurRadius", 42, 12, 300)
    // While a blur runs, the view is put on a hardware layer.
    assertEquals(View.LAYER_TYPE_HARDWARE, view.layerType)
    // Advances the main looper by the 300 ms duration passed in, so the animation completes.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    // A radius of 0 must put the view back on no layer.
    host.call("NativeBlur", "animateBlurRadius", 42, 0, 0)
    assertEquals(View.LAYER_TYPE_NONE, view.layerType)
  }

  @Test
  fun blurLetsGoOfAnUnmountedView() {
    val host = Host()
    var view: View? = View(host.activity).apply { id = 42 }
    host.activity!!.setContentView(view)
    host.call("NativeBlur", "animateBlurRadius", 42, 12, 300)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    // The weak reference lets the test see whether anything still holds the view after it leaves
    // the content view.
    val unmounted = WeakReference(view)
    host.activity.setContentView(View(host.activity))
    view = null
    // Up to 50 rounds of GC with a 20 ms pause each, about one second, stopping as soon as the
    // view is collected.
    repeat(50) { if (unmounted.get() != null) { System.gc(); Thread.sleep(20) } }
    assertNull(unmounted.get())
  }
}
