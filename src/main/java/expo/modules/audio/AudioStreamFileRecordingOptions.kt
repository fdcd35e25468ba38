/*
 * Holds options for recording an audio stream to a file: a directory or an explicit URI, and the
 * format, which defaults to WAV.
 */
package expo.modules.audio

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

import java.net.URL

internal class AudioStreamFileRecordingOptions : Record {
  @Field
  var directory: RecordingDirectory? = null

  @Field
  var uri: URL? = null

  @Field
  var format: AudioStreamFileFormat = AudioStreamFileFormat.WAV
}
