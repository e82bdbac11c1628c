package com.elberex.core

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.elberex.core.app.BaseApp
import io.noties.markwon.Markwon

/**
 * Shows markdown [text] rendered in this view.
 */
fun TextView.toMarkDown(text: String?) {
    Markwon.create(context).setMarkdown(this, text ?: "")
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun Context.string(@StringRes id: Int): String = getString(id)

fun string(@StringRes id: Int): String = BaseApp.getApplication().getString(id)

fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Int.toBoolean(): Boolean = this != 0

private val openableImages = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")

/**
 * Whether the app's image viewer opens files with this (lower-case) extension.
 */
fun isCanOpenImage(extension: String): Boolean = extension in openableImages

fun isImage(extension: String): Boolean = isCanOpenImage(extension) || extension in listOf("heic", "tif", "tiff", "svg")
