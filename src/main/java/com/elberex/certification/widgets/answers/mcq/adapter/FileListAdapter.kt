/*
 * Shows a list of attached files in a RecyclerView, each row with an icon, a hint and a title made
 * of the file's extension and size. setItems replaces the whole list, onBindViewHolder fills a
 * recycled row from the item at its index, and a tap travels from the holder's click listener back
 * through the adapter, which looks up the item and hands it, with its index, to the constructor's
 * listener.
 */
package com.elberex.certification.widgets.answers.mcq.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elberex.certification.R
import com.elberex.certification.data.answers.FileItem
import com.elberex.commonresources.data.api.Image
import com.elberex.commonresources.views.ElberexImageComponentView
import com.elberex.core.screens.tasks.LimitConstant
import com.elberex.core.utils.FileSizeUtils

/**
 * The listener receives the tapped item and its adapter position.
 */
class FileListAdapter(val listener: (FileItem, Int) -> Unit) :
    RecyclerView.Adapter<FileListAdapter.FileItemHolder>() {

    /**
     * The adapter owns this list. Only setItems changes it, and the bind and click paths read it
     * by index.
     */
    private val items: MutableList<FileItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_answer_file, parent, false)
        // The position is read when the click happens, not at bind time, so the callback gets the
        // row's current index and item. A row with no position yet (the list changed and is not
        // laid out again) ignores the tap.
        return FileItemHolder(view, listener = { holder ->
            val position = holder.absoluteAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener(items[position], position)
        })
    }

    override fun onBindViewHolder(holder: FileItemHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Copies the given files into the adapter's own list, so later changes to the caller's list do
     * not show until setItems is called again. An empty list clears every row.
     * notifyDataSetChanged rebinds all rows at once, with no per-item animations.
     */
    fun setItems(files: List<FileItem>) {
        items.clear()
        items.addAll(files)
        notifyDataSetChanged()
    }

    /**
     * The holder passes itself to the callback, not an item, so the adapter resolves the item from
     * the holder's current position.
     */
    class FileItemHolder(view: View, private val listener: (FileItemHolder) -> Unit) :
        RecyclerView.ViewHolder(view) {
        private val hint: TextView = view.findViewById(R.id.hint)
        private val title: TextView = view.findViewById(R.id.title)
        private val icon: ElberexImageComponentView = view.findViewById(R.id.icon)

        /**
         * The tint is resolved once per holder and reused on every bind.
         */
        private val fileIconTint = ContextCompat.getColorStateList(
            itemView.context,
            R.color.selector_file_color
        )

        /**
         * The click listener is attached once, at creation, because holders are recycled and
         * rebound many times.
         */
        init {
            itemView.setOnClickListener {
                listener(this)
            }
        }

        @SuppressLint("StringFormatInvalid")
        fun bind(item: FileItem) {
            // The extension must equal an entry of either list to count as an image. Because
            // holders are recycled, both branches set the placeholder, image and tint, so nothing
            // from a previously bound file stays behind.
            if (item.extension in LimitConstant.supportedExtensionImageJpgJpegPng +
                LimitConstant.supportedExtensionImage
            ) {
                icon.setPlaceholderRes(R.drawable.ic_material_image_dark)
                // The tint is cleared so that a real picture keeps its own colours. The document
                // branch sets it back.
                icon.imageTintList = null
                icon.setImage(Image(item.path))
                hint.text = itemView.context.getString(R.string.common_image_placeholder)
            } else {
                icon.setPlaceholderRes(R.drawable.ic_material_document_dark)
                icon.setImage(null)
                icon.imageTintList = fileIconTint
                hint.text = itemView.context.getString(R.string.common_file_placeholder)
            }

            // Rows whose item has error set are drawn in the selected state.
            itemView.isSelected = item.error

            val size = FileSizeUtils.readableFileSizeAdvertised(item.size)

            // For example, extension "pdf" becomes "PDF" and is passed to the format string
            // together with the readable size text.
            title.text = itemView.context.getString(
                R.string.common_s_file_d_mb_text,
                item.extension.uppercase(), size
            )
        }
    }
}
