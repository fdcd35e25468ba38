/*
 * Holds the single URI that is returned when a stream file recording starts.
 */
package expo.modules.audio

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

import java.net.URL

internal class AudioStreamFileRecordingStartResult : Record {
  @Field
  var uri: URL? = null
}
