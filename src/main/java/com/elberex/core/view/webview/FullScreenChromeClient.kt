/*
 * Swaps the web view for the page's full-screen view, added to the window's root, and back again.
 * A new show first hides any current custom view, and hiding tells WebView through the callback so
 * it can leave full screen.
 */
package com.elberex.core.view.webview

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.elberex.core.gone
import com.elberex.core.visible

/**
 * Shows the page's full screen content (a video) over the whole window in place of the [webView].
 */
class FullScreenChromeClient(private val root: View, private val webView: WebView) : WebChromeClient() {

    private var customView: View? = null
    private var callback: CustomViewCallback? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        onHideCustomView()
        customView = view
        this.callback = callback
        (root.rootView as ViewGroup).addView(view, ViewGroup.LayoutParams(-1, -1))
        webView.gone()
    }

    override fun onHideCustomView() {
        val view = customView ?: return
        (root.rootView as ViewGroup).removeView(view)
        customView = null
        webView.visible()
        callback?.onCustomViewHidden()
        callback = null
    }
}
