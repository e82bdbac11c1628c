/*
 * Each variant is shown as a button that reflects the saved selection but can't be clicked. Any
 * multipleChoiceSelections above zero makes the buttons check boxes. setItems and toggleExpand
 * both redraw the list and call expandStateChangeListener, so the owner learns that the number of
 * visible rows may have changed.
 */
package com.elberex.myteam.screens.materials_tab.task_details.adapter

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.elberex.myteam.data.models.ItemModel.ItemModelWithComment.MultipleChoice.AnswerModel

/**
 * The variants of a multiple choice answer as the user chose them (check boxes when more than one
 * may be chosen); with [allowExpand] only the first MIN_VISIBLE_BUTTONS until expanded.
 */
class ChooserAdapter(
    private val multipleChoiceSelections: Int,
    private val allowExpand: Boolean,
    private val expandStateChangeListener: () -> Unit
) : RecyclerView.Adapter<ChooserAdapter.Holder>() {

    private val items = mutableListOf<AnswerModel>()
    /**
     * Starts collapsed; only toggleExpand changes it.
     */
    private var isExpanded = false

    fun setItems(items: List<AnswerModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
        // The listener is called here only when expanding is allowed, because only then can the
        // shown count differ from the list size.
        if (allowExpand) expandStateChangeListener()
    }

    fun toggleExpand() {
        isExpanded = !isExpanded
        notifyDataSetChanged()
        expandStateChangeListener()
    }

    override fun getItemCount(): Int =
        if (allowExpand && !isExpanded) MultiChoiceViewHolder.MIN_VISIBLE_BUTTONS else items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(if (multipleChoiceSelections > 0) CheckBox(parent.context) else RadioButton(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.button.text = items[position].answer
        holder.button.isChecked = items[position].isSelected
    }

    class Holder(val button: CompoundButton) : RecyclerView.ViewHolder(button) {
        init {
            // Not clickable, so a tap never changes the checked state; the button only mirrors the
            // answer's isSelected.
            button.isClickable = false
        }
    }
}
