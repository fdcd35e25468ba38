/*
 * Exposes a synchronous getDeviceExtra function that returns the device's build identifiers
 * together with a detected vendor ROM name and version. ROM detection reads system properties
 * through reflection on a hidden platform class. A separate reflective check looks for a vendor
 * build class. Both helpers catch every Throwable and fall back to an empty string or false, so a
 * missing class or method never makes the call fail.
 */
package expo.modules.deviceextra

import android.annotation.SuppressLint
import android.os.Build

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class DeviceExtraModule : Module() {

  @SuppressLint("PrivateApi")
  private fun systemProperty(key: String): String =
    try {
      @Suppress("DiscouragedPrivateApi")
      val clazz = Class.forName("android.os.SystemProperties")
      // The get method is static, so the receiver is null. A null or non-String result becomes an
      // empty string after trimming.
      val result = clazz.getMethod("get", String::class.java).invoke(null, key)
      (result as? String)?.trim().orEmpty()
    } catch (_: Throwable) {
      ""
    }

  private fun isHarmonyOs(): Boolean =
    try {
      val buildExClass = Class.forName("com.huawei.system.BuildEx")
      val osBrand = buildExClass.getMethod("getOsBrand").invoke(null) as? String
      // A null brand compares unequal here, which gives false.
      osBrand.equals("harmony", ignoreCase = true)
    } catch (_: Throwable) {
      false
    }

  /**
   * Checks the properties in a fixed order and returns the first non-empty one as a
   * name-to-version pair, so a device that sets several keys reports the earliest match. If none
   * is set, both parts are empty.
   */
  private fun detectRom(): Pair<String, String> {
    if (isHarmonyOs()) {
      // Prefers the platform version property and falls back to the other version key when it is
      // empty.
      val version =
        systemProperty("hw_sc.build.platform.version").ifEmpty {
          systemProperty("ro.build.version.emui")
        }
      return "HarmonyOS" to version
    }

    val emui = systemProperty("ro.build.version.emui")
    if (emui.isNotEmpty()) return "EMUI" to emui

    val magic = systemProperty("ro.build.version.magic")
    if (magic.isNotEmpty()) return "MagicOS" to magic

    val mios = systemProperty("ro.mi.os.version.name")
    if (mios.isNotEmpty()) return "HyperOS" to mios

    val mimui = systemProperty("ro.miui.ui.version.name")
    if (mimui.isNotEmpty()) return "MIUI" to mimui

    val coloros = systemProperty("ro.build.version.opporom")
    if (coloros.isNotEmpty()) return "ColorOS" to coloros

    val vivo = systemProperty("ro.vivo.os.version")
    if (vivo.isNotEmpty()) {
      // When the name property is missing, a default label is used with the found version.
      val vivoName = systemProperty("ro.vivo.os.name").ifEmpty { "vivo OS" }
      return vivoName to vivo
    }

    val samsung = systemProperty("ro.build.version.oneui")
    if (samsung.isNotEmpty()) return "One UI" to samsung

    return "" to ""
  }

  /**
   * Treats a null build field as empty and strips surrounding whitespace.
   */
  private fun String?.orEmptyTrimmed(): String = this?.trim().orEmpty()

  override fun definition() =
    ModuleDefinition {
      Name("DeviceExtra")

      Function("getDeviceExtra") {
        val (romName, romVersion) = detectRom()
        // Every value is a string except isHarmonyOs. The first supported ABI is the most
        // preferred one, and an empty array yields an empty string.
        mapOf(
          "brand" to Build.BRAND.orEmptyTrimmed(),
          "manufacturer" to Build.MANUFACTURER.orEmptyTrimmed(),
          "model" to Build.MODEL.orEmptyTrimmed(),
          "device" to Build.DEVICE.orEmptyTrimmed(),
          "abi" to (Build.SUPPORTED_ABIS?.firstOrNull() ?: ""),
          "isHarmonyOs" to isHarmonyOs(),
          "romName" to romName,
          "romVersion" to romVersion,
        )
      }
    }
}
