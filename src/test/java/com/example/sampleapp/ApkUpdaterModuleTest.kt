/*
 * Robolectric tests of the ApkUpdater module, driven by name through Host, with each check made on
 * the resolved value or on the "error CODE: message" string. The shadow DownloadManager stands in
 * for real downloads: a test sets bytesSoFar or status on the queued request, and requestCount
 * shows which downloads the module left queued. For install, the Downloads provider serves a file
 * from the cache directory, so the module hashes real bytes.
 */
package com.example.sampleapp

import android.app.DownloadManager
import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import java.io.File
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApkUpdaterModuleTest {
  /**
   * JUnit makes a new instance for each test method, so each test gets its own Host and its own
   * set of modules.
   */
  private val host = Host()
  private val url = "https://example.com/app.apk"
  /**
   * 64 lowercase hex characters, the length of a SHA-256 digest in hex. The tests expect the
   * uppercase form and a 63-character prefix to be rejected.
   */
  private val sha = "ab".repeat(32)
  /**
   * Looked up from the application on every read, so the value is never held across calls.
   */
  private val manager get() = host.app.getSystemService(DownloadManager::class.java)

  /**
   * start resolves with the download id as a Double. It is turned into a Long to find the queued
   * request, and that request's shadow lets the test set bytesSoFar and status.
   */
  private fun download(id: Any?) = shadowOf(shadowOf(manager).getRequest((id as Double).toLong()))

  @Test
  fun downloadsAReleaseAndReportsItsProgress() {
    // enabled is true here because the test sets no installer package; compare
    // installIsOffWhenTheChannelIsDisabled.
    val info = host.call("ApkUpdater", "getInfo") as Map<*, *>
    assertEquals(listOf(true, 0L, 35, Build.SUPPORTED_ABIS.toList()), listOf(info["enabled"], info["versionCode"], info["sdk"], info["abis"]))
    // bucket must come out the same on every call.
    assertEquals(info["bucket"], (host.call("ApkUpdater", "getInfo") as Map<*, *>)["bucket"])

    val id = host.call("ApkUpdater", "start", url, sha, 1000, 2)
    // Starting the same release again must give back the same id rather than queue a second
    // download.
    assertEquals(id, host.call("ApkUpdater", "start", url, sha, 1000, 2))
    download(id).bytesSoFar = 250
    // progress is bytesSoFar over the declared size: 250 / 1000 = 0.25.
    assertEquals(mapOf("state" to "downloading", "progress" to 0.25, "reason" to 0), host.call("ApkUpdater", "status", sha))
    // A hash that was never started reads as idle, and the map has no reason key.
    assertEquals(mapOf("state" to "idle", "progress" to 0), host.call("ApkUpdater", "status", "cd".repeat(32)))
    // install is refused until the download's status is STATUS_SUCCESSFUL.
    assertEquals("error ERR_UNEXPECTED: DOWNLOAD_NOT_READY", host.call("ApkUpdater", "install", sha))

    download(id).status = DownloadManager.STATUS_SUCCESSFUL
    assertEquals("ready", (host.call("ApkUpdater", "status", sha) as Map<*, *>)["state"])
    host.call("ApkUpdater", "cancel")
    assertEquals(mapOf("state" to "idle", "progress" to 0), host.call("ApkUpdater", "status", sha))
    // After cancel, no request is left in the download manager.
    assertEquals(0, shadowOf(manager).requestCount)
  }

  @Test
  fun startRejectsReleasesThatCannotBeTrusted() {
    // Each case breaks one rule: http instead of https, user info in the URL, uppercase hex, 63
    // hex characters, size 0, size 3e9, or 0 as the last argument.
    for (args in listOf(
      listOf("http://example.com/app.apk", sha, 1000, 2),
      listOf("https://user@example.com/app.apk", sha, 1000, 2),
      listOf(url, sha.uppercase(), 1000, 2),
      listOf(url, sha.take(63), 1000, 2),
      listOf(url, sha, 0, 2),
      listOf(url, sha, 3e9, 2),
      listOf(url, sha, 1000, 0),
    )) {
      // The arguments are the assertion message, so a failure names the case that slipped through.
      assertEquals("$args", "error ERR_UNEXPECTED: INVALID_RELEASE", host.call("ApkUpdater", "start", *args.toTypedArray<Any>()))
    }
  }

  @Test
  fun aNewReleaseOrAFailedDownloadStartsAfresh() {
    val first = host.call("ApkUpdater", "start", url, sha, 1000, 2)
    // Only the last argument differs, and that alone must give a new download id.
    val second = host.call("ApkUpdater", "start", url, sha, 1000, 3)
    assertNotEquals(first, second)
    // A failed download is not reused; starting the same release again gives yet another id.
    download(second).status = DownloadManager.STATUS_FAILED
    assertNotEquals(second, host.call("ApkUpdater", "start", url, sha, 1000, 3))
    // Of the three starts, only one request is still queued, so each restart leaves a single
    // download behind.
    assertEquals(1, shadowOf(manager).requestCount)
  }

  /** Serves the downloaded file as the system's downloads provider would. */
  class Downloads : ContentProvider() {
    /**
     * Ignores the URI and the mode and always opens cache/download.apk read-only.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
      ParcelFileDescriptor.open(File(context!!.cacheDir, "download.apk"), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun onCreate() = true
    /**
     * The module only reads files here, so the other operations return null or 0.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
  }

  @Test
  fun installChecksTheDownloadedBytesAndDropsABadDownload() {
    // Registered under the authority "downloads", so content that the module reads from that
    // authority comes from openFile.
    Robolectric.setupContentProvider(Downloads::class.java, "downloads")
    // 1000 bytes counting 0, 1, …, 255 and wrapping, so index 256 holds 0 again.
    val bytes = ByteArray(1000) { it.toByte() }
    File(host.app.cacheDir, "download.apk").writeBytes(bytes)
    // Lowercase hex with two digits per byte, the same form start accepts.
    val realSha = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    // A wrong hash gives HASH_MISMATCH. Size 999 against the 1000-byte file gives SIZE_MISMATCH,
    // while 1001 gives HASH_MISMATCH. A matching size and hash still fail as INVALID_APK, since
    // the bytes are not an APK.
    for ((release, error) in listOf(
      listOf(url, sha, 1000, 2) to "HASH_MISMATCH",
      listOf(url, realSha, 999, 2) to "SIZE_MISMATCH",
      listOf(url, realSha, 1001, 2) to "HASH_MISMATCH",
      listOf(url, realSha, 1000, 2) to "INVALID_APK",
    )) {
      download(host.call("ApkUpdater", "start", *release.toTypedArray<Any>())).status = DownloadManager.STATUS_SUCCESSFUL
      assertEquals("error ERR_UNEXPECTED: $error", host.call("ApkUpdater", "install", release[1]))
      // Every failed install must also remove its download from the manager.
      assertEquals(0, shadowOf(manager).requestCount)
    }
    // sha is an older release than the last one started (realSha), so installing it is refused as
    // stale.
    assertEquals("error ERR_UNEXPECTED: STALE_RELEASE", host.call("ApkUpdater", "install", sha))
  }

  @Test
  fun installIsOffWhenTheChannelIsDisabled() {
    // Marks the app as installed by the Play Store package, which the module treats as turning
    // this channel off.
    host.app.packageManager.setInstallerPackageName(host.app.packageName, "com.android.vending")
    assertEquals(false, (host.call("ApkUpdater", "getInfo") as Map<*, *>)["enabled"])
    assertEquals("error ERR_UNEXPECTED: CHANNEL_DISABLED", host.call("ApkUpdater", "start", url, sha, 1000, 2))
    assertEquals("error ERR_UNEXPECTED: CHANNEL_DISABLED", host.call("ApkUpdater", "install", sha))
  }
}
