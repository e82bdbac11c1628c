/*
 * Shows a question's comment answers in a RecyclerView: one CommentViewHolder per answer, each
 * inflated from item_answer_comment and given the same selection listener. On every bind a row
 * gets the shared isShowAnswers flag and the answer's own isSelected() result, so selection is
 * read from the answer itself each time.
 */
package com.elberex.certification.widgets.answers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elberex.certification.R
import com.elberex.certification.data.answers.CommentAnswer
import com.elberex.certification.data.answers.Item
import com.elberex.certification.widgets.answers.mcq.CommentViewHolder

class AnswersAdapter(
    private val items: List<CommentAnswer>,
    private val isShowAnswers: Boolean,
    private val listener: SelectionListener<Item>,
) : RecyclerView.Adapter<CommentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CommentViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_answer_comment, parent, false), listener
    )

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) =
        holder.bind(items[position], isShowAnswers, items[position].isSelected())

    override fun getItemCount() = items.size
}
