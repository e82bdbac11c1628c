package com.elberex.screens.android.screen.list

import com.elberex.core.services.OnRequestPageListener
import com.elberex.screens.types.base.presenter.Presenter

/**
 * The logic of a list screen: loads the pages its [ListAndroidView] asks for.
 */
abstract class ListPresenter<R : Any, V : Any, I : Any, A : Any> : Presenter<R, V, I, A>(), OnRequestPageListener
