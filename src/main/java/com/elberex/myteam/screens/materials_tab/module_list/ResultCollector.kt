/*
 * Applies each result from the module list view model to the screen. Every result stops the
 * refresh spinner and sets the empty-frame state. An error also shows a no-network message, and a
 * success replaces the adapter's items. The empty frame is shown only while the adapter holds no
 * items.
 */
package com.elberex.myteam.screens.materials_tab.module_list

import androidx.core.view.isVisible
import com.elberex.commonresources.views.EmptyFrameView
import com.elberex.core.experemental.screens.notification.Message
import com.elberex.myteam.screens.materials_tab.module_list.adapter.MaterialModuleListAdapter
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout
import kotlinx.coroutines.flow.FlowCollector

class ResultCollector(
    private val refreshLayout: SwipyRefreshLayout,
    private val screen: MaterialModuleListScreen,
    private val adapter: MaterialModuleListAdapter,
    private val emptyView: EmptyFrameView
) : FlowCollector<MaterialModuleListViewModel.Result> {
    override suspend fun emit(value: MaterialModuleListViewModel.Result) {
        refreshLayout.isRefreshing = false
        emptyView.state = when (value) {
            is MaterialModuleListViewModel.Result.Error -> {
                screen.showMessage(Message.NoNetworkError())
                EmptyFrameView.State.Network
            }
            is MaterialModuleListViewModel.Result.Loading -> EmptyFrameView.State.Loading
            is MaterialModuleListViewModel.Result.Success -> {
                adapter.setItems(value.items)
                EmptyFrameView.State.List
            }
        }
        // This runs after setItems, so a Success with an empty list still shows the frame in its
        // List state; Loading or Error keeps the earlier items and hides the frame if any exist.
        emptyView.isVisible = adapter.itemCount == 0
    }
}
