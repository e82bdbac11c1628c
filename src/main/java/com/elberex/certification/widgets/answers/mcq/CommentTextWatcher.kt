/*
 * Copies a comment answer's edited text into its CommentAnswer and asks the holder to redraw the
 * selection. The answer is reached through the holder's actualItem, so a recycled row writes to
 * the answer it was bound to last.
 */
package com.elberex.certification.widgets.answers.mcq

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.elberex.certification.data.answers.CommentAnswer

/**
 * Keeps the answer's text as typed, and reports whether it is answered.
 */
class CommentTextWatcher(
    view: View,
    private val viewHolder: CommentViewHolder,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // Nothing is written while the row is unbound or holds another item type.
        val answer = viewHolder.actualItem as? CommentAnswer ?: return
        // Binding sets the saved text again; only the user's typing changes the answer.
        if (answer.userAnswer.orEmpty() == s.toString()) return
        answer.userAnswer = s.toString()
        viewHolder.updateSelected(answer)
    }
}
