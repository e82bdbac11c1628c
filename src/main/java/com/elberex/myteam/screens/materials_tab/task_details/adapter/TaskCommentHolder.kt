/*
 * Shows one reviewer comment in a list row, with the reviewer's name, role label, avatar and a
 * Markdown comment that can be expanded or collapsed. bind() resets the row to the collapsed
 * state, fills the header according to the reviewer type, and renders the text. It then schedules
 * updateComment() with post so that the text is rendered again later. The toggle listener set in
 * init switches between two lines and unlimited lines. It then calls updateComment() again, which
 * decides whether the toggle button is shown.
 */
package com.elberex.myteam.screens.materials_tab.task_details.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elberex.commonresources.views.ElberexImageComponentView
import com.elberex.core.gone
import com.elberex.core.string
import com.elberex.core.toMarkDown
import com.elberex.core.visible
import com.elberex.myteam.R
import com.elberex.myteam.data.models.ItemModel

/**
 * scrollBack receives this row's absoluteAdapterPosition, but only when the user collapses an
 * expanded comment.
 */
class TaskCommentHolder(view: View, val scrollBack: (Int) -> Unit) : RecyclerView.ViewHolder(view) {
    /**
     * The toggle click changes this; bind() collapses it again, so a recycled holder starts
     * collapsed.
     */
    private var isExpanded = false

    private val userImage: ElberexImageComponentView = view.findViewById(R.id.user_image)
    private val userName: TextView = view.findViewById(R.id.user_name)
    private val userType: TextView = view.findViewById(R.id.user_type)
    private val userComment: TextView = view.findViewById(R.id.user_comment)
    private val btnReadFull: TextView = view.findViewById(R.id.read_full)
    /**
     * Stays empty until the post queued in bind() runs, and updateComment() renders whatever this
     * holds at the time.
     */
    private var commentText: String = ""

    init {
        btnReadFull.setOnClickListener {
            if (isExpanded) {
                userComment.maxLines = COMMENT_COLLAPSED_LINES
                isExpanded = false
                btnReadFull.text = itemView.context.getString(R.string.common_review_read_full_button)
                // Called only on collapse, so the list can bring the shortened row back into
                // place.
                scrollBack.invoke(absoluteAdapterPosition)
            } else {
                userComment.maxLines = Int.MAX_VALUE
                isExpanded = true
                btnReadFull.text = itemView.context.getString(R.string.common_roll_up_button)
            }
            // Runs after both branches, so the text is rendered again under the new maxLines and
            // the button visibility is recomputed.
            updateComment()
        }
    }

    fun bind(item: ItemModel.ItemModelWithComment.ReviewerCommentModel) {
        // Everything is reset here because a recycled holder still shows the previous item's
        // expansion state, line limit and button.
        btnReadFull.gone()
        isExpanded = false
        userComment.maxLines = COMMENT_COLLAPSED_LINES
        btnReadFull.text = itemView.context.getString(R.string.common_review_read_full_button)
        userComment.toMarkDown(item.text)
        userImage.setImage(item.avatar)

        when (item.userType) {
            ItemModel.Status.Reviewer.Type.MANAGER -> {
                userName.text = item.userName
                userType.text = itemView.context.string(R.string.tasks_verifying_manager_text)
                userImage.setPlaceholder(ContextCompat.getDrawable(itemView.context, R.drawable.ic_avatar_stub))
            }
            ItemModel.Status.Reviewer.Type.ADMIN -> {
                // An admin with a blank name falls back to the administrator label, so the name
                // field is never left empty for admins.
                if (item.userName.isEmpty()) {
                    userName.text = itemView.context.string(R.string.tasks_verifying_administrator_text)
                } else {
                    userName.text = item.userName
                }

                userType.text = itemView.context.string(R.string.tasks_verifying_administrator_text)
                userImage.setPlaceholder(ContextCompat.getDrawable(itemView.context, R.drawable.sh_support_avatar))
            }
            ItemModel.Status.Reviewer.Type.INTEGRATION -> {
                userName.text = itemView.context.string(R.string.tasks_verifying_integration_text)
                userType.text = itemView.context.string(R.string.tasks_verifying_administrator_text)
                userImage.setPlaceholder(ContextCompat.getDrawable(itemView.context, R.drawable.sh_support_avatar))
            }
            ItemModel.Status.Reviewer.Type.DELETED_ADMIN -> {
                userName.text = itemView.context.string(R.string.common_comments_user_deleted_text)
                userType.text = ""
                userImage.setPlaceholder(ContextCompat.getDrawable(itemView.context, R.drawable.ic_avatar_stub))
            }
            else -> {
                userName.text = ""
                userType.text = ""
                userImage.setPlaceholder(ContextCompat.getDrawable(itemView.context, R.drawable.ic_avatar_stub))
            }
        }
        userComment.visible()

        // commentText is assigned inside the posted block rather than directly, so updateComment()
        // sees the new text only once the queued block runs.
        userComment.post {
            commentText = item.text
            updateComment()
        }
    }

    private fun updateComment() {
        // The button is shown when toMarkDown returns true, or when the comment is expanded so
        // that it can be rolled up again. Otherwise the button is hidden.
        if (userComment.toMarkDown(commentText)) {
            btnReadFull.visible()
        } else if (isExpanded) {
            btnReadFull.visible()
        } else {
            btnReadFull.gone()
        }
    }

    companion object {
        /**
         * Line limit applied by bind() and by the collapse branch of the toggle.
         */
        const val COMMENT_COLLAPSED_LINES = 2
    }
}
