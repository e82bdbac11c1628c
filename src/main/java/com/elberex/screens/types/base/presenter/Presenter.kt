/*
 * Holds a screen's router, view, interactor and arguments, filled once by attach, and receives the
 * lifecycle calls AndroidView forwards. back needs the view to be an AndroidView.
 */
package com.elberex.screens.types.base.presenter

import com.elberex.screens.ResultScreenArguments
import com.elberex.screens.android.screen.base.AndroidView

/**
 * The logic of an MVP screen: reacts to its view and moves on through its router.
 */
abstract class Presenter<R : Any, V : Any, I : Any, A : Any> {

    lateinit var router: R
    lateinit var view: V
    lateinit var interactor: I
    lateinit var arguments: A

    @Suppress("UNCHECKED_CAST")
    fun attach(router: Any, view: Any, interactor: Any, arguments: Any) {
        this.router = router as R
        this.view = view as V
        this.interactor = interactor as I
        this.arguments = arguments as A
    }

    open fun viewCreated() {}

    open fun showed() {}

    open fun hided() {}

    open fun destroy() {}

    /**
     * Closes the screen.
     */
    open fun back() {
        (view as AndroidView<*>).activity.closeScreen()
    }

    open fun setResultArguments(arguments: ResultScreenArguments) {}
}
