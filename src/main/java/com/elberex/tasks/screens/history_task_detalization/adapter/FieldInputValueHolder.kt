/*
 * Shows one text-answer field of a task's history as a list row, with a caption chosen by the
 * field type and a nested comments list. On each bind the answer text is limited to three lines. A
 * one-shot layout listener then checks whether that text was cut off and, if so, shows a control
 * that expands it. Comment actions are forwarded with the holder's current actualData.
 */
package com.elberex.tasks.screens.history_task_detalization.adapter

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.gone
import com.elberex.core.string
import com.elberex.core.visible
import com.elberex.core.data.CommentsListComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeFieldComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.tasks.R

@ExperimentalStdlibApi
internal class FieldInputValueHolder(
        view: View,
        componentClickListener: OnComponentClickListener
) : ComponentHolder(view) {

  private val title: TextView = view.findViewById(R.id.item_title)
  private val fieldName: TextView = view.findViewById(R.id.title_caption)
  private val description: TextView = view.findViewById(R.id.item_answer)
  private val openFullPanel: TextView = view.findViewById(R.id.open_full_panel)
  private val commentsList: RecyclerView = view.findViewById(R.id.comments_list)

  private val commentsAdapter =
    TaskCommentsAdapter { action ->
      componentClickListener.onComponentClick(actualData, action)
    }

  init {
    // The comments list starts hidden. refreshState shows it only when the row carries comment
    // items.
    commentsList.gone()
    commentsList.layoutManager = LinearLayoutManager(view.context)
    commentsList.adapter = commentsAdapter
  }

  override fun refreshState(actualData: ComponentData) {
    title.text = (actualData.data[TitleComponent::class.java] as? TitleComponent)?.title
    // This uses a plain let, not ?.let, so a missing type reaches the when as null and falls to
    // the generic answer caption.
    fieldName.text = (actualData.data[TypeFieldComponent::class.java] as? TypeFieldComponent)?.type.let {
      when (it) {
        "datetime" -> string(R.string.common_ddmmyy_placeholder)
        "phone" -> string(R.string.common_phone_placeholder)
        "email" -> string(R.string.common_email_placeholder)
        else -> string(R.string.common_answer_placeholder)
      }
    }
    val descriptionData = (actualData.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description

    description.text = descriptionData
    // A recycled row may have been expanded: the layout's 3-line limit comes back.
    description.maxLines = 3
    // A new listener is added on every bind and removes itself on the first layout pass. This
    // matters because truncation can only be judged once the TextView has laid out the text.
    description.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        description.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // If there is no layout yet, openFullPanel keeps the visibility it had from an earlier
        // bind.
        if (description.layout != null) {
          // The laid-out text differs from the full text when it got truncated
          if (description.layout.text.toString() != descriptionData.orEmpty()) {
            openFullPanel.visibility = View.VISIBLE
            // Expanding removes the line limit and hides the control. No collapse action exists
            // until the next bind sets maxLines back to 3.
            openFullPanel.setOnClickListener {
              openFullPanel.visibility = View.GONE
              description.maxLines = Int.MAX_VALUE
            }
          } else {
            openFullPanel.visibility = View.GONE
          }
        }
      }
    })

    (actualData.data[CommentsListComponent::class.java] as? CommentsListComponent)?.items?.let {
      // Comments are shown whenever items is non-null, even when the list is empty.
      commentsList.visible()
      commentsAdapter.setItems(it)
    } ?: kotlin.run {
      commentsList.gone()
      // Clearing the adapter stops a recycled row from showing the previous row's comments while
      // hidden.
      commentsAdapter.setItems(listOf())
    }
  }
}
