/*
 * Pages a list screen's RecyclerView, and only one page request runs at a time. A request is
 * refused while one is loading or after a page has reported itself last. Each callback keeps the
 * reset count it started under, so answers to requests made before resetPagination are dropped.
 */
package com.elberex.screens.android.screen.list

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.R
import com.elberex.core.services.OnLoadPageFinishCallback
import com.elberex.screens.android.screen.base.AndroidView

/**
 * The view of a list screen: asks its presenter for the next page while the end of the list shows.
 */
abstract class ListAndroidView<P : ListPresenter<*, *, *, *>> : AndroidView<P>() {

    lateinit var recyclerView: RecyclerView
    private var page = 0
    private var loading = false
    private var lastPage = false
    private var resets = 0

    override fun bindView(view: View) {
        // The layout must contain a RecyclerView with this id.
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // With no items, both sides are -1, so an empty list asks for a page too.
                if (manager.findLastVisibleItemPosition() >= manager.itemCount - 1) requestPage()
            }
        })
    }

    /**
     * Loads the list anew from its first page; pages still loading are forgotten.
     */
    fun resetPagination() {
        page = 0
        lastPage = false
        loading = false
        resets++
        requestPage()
    }

    private fun requestPage() {
        if (loading || lastPage) return
        loading = true
        val reset = resets
        // The page number goes up before the call, so the first request asks for page 1.
        presenter.onLoadPage(++page, object : OnLoadPageFinishCallback {
            override fun onLoadPageFinished(isLastPage: Boolean) {
                if (reset != resets) return
                loading = false
                lastPage = isLastPage
            }

            override fun onLoadPageError() {
                if (reset != resets) return
                loading = false
                // Stepping back lets the next request retry the failed page: after page 3 fails,
                // page 3 is asked for again.
                page--
            }
        })
    }
}
