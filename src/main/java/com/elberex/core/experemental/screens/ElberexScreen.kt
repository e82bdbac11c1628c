/*
 * Ties a view model to the stack-screen lifecycle. onScreenCreate stores the activity, builds the
 * view and calls onCreate. Being shown or hidden maps to onResume and onPause. Destroying runs
 * onDestroy, then stops event collection and clears the view models. attach collects a view
 * model's events on the main scope and carries each one out: navigations go to the activity,
 * messages to the notifier, and dialogs are created and shown.
 */
package com.elberex.core.experemental.screens

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.elberex.common_utils.navigation.Navigation
import com.elberex.common_utils.notification.Dialog
import com.elberex.common_utils.notification.Message
import com.elberex.core.experemental.screens.viewmodel.ElberexViewModel
import com.elberex.core.services.Notifier
import com.elberex.screens.ResultScreenArguments
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.app.activity.BaseModuleActivity
import com.elberex.screens.android.app.activity.StackScreen
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A screen with a view model: builds its view, and carries out what the view model asks.
 */
abstract class ElberexScreen : StackScreen, ViewModelStoreOwner {

    lateinit var root: ViewGroup
    lateinit var context: Context
    lateinit var activity: BaseModuleActivity
    var arguments: ScreenArguments? = null

    override val viewModelStore = ViewModelStore()
    val scope = MainScope()

    abstract fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup): View

    open fun onCreate() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onDestroy() {}

    open fun onResult(arguments: ResultScreenArguments) {}

    fun navigate(navigation: Navigation) = activity.navigate(navigation)

    /**
     * Needs root and context, so it works only after onScreenCreate.
     */
    fun showMessage(message: Message) = Notifier.notify(root, message.text(context), Notifier.Length.LONG)

    fun attach(viewModel: ElberexViewModel) {
        scope.launch {
            // Events of any other type are ignored. Collection lasts until the scope is cancelled
            // on destroy.
            viewModel.events.collect {
                when (it) {
                    is Navigation -> navigate(it)
                    is Message -> showMessage(it)
                    is Dialog -> it.create(context).show()
                }
            }
        }
    }

    override fun onScreenCreate(activity: BaseModuleActivity, container: ViewGroup): View {
        // Activity and context are set before onCreateView, so building the view, and anything
        // that triggers, can use them.
        this.activity = activity
        context = activity
        // onCreateView must return a ViewGroup, or this cast throws.
        root = onCreateView(LayoutInflater.from(activity), container) as ViewGroup
        onCreate()
        return root
    }

    override fun onScreenShown() = onResume()

    override fun onScreenHidden() = onPause()

    override fun onScreenDestroy() {
        // onDestroy runs first so subclasses can still use the scope. Clearing the store
        // afterwards clears the screen's view models.
        onDestroy()
        scope.cancel()
        viewModelStore.clear()
    }

    override fun onScreenBack() = navigate(Navigation.Back())

    override fun onScreenResult(arguments: ResultScreenArguments) = onResult(arguments)
}
