/*
 * Each screen is kept paired with its view in a list whose last entry is the top, and all views
 * sit in a single FrameLayout. startScreen notifies the old top before the new screen is created
 * and shown; closeScreen undoes this step by step and finishes the activity when no screen is
 * left. navigate maps Navigation values onto these calls or onto an ACTION_VIEW intent, and back
 * and up presses go to the top screen first.
 */
package com.elberex.screens.android.app.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.elberex.common_utils.navigation.Navigation
import com.elberex.core.app.BaseApp
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.ResultScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.presenter.Presenter

/**
 * Hosts the app's screens as a stack: the top one shows, the ones below are hidden unless the top
 * one is transparent.
 */
open class BaseModuleActivity : AppCompatActivity() {

    /**
     * Each view is kept with its screen, so closeScreen can remove exactly that view and show the
     * one below again.
     */
    private val stack = ArrayList<Pair<StackScreen, View>>()
    private lateinit var container: FrameLayout
    /**
     * Holds a callback for one result only; onActivityResult clears it.
     */
    private var activityResult: ((Int, Int, Intent?) -> Unit)? = null

    val currentScreen: StackScreen? get() = stack.lastOrNull()?.first

    val screensCount: Int get() = stack.size

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = FrameLayout(this)
        setContentView(container)
    }

    fun startScreen(screen: StackScreen) {
        stack.lastOrNull()?.let { (top, view) ->
            top.onScreenHidden()
            if (!screen.isTransparent()) view.visibility = View.GONE
        }
        // The new screen gets onScreenShown only after its view is in the container and on the
        // stack, so currentScreen already returns it at that point.
        val view = screen.onScreenCreate(this, container)
        container.addView(view)
        stack.add(screen to view)
        screen.onScreenShown()
    }

    /**
     * Builds the view of an MVP screen through the assembly and opens it with its presenter.
     */
    fun <P : Presenter<*, *, *, *>> startScreen(
        viewClass: Class<out AndroidView<P>>, presenter: P, router: Any, interactor: Any, arguments: Any
    ) {
        // The view instance comes from the assembly by class; the presenter is set on the view
        // before attach receives the router, view, interactor and arguments.
        val view = BaseApp.getApplication().assembly.getInstance(viewClass)
        view.setPresenter(presenter)
        presenter.attach(router, view, interactor, arguments)
        startScreen(view)
    }

    /**
     * Closes the top screen, handing [result] to the one below; the last screen closes the activity.
     */
    fun closeScreen(result: ResultScreenArguments? = null) {
        // With an empty stack there is nothing to close, so the activity finishes.
        val (screen, view) = stack.removeLastOrNull() ?: return finish()
        screen.onScreenHidden()
        container.removeView(view)
        screen.onScreenDestroy()
        val (below, belowView) = stack.lastOrNull() ?: return finish()
        // Shown again in case an opaque screen had hidden it; the result reaches the screen before
        // its onScreenShown.
        belowView.visibility = View.VISIBLE
        result?.let { below.onScreenResult(it) }
        below.onScreenShown()
    }

    /**
     * Opens an app link of a screen that another part of the app shows.
     */
    fun openLink(url: String) {
        // ACTION_VIEW leaves it to the system to find a matching intent filter; if nothing handles
        // the url, startActivity throws ActivityNotFoundException.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun navigate(navigation: Navigation) {
        // For Forward, the assembly must return an ElberexScreen for the class, and the arguments
        // must be ScreenArguments or null, or the cast throws.
        when (navigation) {
            is Navigation.Back -> closeScreen()
            is Navigation.Link -> openLink(navigation.url)
            is Navigation.Forward -> startScreen(
                (BaseApp.getApplication().assembly.getInstance(navigation.screen) as ElberexScreen)
                    .apply { arguments = navigation.arguments as ScreenArguments? }
            )
        }
    }

    /**
     * Hands the next activity result to [callback].
     */
    fun requestActivityResult(callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        // A later call replaces a callback that hasn't fired yet.
        activityResult = callback
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // also clears the field before invoke runs, so the callback fires at most once and may
        // register a new one from inside itself.
        activityResult?.also { activityResult = null }?.invoke(requestCode, resultCode, data)
    }

    /**
     * The action bar's back or close icon closes the current screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        // When there is no current screen, the default up handling runs instead.
        currentScreen?.onScreenBack() ?: return super.onSupportNavigateUp()
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // When there is no current screen, the activity's default back handling runs.
        currentScreen?.onScreenBack() ?: super.onBackPressed()
    }
}
