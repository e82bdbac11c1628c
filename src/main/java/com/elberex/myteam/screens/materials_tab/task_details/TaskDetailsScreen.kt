/*
 * Shows one task attempt (the user, the task status and the submitted answers) and lets the
 * reviewer accept or decline it with comments. onCreate wires the views and starts two collectors:
 * stateFlow drives the list, the empty view, the toolbar title and the review buttons, and
 * reviewFlow reloads the data when it emits true. The accept and decline buttons open a bottom
 * sheet that gathers per-answer comments from the adapter plus a general comment, then passes them
 * to viewModel.sendReview. The comment text and the review-allowed flag are kept in fields so they
 * survive dialog reopening and keyboard changes. The keyboard listener is registered in onCreate
 * and released in onDestroy.
 */
package com.elberex.myteam.screens.materials_tab.task_details

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.common_utils.navigation.Navigation
import com.elberex.commonresources.data.api.Image
import com.elberex.commonresources.views.EmptyFrameView
import com.elberex.commonresources.views.elberex_edit_text.ElberexEditText
import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dp
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.core.experemental.screens.notification.Message
import com.elberex.core.experemental.screens.viewmodel.lifeCycleScope
import com.elberex.core.experemental.screens.viewmodel.viewModels
import com.elberex.core.gone
import com.elberex.core.hideKeyboard
import com.elberex.core.screens.BaseRouter
import com.elberex.core.services.analytics.MyTeamAnalyticService
import com.elberex.core.string
import com.elberex.core.view.ElberexToolbar
import com.elberex.core.visible
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.R
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.data.models.ItemModel
import com.elberex.myteam.data.models.TaskAnswerReviewModel
import com.elberex.myteam.screens.materials_tab.task_details.adapter.TaskDetailsAdapter
import com.elberex.screens.ScreenArguments
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

/**
 * Implements ScrollListener because the adapter is built with this screen, and implements
 * KeyboardVisibilityEventListener to hide the review buttons while typing.
 */
class TaskDetailsScreen : ElberexScreen(), ScrollListener, KeyboardVisibilityEventListener {

    /**
     * Resolved from app-level injection and read only in openReviewDialog, where it widens the
     * bottom sheet.
     */
    private val isTablet = BaseApp.injectNamed(Boolean::class.java, IsTablet::class.java)
    private val analyticService: MyTeamAnalyticService =
        BaseApp.getApplication().assembly.getInstance(MyTeamAnalyticService::class.java)

    /**
     * Handle returned by registerEventListener, kept so onDestroy can unregister the listener.
     */
    private var keyboardVisibilityEventListener: Unregistrar? = null

    /**
     * All five values go to viewModel.request. If the screen's arguments are not this type,
     * nothing loads, item clicks do nothing and confirming a review sends nothing.
     */
    class Arguments(
        val contentType: String,
        val materialId: Int,
        val userId: Int,
        val attemptId: Int,
        val managerId: Int
    ) : ScreenArguments

    companion object {
        /**
         * Only ACTION_ACCEPT is sent as "accepted". Any other action, decline included, is sent as
         * "rejected".
         */
        const val ACTION_ACCEPT = "accept"
        const val ACTION_DECLINE = "decline"
    }

    private val viewModel: TaskDetailViewModel by viewModels()

