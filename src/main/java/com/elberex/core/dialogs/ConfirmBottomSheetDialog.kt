/*
 * Builds a full-screen bottom-sheet dialog that shows text buttons as checkable rows and reports
 * the chosen ones when the confirm view is tapped. Builder collects the buttons and options, and
 * build() wires them into a Dialog. Inside it, an Adapter keeps the selected positions and a
 * ButtonHolder renders each Button with a single- or multi-choice indicator. A row tap goes from
 * the holder's click listener to Adapter.setSelected and then to the optional item listener. The
 * confirm tap passes getSelectedItems() to the dialog listener and dismisses. The sheet starts
 * collapsed at zero height and moves to half-expanded once the dialog is shown.
 */
package com.elberex.core.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.R
import com.elberex.core.inflate
import com.elberex.core.view.ElberexToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The private constructor blocks instances, so only the nested Builder and Button types and the
 * private row classes are used.
 */
class ConfirmBottomSheetDialog private constructor() {
    private class ButtonHolder(
        view: View,
        multiselect: Boolean,
        listener: (absoluteAdapterPosition: Int) -> Unit,
    ) : RecyclerView.ViewHolder(view) {
        private val textView = view.findViewById<CheckedTextView>(R.id.title)

        init {
            // Multiselect picks the theme's check-box style indicator and single mode picks the
            // radio style one.
            val icon = when {
                multiselect -> android.R.attr.listChoiceIndicatorMultiple
                else -> android.R.attr.listChoiceIndicatorSingle
            }
            // The TypedArray is recycled as soon as the drawable is read. The drawable goes on the
            // end side, so it follows layout direction.
            view.context.obtainStyledAttributes(intArrayOf(icon)).let {
                val drawable = it.getDrawable(0)
                it.recycle()
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            }

            // Reports the holder's position at the moment of the tap rather than a captured one,
            // so the listener indexes items correctly after rows move.
            itemView.setOnClickListener { listener(absoluteAdapterPosition) }
        }

        fun bind(item: Button) {
            textView.text = item.text
            textView.isChecked = item.selected
        }
    }

    /**
     * Holds the rows and the selection state. It works on the same Button objects the Builder
     * created and rewrites their selected flags.
     */
    private class Adapter(
        val items: List<Button>,
        val multiselect: Boolean,
        val onClickListener: ((button: Button, position: Int) -> Unit)? = null,
    ) : RecyclerView.Adapter<ButtonHolder>() {
        /**
         * Source of truth for selection; each Button.selected is overwritten from it on every tap
         * and bind.
         */
        private val selectedPositions = mutableListOf<Int>()

        init {
            // Stable ids come from Button.id, which Builder sets to the insertion index, so ids
            // are unique and equal to positions.
            setHasStableIds(true)
            items.forEachIndexed { index, button ->
                if (button.selected) selectedPositions += index
            }
        }

        override fun getItemId(position: Int) = items[position].id.toLong()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonHolder {
            // Selection is updated before the item listener runs, so the Button passed to the
            // listener already carries its new selected flag.
            return ButtonHolder(
                view = parent.inflate(R.layout.item_dialog_select_button),
                multiselect = multiselect,
                listener = { position ->
                    setSelected(position)
                    onClickListener?.invoke(items[position], position)
                },
            )
        }

        override fun onBindViewHolder(holder: ButtonHolder, position: Int) {
            items[position].selected = selectedPositions.contains(position)
            holder.bind(items[position])
        }

        override fun getItemCount() = items.size

        /**
         * In single mode every earlier selection is cleared and redrawn first. Tapping the already
         * selected row therefore re-adds it, and it stays selected. In multiselect mode a tap
         * toggles. Single example: selected [2], tap 4 notifies row 2, the list becomes [4], then
         * row 4 is notified. Multi example: [1, 3], tap 1 gives [3].
         */
        fun setSelected(position: Int) {
            if (!multiselect) {
                val oldSelected = selectedPositions.toList()
                selectedPositions.clear()
                oldSelected.forEach { notifyItemChanged(it) }
            }

            when {
                // On a MutableList<Int>, remove takes the value, not the index: removing 3 from
                // [5, 3] leaves [5].
                position in selectedPositions -> selectedPositions.remove(position)
                else -> selectedPositions.add(position)
            }
            items.forEachIndexed { index, button -> button.selected = index in selectedPositions }
            notifyItemChanged(position)
        }

        /**
         * The result follows tap order, not list order: tapping row 3 and then row 1 yields items
         * 3 and 1 in that sequence.
         */
        fun getSelectedItems(): List<Button> = selectedPositions.map { position -> items[position] }

    }

