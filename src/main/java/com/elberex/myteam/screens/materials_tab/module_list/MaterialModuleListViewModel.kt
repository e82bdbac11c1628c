/*
 * Loads a manager's modules through GetModuleListUseCase and publishes each step on one StateFlow:
 * first Loading, then Success with the list or Error with the thrown exception.
 */
package com.elberex.myteam.screens.materials_tab.module_list

import androidx.lifecycle.viewModelScope
import com.elberex.core.experemental.screens.viewmodel.ElberexViewModel
import com.elberex.myteam.data.models.MaterialModuleModel
import com.elberex.myteam.usecase.GetModuleListUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MaterialModuleListViewModel(
    private val getModuleListUseCase: GetModuleListUseCase
) : ElberexViewModel() {

    /**
     * Starts as Loading, so a collector sees a loading state before the first request finishes.
     */
    val resultFlow = MutableStateFlow<Result>(Result.Loading())

    sealed class Result {
        class Loading : Result()
        class Success(val items: List<MaterialModuleModel>) : Result()
        class Error(val t: Throwable) : Result()
    }

    fun request(managerId: Int) {
        viewModelScope.launch {
            // A new Loading instance each time; the classes don't override equals, so the
            // StateFlow emits it even when the previous value was also Loading.
            resultFlow.emit(Result.Loading())
            resultFlow.emit(
                try {
                    Result.Success(getModuleListUseCase.execute(managerId))
                } catch (t: Throwable) {
                    Result.Error(t)
                }
            )
        }
    }
}