    /**
     * Shared by the accept and decline dialogs and kept after dismissal, so reopening either
     * dialog prefills the last typed text.
     */
    private var reviewerComment: String = ""
    /**
     * Recomputed on each Success that has a status. onVisibilityChanged reads it so that closing
     * the keyboard does not reveal buttons for a task that cannot be reviewed.
     */
    private var isShowCheckContainer = false

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup): View =
        layoutInflater.inflate(R.layout.screen_task_details, container, false)

    override fun onCreate() {
        super.onCreate()
        analyticService.sendTaskDetailsOpenEvent()
        val toolbar: ElberexToolbar = root.findViewById(R.id.toolbar)
        val recyclerView: RecyclerView = root.findViewById(R.id.list)
        val emptyView: EmptyFrameView = root.findViewById(R.id.empty_view)
        val reviewBtnContainer: View = root.findViewById(R.id.review_btn_container)
        val btnAccept: View = root.findViewById(R.id.btn_accept)
        val btnDecline: View = root.findViewById(R.id.btn_decline)
        val adapter = TaskDetailsAdapter(this) { onItemClick(it) }

        // The returned Unregistrar ties this listener's lifetime to the screen.
        keyboardVisibilityEventListener = KeyboardVisibilityEvent.registerEventListener(context as Activity, this)

        // The adapter items are read at tap time, so comments the reviewer typed into answer rows
        // are included.
        btnAccept.setOnClickListener {
            openReviewDialog(ACTION_ACCEPT, mapFieldsForReview(adapter.items))
        }

        btnDecline.setOnClickListener {
            openReviewDialog(ACTION_DECLINE, mapFieldsForReview(adapter.items))
        }

        toolbar.setNavigationOnClickListener {
            hideKeyboard(root)
            navigate(Navigation.Back())
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Each branch switches which of emptyView and recyclerView is visible, then yields the
        // state passed to emptyView.setState.
        lifeCycleScope.launch {
            viewModel.stateFlow.collect {
                emptyView.setState(
                    when (it) {
                        is TaskDetailViewModel.Result.Loading -> {
                            emptyView.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                            EmptyFrameView.State.Loading
                        }
                        is TaskDetailViewModel.Result.Success -> {
                            emptyView.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                            // Row order is user, then status, then answers. A user, a status and 3
                            // answers give 5 rows. A null user moves the status to position 0.
                            adapter.setItems(mutableListOf<ItemModel>()
                                .apply {
                                    it.user?.let { item -> add(item) }
                                    it.status?.let { item -> add(item) }
                                    addAll(it.items)
                                })
                            it.status?.let { status ->
                                toolbar.title = status.taskTitle
                                // Both conditions are needed. For example,
                                // isCheckRequiredByManager true with status "checked" still hides
                                // the buttons.
                                isShowCheckContainer =
                                    status.isCheckRequiredByManager
                                            &&
                                            status.status == "checking"
                                if (isShowCheckContainer) {
                                    reviewBtnContainer.visible()
                                } else {
                                    reviewBtnContainer.gone()
                                }
                                // Reports the attempt through sendIsNew only while the status says
                                // it is new.
                                if (status.isNew) {
                                    (arguments as? Arguments)?.attemptId?.let { attemptId ->
                                        viewModel.sendIsNew(attemptId)
                                    }
                                }
                            }
                            EmptyFrameView.State.List
                        }
                        is TaskDetailViewModel.Result.Error -> {
                            emptyView.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                            // An error shows a no-network message and the Network empty state,
                            // whatever the cause.
                            showMessage(Message.NoNetworkError())
                            EmptyFrameView.State.Network
                        }
                    }
                )
            }
        }
        lifeCycleScope.launch {
            // A false emission is ignored. A true one repeats the initial request with the same
            // arguments.
            viewModel.reviewFlow.collect {
                if (it) {
                    (arguments as? Arguments)?.let { args ->
                        viewModel.request(
                            args.contentType,
                            args.materialId,
                            args.attemptId,
                            args.userId,
                            args.managerId
                        )
                    }
                }
            }
        }
        (arguments as? Arguments)?.let {
            // Initial load. Later loads come only from reviewFlow.
            viewModel.request(it.contentType, it.materialId, it.attemptId, it.userId, it.managerId)
        }
    }

    // Collects the reviewer comments of all commentable answers
    private fun mapFieldsForReview(items: List<ItemModel>): List<TaskAnswerReviewModel> {
        val mappedItems = mutableListOf<TaskAnswerReviewModel>()
        items.forEach {
            // Answer types yield a model and Status and User yield null, which ?.let drops. The
            // result keeps adapter order and is empty when no answer rows exist.
            when (it) {
                is ItemModel.ItemModelWithComment.File -> TaskAnswerReviewModel(
                    it.id,
                    it.type,
                    it.reviewerCommentInput
                )
                is ItemModel.ItemModelWithComment.Input -> TaskAnswerReviewModel(
                    it.id,
                    it.type,
                    it.reviewerCommentInput
                )
                is ItemModel.ItemModelWithComment.MultipleChoice -> TaskAnswerReviewModel(
                    it.id,
                    it.type,
                    it.reviewerCommentInput
                )
                is ItemModel.Status, is ItemModel.User -> null
            }?.let { model -> mappedItems.add(model) }
        }
        return mappedItems
    }

    /**
     * Clicks do nothing when arguments are missing. Only user, status and file rows react.
     */
    private fun onItemClick(item: ItemModel) {
        (arguments as? Arguments)?.let {
            when (item) {
                is ItemModel.User -> {
                    analyticService.sendTaskDetailsUserStatOpenEvent()
                    // Opens employee details built from the row's id, name and avatar, with an
                    // empty HeaderData and the manager id from the arguments.
                    navigate(
                        MyTeamAndroidRouter.toEmployeeDetailsScreen(
                            EmployeeListBean(
                                item.id,
                                item.name,
                                item.avatar
                            ),
                            HeaderData(),
                            it.managerId
                        )
                    )
                }
                is ItemModel.Status -> {
                    navigate(
                        BaseRouter.navigateToTaskDetailsAboutScreen(
                            item.aboutTask.image,
                            item.aboutTask.description
                        )
                    )
                }
                is ItemModel.ItemModelWithComment.File -> {
                    analyticService.sendTaskDetailsFileOpenEvent()
                    // Images open in the in-app viewer. Any other file type is handed to the
                    // system as an ACTION_VIEW intent on the file's url.
                    if (item.type == ItemModel.TYPE_IMAGE) {
                        navigate(BaseRouter.navigateToFullImageScreen(Image(item.file)))
                    } else {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.file.url))
                        context.startActivity(intent)
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun openReviewDialog(
        action: String,
        items: List<TaskAnswerReviewModel>,
    ) {
        // A new dialog and view are built on each open. Only reviewerComment carries over between
        // them.
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogRound)
        val parentView = LayoutInflater.from(context).inflate(R.layout.dialog_task_review, root, false)
        val cancelBtn = parentView.findViewById<View>(R.id.close)
        val resourceText = parentView.findViewById<RadioButton>(R.id.status)
        val confirmBtn = parentView.findViewById<View>(R.id.confirm_btn)
        val commentField = parentView.findViewById<ElberexEditText>(R.id.comment)

        // Prefill must happen before the watcher is attached, or setText would fire onTextChanged
        // for the old value.
        commentField.setText(reviewerComment)
        commentField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Updated on every keystroke, so the text is kept even when the dialog is closed
                // without confirming.
                reviewerComment = s.toString()
            }
        })
        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }
        // The label and its activated state follow the action. An unknown action hides the label
        // with empty text.
        resourceText.text = when (action) {
            ACTION_ACCEPT -> {
                resourceText.isActivated = true
                context.string(R.string.common_review_status_accepted_text)
            }
            ACTION_DECLINE -> {
                resourceText.isActivated = false
                context.string(R.string.common_review_status_rejected_text)
            }
            else -> {
                resourceText.gone()
                ""
            }
        }
        confirmBtn.setOnClickListener {
            (arguments as? Arguments)?.let {
                // The items list is the snapshot mapped when the button was tapped. Answer
                // comments edited in the list while the dialog is open are not included.
                viewModel.sendReview(
                    it.contentType,
                    it.attemptId,
                    if (action == ACTION_ACCEPT) "accepted" else "rejected",
                    commentField.text.toString(),
                    items
                )
            }
            // The dialog is dismissed even when no review was sent because the arguments are
            // missing.
            dialog.dismiss()
        }
        dialog.setContentView(parentView)
        // After setContentView, the content's parent is the sheet container that carries the
        // BottomSheetBehavior, so setContentView must come first.
        val parentViewParent = parentView.parent as View
        val behavior = BottomSheetBehavior.from(parentViewParent)

        dialog.setOnShowListener {
            // Runs after layout, when parentView.height is measured, so the sheet peeks at its
            // full content height.
            behavior.peekHeight = parentView.height
        }
        dialog.show()

        // The width is applied after show, from tablet_dialog_width passed through dp. The height
        // matches the parent.
        if (isTablet) {
            dialog.window?.setLayout(
                dp(root, context.resources.getDimension(com.elberex.core.R.dimen.tablet_dialog_width)),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * Releases the keyboard listener registered in onCreate.
     */
    override fun onDestroy() {
        keyboardVisibilityEventListener?.unregister()
    }

    override fun scrollBack(position: Int) {
        // The list is looked up again on each call instead of being kept in a field.
        root.findViewById<RecyclerView>(R.id.list).scrollToPosition(position)
    }

    // Hides the review buttons while the keyboard is open
    override fun onVisibilityChanged(isOpen: Boolean) {
        val buttonsBlock: View = root.findViewById(R.id.review_btn_container)
        // The buttons stay hidden when review is not allowed. When the keyboard closes, they
        // reappear at zero alpha and fade to full opacity after a 200 ms delay.
        if (isOpen || !isShowCheckContainer) {
            buttonsBlock.gone()
        } else {
            buttonsBlock.alpha = 0f
            buttonsBlock.visible()
            buttonsBlock.animate()
                .alpha(1f)
                .setStartDelay(200)
        }
    }
}
