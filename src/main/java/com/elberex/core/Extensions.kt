/*
 * View and resource helpers shared by the app's screens. Two of them depend on earlier setup: the
 * context-free string call needs BaseApp.onCreate to have run, and bind's lazy lookup needs the
 * screen's root to exist when first used.
 */
package com.elberex.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.elberex.core.app.BaseApp
import com.elberex.screens.android.screen.base.AndroidView
import io.noties.markwon.Markwon
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Shows markdown [text] rendered in this view; true when it does not fit the view's lines.
 */
fun TextView.toMarkDown(text: String?): Boolean {
    Markwon.create(context).setMarkdown(this, text ?: "")
    val layout = layout ?: return false
    // If the view has no layout yet, the answer is false. Otherwise, with maxLines 3, text laid
    // out on five lines gives true, and so does a last line cut short with an ellipsis.
    return layout.lineCount > maxLines || layout.getEllipsisCount(layout.lineCount - 1) > 0
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun Context.string(@StringRes id: Int): String = getString(id)

/**
 * Goes through the static application, so it fails before BaseApp.onCreate has run.
 */
fun string(@StringRes id: Int): String = BaseApp.getApplication().getString(id)

/**
 * Without this rename, the function would compile to the same JVM signature, string(Context, int),
 * as the Context.string extension.
 */
@JvmName("stringOf")
fun string(context: Context, @StringRes id: Int): String = context.getString(id)

fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * Zero gives false; any other value, negative ones included, gives true.
 */
fun Int.toBoolean(): Boolean = this != 0

private val openableImages = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")

/**
 * Whether the app's image viewer opens files with this (lower-case) extension.
 */
fun isCanOpenImage(extension: String): Boolean = extension in openableImages

/**
 * The match is case-sensitive, so "JPG" is not an image. "heic" counts as an image but is not
 * openable.
 */
fun isImage(extension: String): Boolean = isCanOpenImage(extension) || extension in listOf("heic", "tif", "tiff", "svg")

fun hideKeyboard(view: View) {
    view.context.getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * [value] density-independent pixels in pixels of [view]'s screen.
 */
fun dp(view: View, value: Float): Int = (value * view.resources.displayMetrics.density).roundToInt()

/**
 * Keeps at most limit characters: "abcdef" with 3 gives "abc", and a shorter string is returned
 * whole.
 */
fun String.toStringLimit(limit: Int): String = take(limit)

/**
 * Finds the view [id] in the screen's root on first use.
 */
fun <T : View> AndroidView<*>.bind(@IdRes id: Int): Lazy<T> = lazy { root.findViewById<T>(id) }

fun String.capitalize(): String = replaceFirstChar { it.titlecase(Locale.getDefault()) }

/**
 * The parent's layout params are applied, but the view is not attached; the caller adds it.
 */
fun ViewGroup.inflate(@LayoutRes id: Int): View = LayoutInflater.from(context).inflate(id, this, false)
