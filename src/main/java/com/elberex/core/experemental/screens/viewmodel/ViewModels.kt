/*
 * Lazily fetches a view model from the screen's ViewModelStore, which creates it through the
 * assembly on first request. The view model is then attached so the screen carries out its events.
 */
package com.elberex.core.experemental.screens.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elberex.core.app.BaseApp
import com.elberex.core.experemental.screens.ElberexScreen
import kotlinx.coroutines.CoroutineScope

/**
 * The screen's view model, built by the assembly once and kept while the screen lives.
 */
inline fun <reified VM : ElberexViewModel> ElberexScreen.viewModels(): Lazy<VM> = lazy {
    val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            BaseApp.getApplication().assembly.getInstance(modelClass)
    }
    // Collection starts on this first access, so events the view model sends before it are lost.
    ViewModelProvider(this, factory)[VM::class.java].also { attach(it) }
}

/**
 * Runs while the screen lives.
 */
val ElberexScreen.lifeCycleScope: CoroutineScope
    get() = scope
