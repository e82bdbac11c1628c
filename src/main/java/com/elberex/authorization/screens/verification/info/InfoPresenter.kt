/*
 * Runs a paged verification form. Pages of form rows are loaded through the interactor on the IO
 * dispatcher and appended to the shared items list, which the view displays. Choices made on the
 * dropdown group screen come back as result arguments. They are kept in the group repository,
 * keyed by parent id, and invalidateItems copies them into the matching rows. Sending submits
 * every row. Error keys from the server mark rows with IsErrorComponent, while a success saves the
 * user's names and routes onward.
 */
package com.elberex.authorization.screens.verification.info

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.authorization.screens.verification.info.group.InfoGroupDropDownRepository
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.app.BaseApp
import com.elberex.core.data.AdapterPositionComponent
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsErrorComponent
import com.elberex.core.data.IsGroupComponent
import com.elberex.core.data.IsSelectedComponent
import com.elberex.core.data.ParentIdComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.UserInputComponent
import com.elberex.core.data.api.ProfileBean
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.data.user.UserStorage
import com.elberex.core.module.accesscode.modules.screens.AccessCodeResultScreenArguments
import com.elberex.core.screens.select_screen.RemoveGroupArguments
import com.elberex.core.screens.select_screen.SelectResultArguments
import com.elberex.core.services.OnLoadPageFinishCallback
import com.elberex.core.services.OnRequestPageListener
import com.elberex.core.services.UpdateException
import com.elberex.screens.ResultScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Implements OnRequestPageListener so the list can request pages here. Loading, dropdown sync,
 * validation and sending all read and change the same items list.
 */
