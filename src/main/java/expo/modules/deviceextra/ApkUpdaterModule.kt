/*
 * Downloads a newer build of the running app through the system DownloadManager, checks it, and
 * opens the package installer for it. start enqueues the download and records its id, hash, size
 * and version code in shared preferences; status reports progress from that record; install copies
 * the finished download into app-private storage while hashing it, then checks size, hash, package
 * name, version, signers, minimum SDK and native ABIs. Every exported function runs under one
 * lock, and a failed check during install calls clear, which drops the download, the private copy
 * and the stored record. The foreground flag, set by activity lifecycle events, gates install.
 */
package expo.modules.deviceextra

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.Settings
import androidx.core.content.FileProvider
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.regex.Pattern
import java.util.zip.ZipFile

class ApkUpdaterModule : Module() {
  /**
   * Serializes every exported function so the stored record and the DownloadManager row never
   * change halfway through another call.
   */
  private val lock = Any()

  /**
   * Written by lifecycle callbacks and read by install on another thread, so it is volatile; it
   * starts as true.
   */
  @Volatile
  private var foreground = true

  override fun definition() = ModuleDefinition {
    Name("ApkUpdater")

    AsyncFunction("getInfo") {
      synchronized(lock) {
        // The bucket (0..99) is drawn once and then kept in the preferences.
        if (!prefs.contains("bucket")) {
          // commit writes synchronously, so the value read back below is the one just stored.
          prefs.edit().putInt("bucket", SecureRandom().nextInt(100)).commit()
        }
        // versionCode is the installed app's version, taken from the long field on API 28+ and the
        // int field below it.
        mapOf(
          "enabled" to enabled(),
          "versionCode" to code(installed()),
          "sdk" to Build.VERSION.SDK_INT,
          "abis" to Build.SUPPORTED_ABIS.toList(),
          "bucket" to prefs.getInt("bucket", 0),
        )
      }
    }

    // JS numbers arrive as Double; size and versionCode are truncated to Long before they are
    // compared or stored.
    AsyncFunction("start") { url: String, sha: String, size: Double, versionCode: Double ->
      synchronized(lock) {
        check(enabled()) {
          "CHANNEL_DISABLED"
        }
        val uri = Uri.parse(url)
        // Only an https URL with a host and no user info passes, and sha must be exactly 64
        // lowercase hex digits, so an uppercase hash is rejected.
        require(
          uri.scheme == "https" &&
            uri.host != null &&
            uri.userInfo == null &&
            Pattern.compile("[a-f0-9]{64}").matcher(sha).matches(),
        ) {
          "INVALID_RELEASE"
        }
        val releaseCode = versionCode.toLong()
        // With version 41 installed, a release coded 41 fails; the size cap of 2.1E9 stays below
        // Int.MAX_VALUE.
        require(releaseCode > code(installed()) && size > 0.0 && size <= 2.1E9) {
          "INVALID_RELEASE"
        }
        // A different release drops the previous download.
        if (prefs.getString("sha", "") != sha ||
          prefs.getLong("code", 0L) != releaseCode ||
          prefs.getLong("size", 0L) != size.toLong()
        ) {
          // The old download's id, file and record go, so the checks below see no stored id.
          clear()
        }
        var id = prefs.getLong("id", -1L)
        if (id != -1L) {
          // A stored id whose row is missing or failed is dropped and a new download is enqueued;
          // any other row is reused, so repeating start for the same release returns the same id.
          manager.query(DownloadManager.Query().setFilterById(id)).use { cursor ->
            if (!cursor.moveToFirst() ||
              cursor.getInt(
                cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS),
              ) == DownloadManager.STATUS_FAILED
            ) {
              clear()
              id = -1L
            }
          }
        }
        if (id == -1L) {
          val downloads = requireNotNull(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
          // Removes any file left at the destination name before the new request writes there.
          File(downloads, "sampleapp-update.apk").delete()
          val request = DownloadManager.Request(uri)
            .setMimeType("application/vnd.android.package-archive")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "sampleapp-update.apk")
            .setAllowedOverMetered(true)
          id = manager.enqueue(request)
          // The record is written only after enqueue returns an id.
          prefs.edit()
            .putLong("id", id)
            .putString("sha", sha)
            .putLong("size", size.toLong())
            .putLong("code", releaseCode)
            .commit()
        }
        // The download id goes back to JS as a Double.
        id.toDouble()
      }
    }

