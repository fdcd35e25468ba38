/*
 * Wraps a media3 Player, deriving playback state, time and duration from it, while implementers
 * supply mute state, status and volume storage.
 */
package expo.modules.audio

import androidx.media3.common.C
import androidx.media3.common.Player
import expo.modules.kotlin.AppContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

interface AudioPlayer {
  val player: Player
  val appContext: AppContext?

  val volume: Float
    get() = player.volume
  val isMuted: Boolean
  val isPlaying: Boolean
    get() = player.isPlaying
  val isPaused: Boolean
  val rate: Float

  fun setVolume(volume: Float)
  fun setMuted(muted: Boolean)
  fun pause() {
    player.pause()
  }
  fun stop() {
    player.stop()
  }
  val status: Map<*, *>

  val currentTime: Double
    get() = player.currentPosition / 1000.0
  val duration: Double
    get() = if (player.duration != C.TIME_UNSET) player.duration / 1000.0 else 0.0

  fun setVolumeAsync(volume: Float?): Job? {
    // Runs on the app's main queue, and returns null without changing anything when there is no
    // appContext or queue.
    return appContext?.mainQueue?.launch {
      // A null volume means full volume, and a volume of 1.4 clamps to 1.
      val volumeValue = volume?.coerceIn(0f, 1f) ?: 1f
      // While muted, keep the requested volume but leave the player silent.
      if (isMuted) {
        if (volumeValue > 0f) {
          setVolume(volumeValue)
        }
        player.volume = 0f
      } else {
        setVolume(volumeValue)
        player.volume = volumeValue
      }
    }
  }

  fun seekTo(seconds: Double) {
    // Seconds become whole milliseconds, so 1.2345 seconds seeks to 1234 ms.
    player.seekTo((1000 * seconds).toLong())
  }
}
