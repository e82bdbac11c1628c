/*
 * Publishes a message's loading state in articleFlow. request resets it to Loading; then both
 * request and requestLike launch in viewModelScope and set Success with the answer, or Error with
 * whatever was thrown.
 */
package com.elberex.message_chat.screens.messages.article

import androidx.lifecycle.viewModelScope
import com.elberex.core.experemental.screens.viewmodel.ElberexViewModel
import com.elberex.message_chat.data.MessagesApiService
import com.elberex.message_chat.data.model.MessageModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MessageArticleViewModel(private val service: MessagesApiService) : ElberexViewModel() {

    sealed class Result {
        object Loading : Result()
        class Success(val message: MessageModel) : Result()
        class Error(val t: Throwable) : Result()
    }

    val articleFlow = MutableStateFlow<Result>(Result.Loading)

    fun request(id: Int) {
        articleFlow.value = Result.Loading
        load { service.getMessage(id) }
    }

    /**
     * There is no Loading step here, so the shown message stays until the like's answer replaces
     * it.
     */
    fun requestLike(id: Int, like: Boolean) = load { service.setLike(id, MessagesApiService.LikeBody(like)) }

    private fun load(call: suspend () -> MessageModel) {
        viewModelScope.launch {
            // Whichever launched call finishes last sets the state.
            articleFlow.value = try {
                Result.Success(call())
            } catch (t: Throwable) {
                Result.Error(t)
            }
        }
    }
}