    AsyncFunction("status") { sha: String ->
      synchronized(lock) {
        val id = prefs.getLong("id", -1L)
        var result: Map<String, Any> = mapOf(
          "state" to "idle",
          "progress" to 0,
        )
        // A sha that differs from the recorded one reports idle with zero progress.
        if (id != -1L && prefs.getString("sha", "") == sha) {
          manager.query(DownloadManager.Query().setFilterById(id)).use { cursor ->
            if (cursor.moveToFirst()) {
              val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
              val downloaded = cursor.getLong(
                cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR),
              )
              // The default of 1 avoids dividing by zero; 5,000,000 of 20,000,000 bytes gives
              // 0.25, and coerceIn clamps to 0..1.
              val size = prefs.getLong("size", 1L)
              // Pending and running rows both map to downloading.
              val state = when (status) {
                DownloadManager.STATUS_PAUSED -> "paused"
                DownloadManager.STATUS_SUCCESSFUL -> "ready"
                DownloadManager.STATUS_FAILED -> "failed"
                else -> "downloading"
              }
              result = mapOf(
                "state" to state,
                "progress" to (downloaded.toDouble() / size).coerceIn(0.0, 1.0),
                "reason" to cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON)),
              )
            }
          }
        }
        result
      }
    }

    AsyncFunction("cancel") {
      synchronized(lock) {
        clear()
      }
    }

    AsyncFunction("install") { sha: String ->
      synchronized(lock) {
        check(enabled()) {
          "CHANNEL_DISABLED"
        }
        // install only accepts the release that start recorded.
        check(sha == prefs.getString("sha", "")) {
          "STALE_RELEASE"
        }
        // Runs before the foreground check, so a bad download is cleared even when the app is in
        // the background.
        verifyDownloaded()
        check(foreground && appContext.currentActivity != null) {
          "APP_NOT_FOREGROUND"
        }
        // Without install permission on API 26+, this opens the settings page and returns
        // permission; install must be called again afterwards, which verifies the copy again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.packageManager.canRequestPackageInstalls()) {
          context.startActivity(
            Intent(
              Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
              Uri.parse("package:" + context.packageName),
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
          )
          "permission"
        } else {
          // The authority must match a FileProvider declared with this name that covers
          // privateFile, or getUriForFile throws.
          val uriForFile = FileProvider.getUriForFile(
            context,
            context.packageName + ".apkupdate.provider",
            privateFile,
          )
          // The read grant lets the installer open the private copy through the content URI.
          context.startActivity(
            Intent(Intent.ACTION_VIEW)
              .setDataAndType(uriForFile, "application/vnd.android.package-archive")
              .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION),
          )
          "installer"
        }
      }
    }

    OnActivityEntersForeground {
      foreground = true
    }

    OnActivityEntersBackground {
      foreground = false
    }

    // A destroyed activity also counts as not in the foreground.
    OnActivityDestroys {
      foreground = false
    }
  }

  /**
   * Throws when no React context is attached.
   */
  private val context: Context
    get() = checkNotNull(appContext.reactContext)

  /**
   * True unless the manifest meta-data apkUpdater.enabled is false or the installer recorded for
   * this app is com.android.vending.
   */
  private fun enabled(): Boolean {
    val metadata = context.packageManager.getApplicationInfo(
      context.packageName,
      PackageManager.GET_META_DATA,
    ).metaData
    return (
      metadata == null ||
        metadata.getBoolean("apkUpdater.enabled", true)
      ) && context.packageManager.getInstallerPackageName(context.packageName) !=
      "com.android.vending"
  }

  /**
   * Fetched with signing flags so signerSet can compare it with the downloaded archive.
   */
  private fun installed(): PackageInfo = context.packageManager.getPackageInfo(
    context.packageName,
    signatureFlags(),
  )

  private fun signatureFlags(): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    PackageManager.GET_SIGNING_CERTIFICATES
  } else {
    @Suppress("DEPRECATION")
    PackageManager.GET_SIGNATURES
  }

  @Suppress("DEPRECATION")
  private fun signerSet(info: PackageInfo): Set<String> {
    val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      info.signingInfo?.apkContentsSigners ?: emptyArray()
    } else {
      info.signatures ?: emptyArray()
    }
    return signatures
      .map { signature ->
        hex(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()))
      }
      .toSet()
  }

  /**
   * Masking keeps each byte in 0..255, so byte -1 becomes ff.
   */
  private fun hex(bytes: ByteArray): String =
    bytes.joinToString("") { byte -> "%02x".format(byte.toInt() and 0xff) }

  private fun code(info: PackageInfo): Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    info.longVersionCode
  } else {
    @Suppress("DEPRECATION")
    info.versionCode.toLong()
  }

  private fun verifyDownloaded() {
    // With no stored id the query finds no row, so ready stays false.
    val id = prefs.getLong("id", -1)
    var ready = false
    var row: Cursor? = null
    try {
      row = manager.query(DownloadManager.Query().setFilterById(id))
      // Only a successful row counts; the cursor is closed in finally either way.
      if (row!!.moveToFirst() && row.getInt(
          row.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS),
        ) == DownloadManager.STATUS_SUCCESSFUL
      ) {
        ready = true
      }
    } finally {
      row?.close()
    }
    check(ready) {
      "DOWNLOAD_NOT_READY"
    }

    // Copy into app-private storage while hashing, so the checked file is the one installed.
    privateFile.parentFile!!.mkdirs()
    val digest = MessageDigest.getInstance("SHA-256")
    val expectedSize = prefs.getLong("size", 0L)
    var copied = 0L
    // Copies in 64 KiB chunks.
    val buffer = ByteArray(65536)
    try {
      manager.openDownloadedFile(id).use { descriptor ->
        ParcelFileDescriptor.AutoCloseInputStream(descriptor).use { input ->
          FileOutputStream(privateFile).use { output ->
            var count: Int
            // read returns -1 at end of stream, which ends the loop.
            while (input.read(buffer).also { count = it } >= 0) {
              copied += count
              // Checking each chunk stops an oversized stream before more than the recorded size
              // is written.
              check(copied <= expectedSize) {
                "SIZE_MISMATCH"
              }
              digest.update(buffer, 0, count)
              output.write(buffer, 0, count)
            }
          }
        }
      }
    } catch (error: Exception) {
      // Any failure while copying clears the record and download before rethrowing.
      clear()
      throw error
    }

    try {
      // A short copy is reported as HASH_MISMATCH too.
      check(copied == expectedSize) {
        "HASH_MISMATCH"
      }
      val actualHash = hex(digest.digest())
      check(actualHash == prefs.getString("sha", "")) {
        "HASH_MISMATCH"
      }

      // Parsed from the private copy, the same bytes that were hashed; a file that does not parse
      // gives INVALID_APK.
      val archive = context.packageManager.getPackageArchiveInfo(privateFile.path, signatureFlags())
        ?: throw IllegalArgumentException("INVALID_APK")
      check(
        archive.packageName == context.packageName &&
          code(archive) == prefs.getLong("code", 0L),
      ) {
        "PACKAGE_MISMATCH"
      }
      // Checked again against the installed version, which may have changed since start.
      check(code(archive) > code(installed())) {
        "PACKAGE_MISMATCH"
      }
      val apkSigners = signerSet(archive)
      // The archive must have signers, and they must equal the installed app's set exactly.
      check(apkSigners.isNotEmpty() && apkSigners == signerSet(installed())) {
        "SIGNATURE_MISMATCH"
      }
      // A missing applicationInfo counts as Int.MAX_VALUE and so fails.
      check((archive.applicationInfo?.minSdkVersion ?: Int.MAX_VALUE) <= Build.VERSION.SDK_INT) {
        "SDK_MISMATCH"
      }
    } catch (error: Exception) {
      clear()
      throw error
    }

    try {
      // ABIs are taken from the native libraries packed under lib/<abi>/.
      val abis = ZipFile(privateFile).use { zip ->
        zip.entries().toList()
          .map { entry -> entry.name }
          .filter { entryName -> entryName.startsWith("lib/") && entryName.endsWith(".so") }
          .map { entryName -> entryName.split("/")[1] }
          .toSet()
      }
      // An APK without any .so entries fails; lib/arm64-v8a/libx.so yields arm64-v8a, which must
      // be one of the device's ABIs.
      check(abis.isNotEmpty() && Build.SUPPORTED_ABIS.any { abi -> abi in abis }) {
        "ABI_MISMATCH"
      }
    } catch (error: Exception) {
      clear()
      throw error
    }
  }

  /**
   * Looked up again on each access from the current context.
   */
  private val manager: DownloadManager
    get() = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

  private val prefs: SharedPreferences
    get() = context.getSharedPreferences("apk-update", Context.MODE_PRIVATE)

  /**
   * Lives at filesDir/apk-update/update.apk, which the FileProvider must expose.
   */
  private val privateFile: File
    get() = File(context.filesDir, "apk-update/update.apk")

  /**
   * Leaves the bucket key in place; apply writes in the background, while the lock still keeps
   * other calls in order.
   */
  private fun clear() {
    val id = prefs.getLong("id", -1L)
    if (id != -1L) {
      manager.remove(id)
    }
    privateFile.delete()
    prefs.edit()
      .remove("id")
      .remove("sha")
      .remove("code")
      .remove("size")
      .apply()
  }
}
