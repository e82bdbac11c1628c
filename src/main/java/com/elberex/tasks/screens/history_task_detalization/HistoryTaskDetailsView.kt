package com.elberex.tasks.screens.history_task_detalization

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.data.ComponentData
import com.elberex.core.services.Notifier
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.tasks.R
import com.elberex.tasks.screens.history_task_detalization.adapter.HistoryTaskDetailsAdapter

class HistoryTaskDetailsView : AndroidView<HistoryTaskDetailsPresenter>() {

    private val list: RecyclerView by lazy { root.findViewById(R.id.list) }
    private val adapter by lazy { HistoryTaskDetailsAdapter(presenter) }

    override fun getLayoutId(): Int = R.layout.screen_history_task_details

    override fun bindView(view: View) {
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    fun setItems(items: List<ComponentData>) = adapter.setItems(items)

    fun scrollTo(item: ComponentData) = list.scrollToPosition(adapter.items.indexOf(item))

    fun showToast(text: String?) = Notifier.notify(root, text, Notifier.Length.LONG)
}
