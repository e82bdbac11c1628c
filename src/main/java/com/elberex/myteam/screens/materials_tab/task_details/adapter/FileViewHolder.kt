/*
 * Binds a file or image entry of a task: its title, a type label, a size caption built from the
 * file name's extension and byte count, an image preview or document placeholder, a nested list of
 * reviewer comments, and the inherited comment field. A click on the whole row passes this holder
 * to clickListener. The nested comments adapter's callback asks scrollListener to scroll back to
 * this holder's absolute adapter position. bind calls the parent first, so the comment field is
 * tied to the item before its visibility is set.
 */
package com.elberex.myteam.screens.materials_tab.task_details.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.commonresources.data.api.Image
import com.elberex.commonresources.views.ElberexImageComponentView
import com.elberex.core.gone
import com.elberex.core.isImage
import com.elberex.core.string
import com.elberex.core.utils.FileUtils
import com.elberex.core.visible
import com.elberex.myteam.R
import com.elberex.myteam.data.models.ItemModel
import com.elberex.myteam.screens.materials_tab.task_details.ScrollListener
import java.util.Locale
import kotlin.math.roundToInt

class FileViewHolder(
    view: View,
    scrollListener: ScrollListener,
    val clickListener: (FileViewHolder) -> Unit
) : CommentInputViewHolder(view) {

    private val title = view.findViewById<TextView>(R.id.item_title)
    private val image = view.findViewById<ElberexImageComponentView>(R.id.item_image)
    private val fileType = view.findViewById<TextView>(R.id.item_file_type)
    private val fileSize = view.findViewById<TextView>(R.id.item_file_size)
    private val commentsList = view.findViewById<RecyclerView>(R.id.comments_list)

    /**
     * absoluteAdapterPosition is read when the callback fires, not when the holder is built, so it
     * follows the holder through recycling.
     */
    private val commentsAdapter = TaskCommentsAdapter {
        scrollListener.scrollBack(absoluteAdapterPosition)
    }

    init {
        itemView.setOnClickListener {
            clickListener(this)
        }

        commentsList.layoutManager = LinearLayoutManager(view.context)
        commentsList.adapter = commentsAdapter
    }

    override fun bind(item: ItemModel) {
        super.bind(item)

        if (item is ItemModel.ItemModelWithComment.File) {
            // The caption stays hidden while its text and the preview are set, and it is shown
            // again at the end of bind.
            fileSize.gone()
            fileSize.maxLines = 1
            val extension = getExtensionFromUrl(item.file.fileName)

            fileSize.text = getSizeDescription(extension, item.file.size)
            fileType.text =
                if (item.type == ItemModel.TYPE_IMAGE) string(itemView.context, R.string.common_image_placeholder) else string(
                    itemView.context,
                    R.string.common_file_placeholder
                )
            title.text = item.name
            val extensionLowerCase = extension.lowercase(Locale.getDefault())
            // The check uses a lowercased copy, e.g. "photo.JPG" gives "JPG" for the caption and
            // "jpg" here.
            if (isImage(extensionLowerCase)) {
                image.setPlaceholder(ContextCompat.getDrawable(itemView.context, R.drawable.ic_material_image_bg_light))
                image.setImage(Image(item.file))
            } else {
                // Clears any picture left by a recycled image row before the document placeholder
                // is set.
                image.setImage(null)
                image.setPlaceholder(ContextCompat.getDrawable(itemView.context, R.drawable.ic_material_document_bg_light))
            }
            fileSize.visible()

            // An empty list is still passed, so a recycled holder drops the previous item's
            // comments.
            if (item.reviewerComments.isNotEmpty()) {
                this.commentsList.visible()
                commentsAdapter.setItems(item.reviewerComments)
            } else {
                this.commentsList.gone()
                commentsAdapter.setItems(emptyList())
            }
            // The field is only hidden when commenting is off; any text the item already holds is
            // kept.
            if (item.isAllowCommenting) {
                reviewerCommentInput.visible()
            } else {
                reviewerCommentInput.gone()
            }
        }
    }

    /**
     * Takes what follows the last '.'; a path with none has no extension. Example:
     * "report.pdf?x=1" gives "PDF".
     */
    private fun getExtensionFromUrl(path: String): String {
        // A name with several dots keeps only the last part, e.g. "archive.tar.gz" gives "GZ".
        val extensionWithQuery = path.substringAfterLast('.', "")
        return extensionWithQuery.substringBefore('?').replace(".", "").uppercase(Locale.getDefault())
    }

    // Sizes above 1 MB are shown in MB, smaller ones in KB
    private fun getSizeDescription(extension: String, fileSize: Long): String {
        // The MB branch needs a ratio strictly above 1, e.g. a ratio of 2.46 shows "2.5" MB, while
        // exactly 1 MB falls to the KB branch.
        return if (fileSize / FileUtils.ONE_MB_IN_BYTE > 1) {
            String.format(
                itemView.context.getString(com.elberex.core.R.string.common_s_file_d_mb_text), extension,
                String.format(
                    "%.1f " + itemView.context.getString(R.string.auth_update_size_d_mb_text),
                    fileSize / FileUtils.ONE_MB_IN_BYTE
                )
            )
        } else if (fileSize / FileUtils.ONE_MB_IN_BYTE > 1 || fileSize / FileUtils.ONE_MB_IN_BYTE >= 0) {
            // The KB count is rounded to a whole number, so a zero-byte file shows 0 KB.
            String.format(
                itemView.context.getString(com.elberex.core.R.string.common_s_file_d_mb_text), extension,
                String.format(
                    "%d " + itemView.context.getString(R.string.common_kb_unit),
                    (fileSize / FileUtils.ONE_KB_IN_BYTE).roundToInt()
                )
            )
        } else {
            ""
        }
    }
}
