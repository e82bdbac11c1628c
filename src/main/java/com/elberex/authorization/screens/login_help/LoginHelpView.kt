/*
 * Shows the support options as a vertical list under a toolbar. The view objects are looked up
 * lazily from the inflated root, so they are first touched in bindView.
 */
package com.elberex.authorization.screens.login_help

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.authorization.R
import com.elberex.authorization.data.models.SupportItemModel
import com.elberex.core.view.ElberexToolbar
import com.elberex.screens.android.screen.base.AndroidView

class LoginHelpView : AndroidView<LoginHelpPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_login_help

    private val toolbar: ElberexToolbar by lazy { root.findViewById(R.id.toolbar) }

    private val list: RecyclerView by lazy { root.findViewById(R.id.support_list) }

    override fun bindView(view: View) {
        // The toolbar's navigation button hands back navigation to the presenter.
        toolbar.setNavigationOnClickListener { presenter.back() }
        toolbar.title = title
        // The layout manager is set before any adapter arrives from setItems.
        list.layoutManager = LinearLayoutManager(context)
    }

    override fun getTitle(): String = context.getString(R.string.auth_login_help_title)

    fun setItems(items: List<SupportItemModel>) {
        // Each call replaces the adapter and passes the presenter along to receive taps on the
        // rows.
        list.adapter = SupportItemsAdapter(items, presenter)
    }
}
