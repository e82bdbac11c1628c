/*
 * Loads one task attempt's details, marks the attempt as no longer new, and submits a reviewer's
 * verdict, each in a viewModelScope coroutine. Details go to stateFlow, which starts as Loading
 * and becomes Success or Error; review outcomes go to reviewFlow, which starts false. Messages,
 * dialogs and back navigation go through the ElberexViewModel helpers, so the screen reacts to
 * both flows and to those events.
 */
package com.elberex.myteam.screens.materials_tab.task_details

import androidx.lifecycle.viewModelScope
import com.elberex.common_utils.navigation.Navigation
import com.elberex.common_utils.notification.Message
import com.elberex.core.experemental.screens.viewmodel.ElberexViewModel
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.myteam.R
import com.elberex.myteam.data.models.ItemModel
import com.elberex.myteam.data.models.TaskAnswerReviewModel
import com.elberex.myteam.usecase.ClearIsNewUseCase
import com.elberex.myteam.usecase.GetTaskDetailsUseCase
import com.elberex.myteam.usecase.SetTaskReviewUseCase
import com.elberex.myteam.usecase.UpdateNewCountUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class TaskDetailViewModel(
    private val getTaskDetailsUseCases: GetTaskDetailsUseCase,
    private val setTaskReviewUseCase: SetTaskReviewUseCase,
    private val clearIsNewUseCase: ClearIsNewUseCase,
    private val networkStateProvider: NetworkStateProvider,
    private val updateNewCountUseCase: UpdateNewCountUseCase
) : ElberexViewModel() {

    val stateFlow = MutableStateFlow<Result>(Result.Loading())
    /**
     * Becomes true once a review request returns without throwing, whether or not the server
     * accepted it, and false when the call throws.
     */
    val reviewFlow = MutableStateFlow(false)

    sealed class Result {
        class Loading : Result()

        class Success(
            val user: ItemModel.User?,
            val status: ItemModel.Status?,
            val items: List<ItemModel>
        ) : Result()

        class Error(
            val t: Throwable
        ) : Result()
    }

    fun request(contentType: String, materialId: Int, attemptId: Int, userId: Int, managerId: Int) {
        viewModelScope.launch {
            try {
                val result = getTaskDetailsUseCases.execute(
                    GetTaskDetailsUseCase.Argument(
                        contentType,
                        materialId,
                        attemptId,
                        userId,
                        managerId
                    )
                )
                stateFlow.emit(Result.Success(result.user, result.status, result.items))
            } catch (t: Throwable) {
                t.printStackTrace()
                // Any exception, network failures included, ends in Error carrying the cause, and
                // the request is not retried.
                stateFlow.emit(Result.Error(t))
            }
        }
    }

    fun sendIsNew(attemptId: Int) {
        viewModelScope.launch {
            try {
                // The map keys ids by content kind; here it holds just this attempt under "task",
                // so only that attempt is cleared.
                val idMap = mutableMapOf<String, MutableList<Int>>()
                idMap["task"] = mutableListOf(attemptId)
                clearIsNewUseCase.execute(ClearIsNewUseCase.Argument(idMap))
                // Runs only after the clear succeeds, so the "team" new-item count is refreshed
                // afterwards; a failure in either call is only logged.
                updateNewCountUseCase.execute(UpdateNewCountUseCase.Arguments("team", null))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    fun sendReview(contentType: String, attemptId: Int, status: String, comment: String, fields: List<TaskAnswerReviewModel>) {
        // Connectivity is checked before launching, so no request starts offline and the screen
        // gets the no-network message instead.
        if (!networkStateProvider.isConnected()) {
            return message(com.elberex.core.experemental.screens.notification.Message.NoNetworkError())
        }
        viewModelScope.launch {
            try {
                val result = setTaskReviewUseCase.execute(
                    SetTaskReviewUseCase.Argument(
                        contentType,
                        attemptId,
                        status,
                        comment,
                        fields
                    )
                )
                // success is nullable, so a null value counts as a failure and falls to the error
                // branch.
                if (result.success == true) {
                    message(Message.Resource(R.string.common_task_verified_hint_text))
                    navigate(
                        Navigation.Back()
                    )
                } else {
                    val code = result.error?.code
                    // Codes 13006 and 13007 open a ReviewErrorDialog whose callback navigates
                    // back; any other failure, including a missing code, shows the no-network
                    // message.
                    when (code) {
                        13006, 13007 -> {
                            dialog(ReviewErrorDialog(code ?: 0) { navigate(Navigation.Back()) })
                        }
                        else -> message(com.elberex.core.experemental.screens.notification.Message.NoNetworkError())
                    }
                }
                reviewFlow.emit(true)
            } catch (t: Throwable) {
                reviewFlow.emit(false)
                t.printStackTrace()
            }
        }
    }
}
