/*
 * Binds a CommentAnswer to one list row and shows it in one of two modes, chosen by the inherited
 * isShowAnswers flag. In edit mode the row shows an editable comment field. In review mode it
 * shows the reviewer's markdown comment, capped at seven lines with a see-all button, and the
 * user's answer as read-only text. An attached-file list runs through FileListAdapter. Tapping
 * add, or a file in edit mode, opens SelectFileDialog, whose result changes answer.files and
 * answer.errors, re-runs update and reports the change to selectionListener.
 */
package com.elberex.certification.widgets.answers.mcq

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elberex.certification.R
import com.elberex.certification.data.answers.CommentAnswer
import com.elberex.certification.data.answers.FileItem
import com.elberex.certification.data.answers.FilePickItem
import com.elberex.certification.data.answers.Item
import com.elberex.certification.widgets.answers.AnswersViewHolder
import com.elberex.certification.widgets.answers.SelectionListener
import com.elberex.certification.widgets.answers.mcq.adapter.FileListAdapter
import com.elberex.core.app.BaseApp
import com.elberex.core.dialogs.SelectFileDialog
import com.elberex.core.toMarkDown
import com.elberex.core.utils.TakeImageHelper

class CommentViewHolder(
    view: View,
    val selectionListener: SelectionListener<Item>
) : AnswersViewHolder<Item>(view) {

    internal val comment: EditText = view.findViewById(
        R.id.comment
    )
    private val adminComment: TextView = view.findViewById(
        R.id.annotation_text
    )
    private val userComment: TextView = view.findViewById(
        R.id.user_comment
    )
    private val commentIcon: ImageView = view.findViewById(
        R.id.annotation_icon
    )
    private val userCommentLayout = view.findViewById<View>(
        R.id.user_comment_layout
    )
    private val adminCommentLayout = view.findViewById<View>(
        R.id.admin_comment_layout
    )
    private val adminCommentTitle = view.findViewById<TextView>(
        R.id.annotation_title
    )
    private val fileLayout = view.findViewById<View>(
        R.id.add_file_layer
    )
    private val fileTitle: TextView = view.findViewById(
        R.id.add_file_title
    )
    private val fileList: RecyclerView = view.findViewById(
        R.id.file_list
    )
    private val fileAdd: View = view.findViewById(
        R.id.add_file_click
    )
    private val fileAddIcon: View = view.findViewById(
        R.id.add_file_icon
    )
    /**
     * A tap on a file does nothing unless the bound item is a CommentAnswer. In review mode the
     * tap reports the file as selected. Otherwise it reopens the dialog for that file so it can be
     * retaken or removed.
     */
    private val adapter: FileListAdapter = FileListAdapter { item, _ ->
        val answer = actualItem as? CommentAnswer ?: return@FileListAdapter

        when {
            isShowAnswers -> {
                showFile(item)
            }
            else -> {
                showSelectFileDialog(itemView.context, answer, item)
            }
        }
    }

    private val seeAllBtn: TextView

    init {
        comment.addTextChangedListener(
            CommentTextWatcher(
                view = view,
                viewHolder = this
            )
        )
        seeAllBtn = view.findViewById(R.id.see_all_btn)
        // The row stays expanded only until the next update, which sets the cap back to seven
        // lines.
        seeAllBtn.setOnClickListener {
            adminComment.maxLines = Int.MAX_VALUE
            seeAllBtn.visibility = View.GONE
        }
        with(fileList) {
            layoutManager = LinearLayoutManager(view.context)
            adapter = this@CommentViewHolder.adapter
        }
        // Passing no file item tells the dialog to add a new attachment rather than retake an
        // existing one.
        fileAdd.setOnClickListener {
            val answer = actualItem as? CommentAnswer ?: return@setOnClickListener
            showSelectFileDialog(
                context = itemView.context,
                answer = answer,
                item = null
            )
        }
    }

    /**
     * Each branch sets visibility on the views it shows and hides, so a recycled holder never
     * keeps the previous answer's layout.
     */
    override fun update(item: Item) {
        if (item !is CommentAnswer) return
        item.setSelected(isSelected)

        if (!isShowAnswers) {
            comment.visibility = View.VISIBLE
            comment.setText(item.userAnswer)
            comment.setSelection(comment.length())
            comment.hint = item.hint
            comment.isEnabled = !isShowAnswers
            // An expanded answer gets a taller field: ten minimum lines instead of three.
            comment.minLines = if (item.isExpanded) {
                10
            } else {
                3
            }

            adminCommentLayout.visibility = View.GONE
            userCommentLayout.visibility = View.GONE
        } else {
            val adminCommentText = item.adminComment
            if (!adminCommentText.isNullOrEmpty()) {
                adminCommentLayout.visibility = View.VISIBLE
                commentIcon.setImageResource(R.drawable.ic_comment_squared)
                adminCommentTitle.text =
                        itemView.context.getString(R.string.common_comment_from_reviewer_text)
                // A recycled holder may have lifted the cap with see-all.
                adminComment.maxLines = 7
                adminComment.toMarkDown(adminCommentText)
                // lineCount is only valid after layout, so the check is posted. For example, nine
                // laid-out lines show the button and five hide it.
                adminComment.post {
                    if (adminComment.lineCount <= 7) {
                        seeAllBtn.visibility = View.GONE
                    } else {
                        seeAllBtn.visibility = View.VISIBLE
                    }
                }
            } else {
                adminCommentLayout.visibility = View.GONE
            }
            userCommentLayout.visibility = View.VISIBLE
            comment.visibility = View.GONE

            val userAnswer = item.userAnswerTrimmed

            // A blank trimmed answer shows a dash so the row never looks empty.
            if (userAnswer.isEmpty()) {
                userComment.text = "—"
            } else {
                userComment.text = userAnswer
            }
        }

        if (item.isFileAvailable) {
            fileLayout.visibility = View.VISIBLE

            // The row's selected state follows the answer's error flag rather than the user's
            // selection.
            itemView.isSelected = item.error

            fileTitle.text =
                "${itemView.context.getString(R.string.common_attach_file_text)}${if (item.isFileRequired) " *" else ""}"

            // Adding is disabled once the limit is reached. With 10 files the add control turns
            // off and the title and icon dim to 0.7 alpha, while with 9 files both stay at full
            // alpha.
            fileAdd.isEnabled = item.files.size < LimitFileCount

            fileTitle.alpha = if (fileAdd.isEnabled) 1.0f else 0.7f
            fileAddIcon.alpha = fileTitle.alpha
        } else {
            fileLayout.visibility = View.GONE
        }

        if (item.files.isNotEmpty()) {
            // Each file's error flag is rebuilt from answer.errors by matching ids, so flags left
            // over from an earlier bind are cleared.
            val fileErrorsMap = item.errors.associateBy { it.id }
            item.files.forEach { file ->
                file.error = fileErrorsMap[file.id] != null
            }
            adapter.setItems(files = item.files)
        } else {
            adapter.setItems(files = emptyList())
        }
    }

    /**
     * A null item means add, and a non-null item means retake or remove. The dialog's listener
     * changes the answer in place, so the adapter and the listener both see the same lists.
     */
    private fun showSelectFileDialog(
        context: Context,
        answer: CommentAnswer,
        item: FileItem?,
    ) {
        SelectFileDialog(
            takeImageHelper = BaseApp.application.assembly.getInstance(TakeImageHelper::class.java),
            retake = item != null,
            listener = { take ->
                var newItem: FileItem? = null
                when (take) {
                    is SelectFileDialog.Take.File -> {
                        // A new file gets its id from the take's hashCode. A take that reports an
                        // error is not added but instead sets the answer's error flag.
                        if (item == null) {
                            if (take.error == null) {
                                newItem = FileItem(
                                    id = take.hashCode(),
                                    url = take.path,
                                    ext = take.type.extension,
                                    size = take.size
                                )
                                answer.error = false
                                answer.files.add(newItem)
                            } else {
                                answer.error = true
                            }
                        } else {
                            // A retake keeps the old id so entries in answer.errors still line up,
                            // and it replaces the file at the same index. If the file has already
                            // left the list, the index is -1 and nothing changes.
                            val index = answer.files.indexOf(item)
                            if (index != -1) {
                                newItem = FileItem(
                                    id = item.id,
                                    url = take.path,
                                    ext = take.type.extension,
                                    size = take.size
                                )
                                answer.files[index] = newItem
                                // Any old error for this id is dropped first, so a failed retake
                                // leaves exactly one error entry and a successful one leaves none.
                                answer.errors.removeAll { it.id == item.id }
                                if (take.error != null) {
                                    answer.errors.add(CommentAnswer.FileError(item.id))
                                }
                            }
                        }
                    }
                    is SelectFileDialog.Take.Remove -> {
                        // Remove only applies to an existing file, and it clears that file's error
                        // entry as well.
                        if (item != null) {
                            val index = answer.files.indexOf(item)
                            if (index != -1) {
                                answer.files.removeAt(index = index)
                                answer.errors.removeAll { it.id == item.id }
                            }
                        }
                    }
                }
                update(answer)
                newItem?.let {
                    // After the row is redrawn, a new or retaken file is reported as selected at
                    // this row. Then the answer's answered state is reported, and finally a
                    // FilePickItem(false) is sent with position -1.
                    selectionListener.onSelect(
                        item = it,
                        position = absoluteAdapterPosition,
                        isSelected = true
                    )
                }
                updateSelected(answer = answer)
                selectionListener.onSelect(
                    item = FilePickItem(false),
                    position = -1,
                    isSelected = false
                )
            }
        ).create(context = context).apply {
            // When the dialog is dismissed, FilePickItem(true) is sent, also with position -1.
            setOnDismissListener {
                selectionListener.onSelect(
                    item = FilePickItem(true),
                    position = -1,
                    isSelected = false
                )
            }
            show()
        }
        // These two lines run as soon as the dialog is shown, not after a choice, so any earlier
        // error highlight clears when the dialog opens.
        answer.error = false
        update(answer)
    }

    /**
     * Opening a file in review mode is signalled by reporting it as selected at this holder's
     * position.
     */
    private fun showFile(item: FileItem) {
        selectionListener.onSelect(item, absoluteAdapterPosition, true)
    }

    internal fun updateSelected(answer: CommentAnswer) {
        // The answer's isAnswered value is passed as the selection flag, so an unanswered comment
        // is reported as deselected.
        selectionListener.onSelect(answer, absoluteAdapterPosition, answer.isAnswered)
    }

    companion object {
        /**
         * This is the attachment cap per answer; update uses it to enable or disable the add
         * control.
         */
        const val LimitFileCount = 10
    }
}
