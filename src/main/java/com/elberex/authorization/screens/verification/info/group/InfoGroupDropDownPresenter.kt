/*
 * Runs the searchable, paged list of groups under one parent. Pages are loaded on a main-scope
 * coroutine and accumulated in items. The first page replaces what was shown. A change of query
 * resets pagination, and a tap closes the screen with the picked group as the result.
 */
package com.elberex.authorization.screens.verification.info.group

import com.elberex.authorization.AuthRouter
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.screens.select_screen.SelectResultArguments
import com.elberex.core.services.OnLoadPageFinishCallback
import com.elberex.screens.android.screen.list.ListPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class InfoGroupDropDownPresenter :
    ListPresenter<AuthRouter, InfoGroupDropDownView, InfoRegionDropDownInteractor, InfoGroupDropDownArguments>(),
    OnComponentClickListener, CoroutineScope by MainScope() {

    /**
     * Sent with every page request, so results match the latest search text.
     */
    private var query = ""
    /**
     * The same list object is handed to the view after every page, growing as pages arrive.
     */
    private val items = ArrayList<ComponentData>()

    override fun viewCreated() {
        view.setTitle(arguments.title)
        view.resetPagination()
    }

    override fun onLoadPage(page: Int, onLoadCallback: OnLoadPageFinishCallback) {
        launch {
            try {
                val (list, meta) = interactor.getItems(null, arguments.parentId, page, query)
                // Page 1 or lower starts a fresh result, so a new search or reset does not append
                // to old groups.
                if (page <= 1) items.clear()
                items.addAll(list)
                view.setItems(items)
                // Loading ends when there is no pagination or the current page equals the page
                // count. For example, page 2 of 3 reports more to load, and a missing pagination
                // reports done.
                onLoadCallback.onLoadPageFinished(meta.pagination?.let { it.currentPage == it.pagesCount } != false)
            } catch (e: Throwable) {
                e.printStackTrace()
                // Any failure is printed and reported as a page error; items are left as they
                // were.
                onLoadCallback.onLoadPageError()
            }
        }
    }

    fun onSearchChange(text: String) {
        query = text
        // Later page loads use the new query.
        view.resetPagination()
    }

    fun onMenuPrepared() = view.showSearchButton()

    /**
     * The picked group goes back to the info screen.
     */
    override fun onComponentClick(item: ComponentData, argument: String?) {
        // The result carries the parent id, so the info screen can tell which row the picked group
        // id and title belong to.
        router.activity.closeScreen(SelectResultArguments(arguments.parentId,
            (item.data[IdComponent::class.java] as IdComponent).id, (item.data[TitleComponent::class.java] as TitleComponent).title))
    }

    override fun destroy() = cancel()
}
