/*
 * Enumerates hinge statuses by string value, including an unknown fallback.
 */
package expo.modules.hinge

import expo.modules.kotlin.types.Enumerable

enum class HingeStatus(val value: String) : Enumerable {
  PARTIALLY_OPEN("partiallyOpen"),
  FULLY_OPEN("fullyOpen"),
  UNKNOWN("unknown");
}
