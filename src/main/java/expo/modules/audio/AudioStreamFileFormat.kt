/*
 * Lists the stream recording file formats; each value also serves as the file extension.
 */
package expo.modules.audio

import expo.modules.kotlin.types.Enumerable

internal enum class AudioStreamFileFormat(val value: String) : Enumerable {
  WAV("wav"),
  PCM("pcm");

  fun getFileExtension(): String = value
}
