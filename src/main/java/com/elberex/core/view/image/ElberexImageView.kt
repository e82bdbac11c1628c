/*
 * Shows a placeholder, then the image loaded from its URL by a shared OkHttp client on a
 * background thread; a local path is decoded at once instead. Each setImage cancels the earlier
 * request, and call marks the one whose result may still be shown.
 */
package com.elberex.core.view.image

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.elberex.commonresources.data.api.Image
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Shows an image from the server, and its placeholder until it has loaded or when there is none.
 */
open class ElberexImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private var placeholder: Drawable? = null
    private var call: Call? = null

    fun setPlaceholder(drawable: Drawable?) {
        placeholder = drawable
        // The placeholder is shown only when no remote request has been set since the last reset,
        // so a loading or loaded network image is not covered by it.
        if (call == null) setImageDrawable(drawable)
    }

    fun setPlaceholderRes(@DrawableRes id: Int) = setPlaceholder(context.getDrawable(id))

    fun setImage(@DrawableRes id: Int) {
        call?.cancel()
        call = null
        setImageResource(id)
    }

    fun setImage(image: Image?) {
        call?.cancel()
        call = null
        setImageDrawable(placeholder)
        val url = image?.url ?: return
        // A file on this device (a picked attachment) shows at once.
        if (!url.startsWith("http")) return setImageBitmap(BitmapFactory.decodeFile(url) ?: return)
        call = client.newCall(Request.Builder().url(url).build()).also { call ->
            call.enqueue(object : Callback {
                // On a network failure, the placeholder simply stays.
                override fun onFailure(call: Call, e: IOException) = Unit

                override fun onResponse(call: Call, response: Response) {
                    val bitmap = response.body?.byteStream()?.use { BitmapFactory.decodeStream(it) } ?: return
                    // onResponse runs on an OkHttp thread, so the bitmap is set through post on
                    // the UI thread, and only if no newer setImage has replaced this call.
                    post { if (this@ElberexImageView.call === call) setImageBitmap(bitmap) }
                }
            })
        }
    }

    companion object {
        private val client = OkHttpClient()
    }
}
