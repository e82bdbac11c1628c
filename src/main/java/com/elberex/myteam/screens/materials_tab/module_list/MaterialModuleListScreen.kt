/*
 * Shows a manager's modules in a RecyclerView fed by the view model's result flow. onCreate sets
 * up the adapter, the pull-to-refresh and the flow collector before the first request, so every
 * result reaches the list. Both the refresh gesture and screen creation call request with the same
 * manager id. Tapping a row navigates to an app link built from the module's type and id.
 */
package com.elberex.myteam.screens.materials_tab.module_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.common_utils.navigation.Navigation
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.core.experemental.screens.viewmodel.lifeCycleScope
import com.elberex.core.experemental.screens.viewmodel.viewModels
import com.elberex.core.screens.BaseRouter
import com.elberex.myteam.R
import com.elberex.myteam.screens.materials_tab.module_list.adapter.MaterialModuleListAdapter
import com.elberex.screens.ScreenArguments
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout
import kotlinx.coroutines.launch

/**
 * The material modules a manager can look into; a module opens its materials.
 */
class MaterialModuleListScreen : ElberexScreen() {

    /**
     * The manager whose team's modules are listed; it is passed to every request.
     */
    class Arguments(val managerId: Int) : ScreenArguments

    private val viewModel: MaterialModuleListViewModel by viewModels()

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup): View =
        layoutInflater.inflate(R.layout.screen_material_module_list, container, false)

    override fun onCreate() {
        // The screen must be opened with this Arguments type, or the cast throws a
        // ClassCastException.
        val managerId = (arguments as Arguments).managerId
        val refreshLayout: SwipyRefreshLayout = root.findViewById(R.id.refresh)
        val list: RecyclerView = root.findViewById(R.id.list)
        val adapter = MaterialModuleListAdapter {
            // For example, a module with type task and id 3 opens BaseRouter.link of team,
            // materials, task and 3.
            navigate(Navigation.Link(BaseRouter.link("team", "materials", it.type, it.id)))
        }
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        refreshLayout.setOnRefreshListener { viewModel.request(managerId) }
        // The collection runs in lifeCycleScope, so it stops with the screen; ResultCollector gets
        // the refresh layout, the screen, the adapter and the empty view to render each result.
        lifeCycleScope.launch {
            viewModel.resultFlow.collect(ResultCollector(refreshLayout, this@MaterialModuleListScreen, adapter, root.findViewById(R.id.empty_view)))
        }
        // The first load starts after the collector is launched; because a StateFlow replays its
        // current value, the collector still gets the latest state if it subscribes late.
        viewModel.request(managerId)
    }
}
