/*
 * Describes a finished stream recording file: its URI, size, duration, sample rate, channel count
 * and encoding. Numeric fields start at zero and encoding starts at FLOAT32 until they are set.
 */
package expo.modules.audio

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

import java.net.URL

internal class AudioStreamFileRecordingResult : Record {
  @Field
  var uri: URL? = null

  @Field
  var size = 0L

  @Field
  var duration = 0.0

  @Field
  var sampleRate = 0

  @Field
  var channels = 0

  @Field
  var encoding = AudioStreamEncoding.FLOAT32
}
