/*
 * Each request becomes an event on one flow, which ElberexScreen.attach collects.
 */
package com.elberex.core.experemental.screens.viewmodel

import androidx.lifecycle.ViewModel
import com.elberex.common_utils.navigation.Navigation
import com.elberex.common_utils.notification.Dialog
import com.elberex.common_utils.notification.Message
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The logic of an [com.elberex.core.experemental.screens.ElberexScreen]: its screen carries out
 * the navigations, messages and dialogs it asks for.
 */
abstract class ElberexViewModel : ViewModel() {

    /**
     * There is no replay: an event sent while no screen collects is lost. Up to 16 events can wait
     * for a slow collector; past that, tryEmit drops the event rather than suspend.
     */
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    fun navigate(navigation: Navigation) {
        events.tryEmit(navigation)
    }

    fun message(message: Message) {
        events.tryEmit(message)
    }

    fun dialog(dialog: Dialog) {
        events.tryEmit(dialog)
    }
}
