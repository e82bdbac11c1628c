/*
 * Shows a bottom sheet of buttons that open a gallery, photo, video or file picker, or report a
 * removal, and reports the outcome to the listener. create() chooses the labels from the retake
 * flag and adds a delete button only when retaking; every click runs onClick and then dismisses
 * the sheet. A picker click registers a result handler on the host activity. When a path comes
 * back, it is classified by extension, measured and validated, then delivered as Take.File. Any
 * Error is also shown as a notification after the listener has been called.
 */
package com.elberex.core.dialogs

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elberex.common_utils.notification.Dialog
import com.elberex.core.R
import com.elberex.core.dialogs.adapter.DialogButtonAdapter
import com.elberex.core.screens.tasks.LimitConstant
import com.elberex.core.services.Notifier
import com.elberex.core.utils.FileUtils
import com.elberex.core.utils.TakeImageHelper
import com.elberex.screens.android.app.activity.BaseModuleActivity

import java.io.File

class SelectFileDialog(
    private val takeImageHelper: TakeImageHelper,
    private val retake: Boolean,
    private val listener: (Take) -> Unit,
) : Dialog() {

    override fun create(context: Context): android.app.Dialog {
        // Declared before the dialog exists so that the adapter's click lambda can capture it; it
        // is assigned once build() returns, before any click can happen.
        var dismissAction: (() -> Unit)? = null

        val builder = CustomBottomSheetDialog.Builder(context)
        val buttons = mutableListOf<DialogButtonAdapter.Button>().apply {
            // mapOf keeps insertion order, so the buttons appear as gallery, photo, video, then
            // file.
            addAll(
                (if (retake) reTakeFile else takeFile).map { (id, text) ->
                    DialogButtonAdapter.Button(
                        id = id,
                        text = context.getString(text),
                        type = DialogButtonAdapter.Button.Type.Positive,
                    )
                }
            )

            // The negative delete button exists only in retake mode and always comes last.
            if (retake) {
                add(
                    DialogButtonAdapter.Button(
                        id = TypeDelete,
                        text = context.getString(R.string.common_delete_button),
                        type = DialogButtonAdapter.Button.Type.Negative,
                    )
                )
            }
        }
        val adapter = DialogButtonAdapter(buttons) { button, _ ->
            onClick(context, button.id)

            // Runs after onClick, so the picker request is issued before the sheet closes.
            dismissAction?.invoke()
        }
        val recyclerView = RecyclerView(context).apply {
            // Stops the list from passing its scroll events to the enclosing sheet.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

        builder.view(recyclerView)

        val dialog = builder
            .cancelable(true)
            .closable(false)
            .build()

        // Filled in here because the click lambda needs the dialog, which did not exist when the
        // adapter was created.
        dismissAction = { dialog.dismiss() }

        return dialog
    }

    private fun onClick(context: Context, type: Int) {
        // Contexts that are not an Activity make every click a no-op; ids outside the five
        // constants are also ignored.
        val activity = context as? Activity ?: return
        when (type) {
            TypeGallery -> {
                takeImageHelper.requestGalleryImage(activity)
                waitForActivityResult(activity)
            }

            TypeTakePhoto -> {
                takeImageHelper.requestCameraImage(activity)
                waitForActivityResult(activity)
            }

            TypeTakeVideo -> {
                takeImageHelper.requestCameraVideo(activity)
                waitForActivityResult(activity)
            }

            TypeFile -> {
                takeImageHelper.requestFile(activity)
                waitForActivityResult(activity)
            }

            TypeDelete -> {
                listener(Take.Remove())
            }

            else -> return
        }
    }

    /**
     * The activity must be a BaseModuleActivity, since the cast is unchecked. A null path from
     * getActivityResult delivers nothing.
     */
    private fun waitForActivityResult(activity: Activity) {
        (activity as BaseModuleActivity).requestActivityResult { requestCode, resultCode, intent ->
            takeImageHelper.getActivityResult(activity, requestCode, resultCode, intent)?.let { path ->
                val file = File(path)
                // For example, "report.pdf" yields a File type, while an extension listed in
                // imageFormats yields an Image type.
                val type = getType(path)
                val size = FileUtils.getSizeInBytes(path)
                val error = validateFile(activity, file, type, size)

                listener(
                    Take.File(
                        path = path,
                        type = type,
                        size = size,
                        error = error
                    )
                )

                val rootView = activity.findViewById<View>(android.R.id.content)

                // validateFile only ever returns an Error or null, so any non-null error reaches
                // the notification.
                if (error is Error) {
                    Notifier.notify(rootView, error.reason, Notifier.Length.LONG)
                }
            }
        }
    }

    /**
     * Returns the first failing rule: the format check runs before the size check, so a wrong
     * extension wins over an oversize file. Null means the file is valid.
     */
    private fun validateFile(context: Context, file: File, type: Take.File.Type, size: Long): Throwable? {
        when (type) {
            is Take.File.Type.File -> {
                val extension = type.extension

                // fileFormats also lists the image extensions, but image extensions never reach
                // this branch because getType routes them to Image.
                if (extension !in fileFormats) {

                    return Error.Format(context.getString(R.string.common_upload_wrong_file_extension_2011_error))
                }

                // 100 MB limit for files
                if (size > 104857600L) {
                    // Triggered above 104857600 bytes (100 × 1024 × 1024), so a file of exactly
                    // that size passes; the message is formatted with 100.
                    return Error.Size(
                        context.getString(
                            R.string.common_upload_file_size_exceeded_d_error_text,
                            100
                        )
                    )
                }
            }

            is Take.File.Type.Image -> {
                val extension = type.extension

                if (extension !in imageFormats) {
                    return Error.Format(context.getString(R.string.common_upload_wrong_file_extension_2011_error))
                }

                // 16 MB limit for images
                if (size > 16777216L) {
                    // The threshold is 16777216 bytes (16 × 1024 × 1024). For example, a 20 MB jpg
                    // of 20971520 bytes fails with a message formatted with 16.
                    return Error.Size(
                        context.getString(
                            R.string.common_upload_file_size_exceeded_d_error_text,
                            16
                        )
                    )
                }
            }
        }

        return null
    }

    /**
     * Unknown or empty extensions fall into File, and validateFile then rejects them with a format
     * error.
     */
    private fun getType(uri: String): Take.File.Type {
        val extension = FileUtils.getExtension(uri)
        return if (extension in imageFormats) {
            Take.File.Type.Image(extension)
        } else {
            Take.File.Type.File(extension)
        }
    }

    /**
     * The listener receives either a picked file, which carries any validation error, or a removal
     * request.
     */
    sealed class Take {
        data class File(val path: String, val type: Type, val size: Long, val error: Throwable?) : Take() {
            sealed class Type(val extension: String) {
                class Image(extension: String) : Type(extension)
                class File(extension: String) : Type(extension)
            }
        }

        class Remove : Take()
    }

    /**
     * Extends Throwable so that it fits Take.File.error; reason is also passed on as the Throwable
     * message.
     */
    sealed class Error(val reason: String) : Throwable(reason) {
        class Size(reason: String) : Error(reason)
        class Format(reason: String) : Error(reason)
    }

    /**
     * These ids serve both as the adapter button ids and as the cases that onClick dispatches on.
     */
    companion object {
        const val TypeGallery: Int = 0
        const val TypeTakePhoto: Int = 1
        const val TypeTakeVideo: Int = 2
        const val TypeFile: Int = 3
        const val TypeDelete: Int = 4

        val fileFormats =
            LimitConstant.supportedExtensionImage + LimitConstant.supportedExtensionImageJpgJpegPng +
                    LimitConstant.supportedExtensionAudio + LimitConstant.supportedExtensionVideo +
                    LimitConstant.supportedExtensionDocument

        val imageFormats = LimitConstant.supportedExtensionImage + LimitConstant.supportedExtensionImageJpgJpegPng

        private val takeFile = mapOf(
            TypeGallery to R.string.common_choose_from_gallery_button_text,
            TypeTakePhoto to R.string.common_take_photo_button_text,
            TypeTakeVideo to R.string.common_shoot_button,
            TypeFile to R.string.common_choose_file_button_text,
        )

        /**
         * Uses the same keys as takeFile, so both modes build the same four picker buttons; the
         * file button keeps its original label.
         */
        private val reTakeFile = mapOf(
            TypeGallery to R.string.common_rechoose_from_gallery_button_text,
            TypeTakePhoto to R.string.common_retake_photo_button_text,
            TypeTakeVideo to R.string.common_reshoot_video_button_text,
            TypeFile to R.string.common_choose_file_button_text,
        )
    }
}
