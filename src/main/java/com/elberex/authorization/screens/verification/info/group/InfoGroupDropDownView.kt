/*
 * A drop-down selection screen built on SelectListView that uses its own toolbar from the layout,
 * feeds a debounced search field into the presenter, and on tablets appears as a transparent
 * overlay that closes on a background tap. bindView sets everything up in order: it inflates the
 * toolbar menu, then prepares the search view, which stores the search item and view and tells the
 * presenter the menu is ready. Until that has happened, collapseSearch and showSearchButton do
 * nothing. Portrait orientation is forced only on phones.
 */
package com.elberex.authorization.screens.verification.info.group

import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.SearchView

import com.elberex.authorization.R
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.select_screen.SelectListView
import com.elberex.core.view.CustomSearchView
import com.elberex.core.view.DebouncedQueryTextListener
import com.elberex.core.view.ElberexToolbar
import com.elberex.core.view.decorators.StubPaddingNoImageLineDecorator

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class InfoGroupDropDownView @Inject constructor(
        @IsTablet val isTablet: Boolean
) : SelectListView<InfoGroupDropDownPresenter>(), CoroutineScope {

    /**
     * Looked up lazily from root, so the first access must come after the layout has been bound.
     */
    private val toolbar: ElberexToolbar by lazy { root.findViewById(com.elberex.core.R.id.toolbar) }
    private var searchItem: MenuItem? = null
    private var searchView: SearchView? = null

    // A fresh job is created on every access
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()

    /**
     * The action bar is not used; title and menu go through the toolbar instead, as setTitle
     * shows.
     */
    override fun setActionBar(actionBar: ActionBar?) = Unit

    override fun getMenuResourceId() = R.menu.menu_groups

    override fun getLayoutId() = R.layout.screen_drop_down_frame

    override fun isTransparent() = isTablet

    override fun setTitle(title: String) {
        toolbar.title = title
    }


    override fun isForcePortrait(): Boolean {
        return !isTablet
    }
    override fun isSwipeEnabled() = true

    /**
     * Only a CustomSearchView action view is wired; otherwise searchItem stays null and
     * presenter.onMenuPrepared is never called.
     */
    private fun prepareSearchView(menu: Menu) {
        val item = menu.findItem(R.id.groups_search)
        val sv = item.actionView
        if (sv is CustomSearchView) {
            // Removes the default width cap so the expanded field can span the toolbar.
            sv.maxWidth = Integer.MAX_VALUE
            sv.setOnQueryTextListener(object : DebouncedQueryTextListener() {
                override fun onQueryDebounce(text: String) {
                    presenter.onSearchChange(text)
                }
            })
            searchView = sv
            searchItem = item
            presenter.onMenuPrepared()
        }
    }

    override fun bindView(view: View) {
        super.bindView(view)
        recyclerView.addItemDecoration(StubPaddingNoImageLineDecorator(context) { _, _ -> false })
        toolbar.setNavigationOnClickListener { presenter.back() }
        // The menu has to be inflated before prepareSearchView looks up the search item in it.
        toolbar.inflateMenu(menuResourceId)
        val menu = toolbar.menu
        prepareSearchView(menu)
        toolbar.setOnMenuItemClickListener { item ->
            onMenuItemSelected(item)
        }
        if (isTablet) {
            // On tablets a tap on the root view closes the screen, just like back navigation.
            view.setOnClickListener { presenter.back() }
        }
    }

    fun collapseSearch() {
        searchItem?.collapseActionView()
    }

    fun showSearchButton() {
            searchItem?.isVisible = true
    }

}
