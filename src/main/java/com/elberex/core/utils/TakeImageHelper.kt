/*
 * Starts gallery, file-picker or camera activities with its own request codes, then turns the
 * activity result into a file path. Camera requests write to a new cache file whose path is
 * remembered in output. Picked content is copied into the cache dir. The same helper instance must
 * receive the result, since a capture's path lives only in it.
 */
package com.elberex.core.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import java.io.File

/**
 * Asks the gallery, the camera or the file picker for a file, and gives the local path of what
 * was picked.
 */
class TakeImageHelper {

    private var output: File? = null

    fun requestGalleryImage(activity: Activity) =
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK)

    fun requestFile(activity: Activity) =
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_PICK)

    fun requestCameraImage(activity: Activity) = capture(activity, MediaStore.ACTION_IMAGE_CAPTURE, "jpg")

    fun requestCameraVideo(activity: Activity) = capture(activity, MediaStore.ACTION_VIDEO_CAPTURE, "mp4")

    private fun capture(activity: Activity, action: String, extension: String) {
        // Only the latest capture is remembered; a new one replaces output.
        val file = File(activity.cacheDir, "capture_${System.currentTimeMillis()}.$extension").also { output = it }
        // getUriForFile needs a FileProvider declared with this authority whose paths cover the
        // cache dir.
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.files", file)
        activity.startActivityForResult(
            Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, uri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION),
            REQUEST_CAPTURE
        )
    }

    /**
     * The path of the file the request picked or captured; null when nothing was.
     */
    fun getActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): String? {
        // A cancel or a failure gives null, whatever the request was.
        if (resultCode != Activity.RESULT_OK) return null
        return when (requestCode) {
            // The path is given only if the camera actually wrote the file.
            REQUEST_CAPTURE -> output?.takeIf { it.exists() }?.path
            REQUEST_PICK -> data?.data?.let { copy(activity, it) }
            else -> null
        }
    }

    private fun copy(activity: Activity, uri: Uri): String? {
        val resolver = activity.contentResolver
        // The name comes from the content's display name, or else from the URI's last segment;
        // with neither, the result is null.
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: return null
        // The time prefix keeps two picks with the same name apart.
        val file = File(activity.cacheDir, "${System.currentTimeMillis()}_$name")
        resolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
        return file.path
    }

    companion object {
        const val REQUEST_PICK = 7001
        const val REQUEST_CAPTURE = 7002
    }
}