    /**
     * Options are stored until build(). Multiselect is the default, and each setter returns the
     * same Builder for chaining.
     */
    class Builder(private val context: Context) {
        private val buttons = mutableListOf<Button>()

        private var title: String? = null
        private var description: String? = null
        private var multiselect = true
        private var buttonListener: ((button: Button, position: Int) -> Unit)? = null
        private var dialogListener: ((buttons: List<Button>) -> Unit)? = null
        private var cancelable: Boolean = true

        fun title(text: String): Builder {
            this.title = text
            return this
        }

        fun description(text: String): Builder {
            this.description = text
            return this
        }

        fun button(name: CharSequence, selected: Boolean = false, payload: Any? = null): Builder {
            // The id is the list size before insertion, so the first button gets 0 and the second
            // gets 1, matching their adapter positions.
            buttons += Button(buttons.size, name, selected, payload)
            return this
        }

        fun multiselect(): Builder {
            multiselect = true
            return this
        }

        fun single(): Builder {
            multiselect = false
            return this
        }

        fun itemListener(listener: (button: Button, position: Int) -> Unit): Builder {
            buttonListener = listener
            return this
        }

        fun dialogListener(listener: (buttons: List<Button>) -> Unit): Builder {
            dialogListener = listener
            return this
        }

        fun cancelable(enabled: Boolean): Builder {
            cancelable = enabled
            return this
        }

        fun build(): Dialog {
            val dialog = Dialog(context, R.style.BaseAlertDialog)
            val rootView = View.inflate(context, R.layout.dialog_bottom_sheet, null)
            dialog.setContentView(rootView)
            dialog.setCancelable(cancelable)

            // The adapter receives this builder's own button list. Taps therefore change these
            // Button objects' selected flags, and a second build() starts from the changed flags.
            val adapter = Adapter(buttons, multiselect, buttonListener)

            val recyclerView = rootView.findViewById<RecyclerView>(R.id.dialog_list)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(context)

            rootView.findViewById<View>(R.id.dialog_confirm).setOnClickListener {
                dialogListener?.invoke(adapter.getSelectedItems())
                dialog.dismiss()
            }

            with(rootView.findViewById<TextView>(R.id.dialog_title)) {
                // A null or empty title hides the view entirely instead of leaving a blank row.
                if (!title.isNullOrEmpty()) {
                    isVisible = true
                    text = title
                } else {
                    isGone = true
                }
            }

            // The description and toolbar lookups are nullable, so a layout without those views is
            // accepted and the matching options have no effect.
            rootView.findViewById<TextView?>(R.id.dialog_description)?.let { textView ->
                if (!description.isNullOrEmpty()) {
                    textView.isVisible = true
                    textView.text = description
                } else {
                    textView.isGone = true
                }
            }

            rootView.findViewById<ElberexToolbar?>(R.id.dialog_toolbar)?.let { toolbar ->
                if (cancelable) {
                    // Tapping the full-window root dismisses the dialog only when the toolbar view
                    // exists and the dialog is cancelable.
                    rootView.setOnClickListener { dialog.dismiss() }
                    toolbar.setNavigationOnClickListener { dialog.dismiss() }
                    toolbar.navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_close)
                    toolbar.isVisible = true
                } else {
                    toolbar.navigationIcon = null
                    toolbar.isGone = true
                }
            }

            // The window fills the screen with a transparent background, so only the sheet is
            // visible and the root receives taps around it.
            dialog.window?.let { window ->
                window.setLayout(MATCH_PARENT, MATCH_PARENT)
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }

            val sheetBehavior = BottomSheetBehavior.from<View?>(rootView.findViewById(R.id.dialog_bottom_sheet))
                .apply {
                    // Swipe-to-hide is allowed only when cancelable, and reaching the hidden state
                    // dismisses the dialog through the callback below.
                    isHideable = cancelable
                    // Collapsed with a peek of 0, the sheet stays out of view until the show
                    // listener sets the real height.
                    state = BottomSheetBehavior.STATE_COLLAPSED
                    peekHeight = 0
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dialog.dismiss()
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                    })
                }

            // Opens at half of the measured height once the dialog is shown
            dialog.setOnShowListener {
                sheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                // The peek is half the laid-out root height, animated: a 1600 px root gives an 800
                // px peek.
                sheetBehavior.setPeekHeight((rootView.height / 2f).toInt(), true)
            }

            return dialog
        }

        fun show() {
            // Each show() builds a new Dialog, and the caller gets no reference to it.
            build().show()
        }
    }

    /**
     * The adapter writes selected, which is why it is mutable. The payload is passed through
     * untouched for listeners such as LocaleSelectionListener, which expects a Locale.
     */
    class Button(val id: Int, val text: CharSequence, var selected: Boolean, val payload: Any?)
}
