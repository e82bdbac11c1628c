package com.elberex.core

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.elberex.core.app.BaseApp
import io.noties.markwon.Markwon
import kotlin.math.roundToInt

/**
 * Shows markdown [text] rendered in this view; true when it does not fit the view's lines.
 */
fun TextView.toMarkDown(text: String?): Boolean {
    Markwon.create(context).setMarkdown(this, text ?: "")
    val layout = layout ?: return false
    return layout.lineCount > maxLines || layout.getEllipsisCount(layout.lineCount - 1) > 0
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun Context.string(@StringRes id: Int): String = getString(id)

fun string(@StringRes id: Int): String = BaseApp.getApplication().getString(id)

@JvmName("stringOf")
fun string(context: Context, @StringRes id: Int): String = context.getString(id)

fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Int.toBoolean(): Boolean = this != 0

private val openableImages = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")

/**
 * Whether the app's image viewer opens files with this (lower-case) extension.
 */
fun isCanOpenImage(extension: String): Boolean = extension in openableImages

fun isImage(extension: String): Boolean = isCanOpenImage(extension) || extension in listOf("heic", "tif", "tiff", "svg")

fun hideKeyboard(view: View) {
    view.context.getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * [value] density-independent pixels in pixels of [view]'s screen.
 */
fun dp(view: View, value: Float): Int = (value * view.resources.displayMetrics.density).roundToInt()

fun String.toStringLimit(limit: Int): String = take(limit)