class InfoPresenter : ListPresenter<AuthRouter, InfoView, InfoInteractor, InfoArguments>(), OnComponentClickListener,
    CoroutineScope, OnRequestPageListener {

    /**
     * Coroutines launched here share one supervisor job, so one failing does not cancel the others
     * and destroy() cancels them all.
     */
    private val job = SupervisorJob()

    /**
     * Main plus the shared job, so every launch here runs on the UI thread and the view can be
     * touched directly after withContext returns.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val verificationStorage = BaseApp.getApplication().assembly.getInstance(UserVerificationStorage::class.java)

    private val errorHandler = BaseApp.getApplication().assembly.getInstance(ErrorHandler::class.java)

    private val selectionGroupRepository = BaseApp.getApplication().assembly.getInstance(InfoGroupDropDownRepository::class.java)

    /**
     * Set when a page load fails and cleared when one succeeds. showed() restarts pagination only
     * while it is true.
     */
    var errorLoading = false

    /**
     * Rows from every loaded page. The first page is preceded by interactor.getDataForInfo(), and
     * the view is given this same list.
     */
    val items = ArrayList<ComponentData>()

    private val userStorage = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)

    override fun viewCreated() {
        super.viewCreated()
        initPagination()
    }

    override fun onLoadPage(page: Int, onLoadCallback: OnLoadPageFinishCallback) {
        launch(coroutineContext) {
            try {
                val (list, meta) = withContext(Dispatchers.IO) {
                    interactor.loadPage(page)
                }
                // Page 0 or 1 counts as a fresh start: old rows are dropped and the header data is
                // put back before the page's rows.
                if (page <= 1) {
                    items.clear()
                    items.addAll(interactor.getDataForInfo())
                }
                items.addAll(list)
                errorLoading = false
                view.setData(items)
                // Reports whether this was the last page. With meta or pagination missing, the let
                // gives null and null != false is true, so paging stops. With page 2 of 3 the let
                // gives false, false != false is false, and more pages are requested.
                onLoadCallback.onLoadPageFinished(meta?.pagination?.let {
                    it.currentPage == it.pagesCount
                } != false)
            } catch (e: Throwable) {
                e.printStackTrace()
                errorLoading = true
                view.fadeOutProgress()
                // An UpdateException with code 4009 only hides progress and reports the error to
                // the callback. Every other failure also shows the network error.
                if ((e as? UpdateException)?.errorCode != 4009) view.showNetworkError()
                onLoadCallback.onLoadPageError()
            }
        }
    }

    override fun showed() {
        super.showed()
        if (errorLoading) {
            initPagination()
        }
        // Runs on every show so selections made on the group screen reach the form.
        invalidateItems()
    }

    // Syncs dropdown group inputs with the selections stored in the repository and refreshes changed rows
    private fun invalidateItems() {
        val dataMap = selectionGroupRepository.fetch()
        // The filter also changes rows. It considers rows without IsSelectedComponent that have
        // type "dropdown", an IsGroupComponent and a parent id. Each row's input is compared with
        // the name of the first stored pair for that parent. Example: map {7: [(12, "A")]} and a
        // row with parent 7 and input "" gives id 12 and input "A". If 7 has no entry and the
        // input is "B", the row is reset to id 0 and input "". Only rows that changed are kept for
        // refresh.
        items.filter {
            !it.contains(IsSelectedComponent)
                    && it.data[TypeStringComponent::class.java]?.let { it as? TypeStringComponent }?.type == "dropdown"
                    && it.data[IsGroupComponent::class.java]?.let { it as? IsGroupComponent }?.let { _ ->
                val id = it.data[ParentIdComponent::class.java]?.let { it as? ParentIdComponent }?.id
                if (id != null) {
                    val list = dataMap[id]
                    val firstItem = list?.firstOrNull()
                    val input = it.data[UserInputComponent::class.java]?.let { it as? UserInputComponent }?.input
                    val needUpdate = input != (firstItem?.second ?: "")
                    if (needUpdate) {
                        it += IdComponent(firstItem?.first ?: 0)
                        it -= IsErrorComponent
                        it.data[UserInputComponent::class.java]?.let { it as? UserInputComponent }?.input =
                            firstItem?.second ?: ""
                    }
                    needUpdate
                } else false
            } == true
        }.forEach {
            // A changed row without an AdapterPositionComponent is updated but not redrawn.
            it.data[AdapterPositionComponent::class.java]?.let { it as? AdapterPositionComponent }?.position?.let {
                view.refreshItem(it)
            }
        }
    }

    /**
     * Cancels every coroutine under the job and drops the stored group selections.
     */
    override fun destroy() {
        super.destroy()
        job.cancel()
        selectionGroupRepository.clear()
    }

    private fun sendInfo(items: List<ComponentData>) {
        launch {
            try {
                // An offline check comes first. It shows error 50001 before any progress or error
                // marks are touched.
                if (!interactor.isOnline()) {
                    showError(50001)
                    return@launch
                }
                view.fadeInProgress()
                var minErrorPosition: Int? = null
                val errorPositions = mutableListOf<Int>()
                // Clears the previous error marks and remembers their positions, so that a failed
                // response also redraws rows that are no longer in error.
                items.forEach { component ->
                    if (component.contains(IsErrorComponent)) {
                        component -= IsErrorComponent
                        component.data[AdapterPositionComponent::class.java]?.let { it as? AdapterPositionComponent }
                            ?.let {
                                errorPositions.add(it.position)
                            }
                    }
                }
                val response = interactor.infoRequest(items)
                if (response.error != null) {
                    // Each log key marks the rows whose category equals it or whose parent id
                    // equals its integer value. Key "5" matches parent id 5. A non-numeric key
                    // gives null from toIntOrNull and can match only a category. A matched group's
                    // stored selection is removed, and the smallest marked position is kept as the
                    // scroll target.
                    val log = response.error.log as Map<String, Any>?
                    log?.keys?.forEach { error ->
                        items.forEach { item ->
                            val category = item.data[CategoryComponent::class.java]?.let { it as? CategoryComponent }?.category
                            val parentId = item.data[ParentIdComponent::class.java]?.let { it as? ParentIdComponent }?.id
                            if (category == error || (parentId != null && parentId == error.toIntOrNull())) {
                                item += IsErrorComponent
                                parentId?.let { selectionGroupRepository.remove(it) }
                                item.data[AdapterPositionComponent::class.java]?.let { it as? AdapterPositionComponent }?.let {
                                    errorPositions.add(it.position)
                                    minErrorPosition = minErrorPosition?.let { min -> minOf(it.position, min) } ?: it.position
                                }
                            }
                        }
                    }
                    errorPositions.forEach {
                        view.refreshItem(it)
                    }
                    minErrorPosition?.let { view.scrollToPosition(it) }
                    view.showInvalidFieldError()
                } else {
                    // On success the first-name and last-name inputs are found by category. Either
                    // one is null if its row or input is missing, and both are saved as they are.
                    items.find { it.data[CategoryComponent::class.java]?.let { it as? CategoryComponent }?.category == ProfileBean.FIELD_FIRST_NAME }?.data?.get(
                        UserInputComponent::class.java
                    )?.let {
                        (it as? UserInputComponent)?.input
                    }.let { firstName ->
                        items.find { it.data[CategoryComponent::class.java]?.let { it as? CategoryComponent }?.category == ProfileBean.FIELD_LAST_NAME }?.data?.get(UserInputComponent::class.java)?.let {
                            (it as? UserInputComponent)?.input
                        }.let { lastName ->
                            userStorage.setFirstAndLastName(firstName, lastName)
                            // Removes "info" from the stored verification screens before routing,
                            // using the maximum progress from the arguments.
                            verificationStorage.removeScreen("info")
                            router.goToSplashOrVerification(arguments.maxProgress)
                        }
                    }
                }
                // Progress is hidden after both the error and the success branch. An exception
                // hides it too and shows the 50001 message.
                view.fadeOutProgress()
            } catch (e: Throwable) {
                view.fadeOutProgress()
                showError(50001)
                e.printStackTrace()
            }
        }
    }

    override fun back() {
        router.goBackAndStartLogin()
    }

    private fun setProgress() {
        view.setProgress(arguments.currentProgress, arguments.maxProgress)
    }

    private fun showError(code: Int, screen: Any? = null, offset: Int = 0) {
        // Turns the code into text through the error handler and shows it as a toast.
        val message = errorHandler.getStringForErrorWithContext(code)
        view.showToast(message)
    }

    fun onSendBtnClick() {
        sendInfo(items)
    }

    override fun onComponentClick(item: ComponentData, argument: String?) {
        // "focus" hides the keyboard, "click" on a dropdown row with a description opens the group
        // screen, and "update" re-checks the send button.
        when (argument) {
            "focus" -> view.hideKeyboard()
            "click" -> {
                if (item.data[TypeStringComponent::class.java]?.let { it as? TypeStringComponent }?.type == "dropdown") {
                    val title = item.data[DescriptionComponent::class.java]?.let { it as? DescriptionComponent }?.description
                    if (title != null) {
                        val parentId = item.data[ParentIdComponent::class.java]?.let { it as? ParentIdComponent }?.id
                        val list = selectionGroupRepository.fetch()[parentId]
                        if (parentId != null) {
                            // Opens the group screen on the id of the first stored selection, or
                            // on the parent id when nothing is stored yet.
                            onGroupDropDownClick(title, list?.firstOrNull()?.first ?: parentId, parentId)
                        }
                    }
                }
            }
            "update" -> {
                verifyInfoFields()
            }
        }
    }

    private fun verifyInfoFields() {
        // The button is disabled if any row with a UserInputComponent has empty input. Rows
        // without one are ignored, so a list with no inputs leaves it enabled.
        if (items.mapNotNull {
                it.data[UserInputComponent::class.java]?.let { it as? UserInputComponent }
            }.any { it.input.isEmpty() }) view.disableSendBtn()
        else {
            view.enableSendBtn()
        }
    }

    fun onGroupDropDownClick(title: String, id: Int, parentId: Int) {
        view.hideKeyboard()
        try {
            // An exception from the online check or from routing shows the network error instead
            // of crashing.
            if (interactor.isOnline()) router.startInfoGroupScreen(title, id, parentId) else view.showNetworkError()
        } catch (e: Throwable) {
            view.showNetworkError()
            e.printStackTrace()
        }
    }

    override fun setResultArguments(arguments: ResultScreenArguments) {
        super.setResultArguments(arguments)
        // Returning from the access code screen restarts paging and re-syncs the dropdown rows.
        if (arguments is AccessCodeResultScreenArguments) {
            initPagination()
            invalidateItems()
        }
        if (arguments is SelectResultArguments) {
            // The group's stored entry is removed before adding, so the new pair becomes the only
            // and first one that invalidateItems reads.
            selectionGroupRepository.remove(arguments.parentId)
            selectionGroupRepository.add(arguments.parentId, arguments.id to arguments.name)
            invalidateItems()
        } else if (arguments is RemoveGroupArguments) {
            selectionGroupRepository.remove(arguments.id)
            // Drops the group's selection and every row with that parent id, then gives the view
            // the shorter list before re-syncing.
            items.removeAll { it.data[ParentIdComponent::class.java]?.let { it as? ParentIdComponent }?.id == arguments.id }
            view.setData(items)
            invalidateItems()
        }
    }

    /**
     * Resets the view's paging and redraws the progress bar from the current and maximum progress
     * in the arguments.
     */
    private fun initPagination() {
        view.resetPagination()
        setProgress()
    }

}
