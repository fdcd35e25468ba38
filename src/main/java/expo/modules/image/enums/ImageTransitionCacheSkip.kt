/*
 * String-valued options that decide which js2 cache types skips reports as matched.
 */
package expo.modules.image.enums

import expo.modules.kotlin.types.Enumerable

import unnamed.js2

enum class ImageTransitionCacheSkip(
  val value: String
) : Enumerable {
  None("none"),
  Memory("memory"),
  All("all");

  /**
   * None matches nothing, Memory matches only MEMORY, and All matches MEMORY and DISK. Any other
   * js2 value never matches.
   */
  fun skips(cacheType: js2) = when (this) {
    None -> false
    Memory -> cacheType == js2.MEMORY
    All -> cacheType == js2.MEMORY || cacheType == js2.DISK
  }
}
