/*
 * Pairs a hinge angle with its status as a record that can be passed to JavaScript.
 */
package expo.modules.hinge

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

data class HingeState(
  @Field
  val angle: Double,
  @Field
  val status: HingeStatus
) : Record
