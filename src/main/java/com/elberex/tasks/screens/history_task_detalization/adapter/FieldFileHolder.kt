/*
 * Shows one file field of a task's history as a list row: a caption, a size line, an icon, and a
 * nested list of comments. refreshState fills the views from the class-keyed component map in the
 * bound ComponentData. Both click paths report through the shared OnComponentClickListener. They
 * read the holder's actualData at the time of the event, so they always act on the row that was
 * bound most recently. A row tap is sent as "action_image" or "action_file". Actions from the
 * comments are forwarded unchanged.
 */
package com.elberex.tasks.screens.history_task_detalization.adapter

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.commonresources.views.ElberexImageComponentView
import com.elberex.core.gone
import com.elberex.core.isCanOpenImage
import com.elberex.core.isImage
import com.elberex.core.string
import com.elberex.core.visible
import com.elberex.core.app.BaseApp
import com.elberex.core.data.CommentsListComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IsFileComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeFieldComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.tasks.R
import com.elberex.tasks.providers.TasksStringProvider
import java.util.Locale

@ExperimentalStdlibApi
internal class FieldFileHolder(
        view: View,
        componentClickListener: OnComponentClickListener,
) :
        ComponentHolder(view) {

  /**
   * The string provider is looked up once per holder from the application's assembly. It supplies
   * both the extension parsing and the size text.
   */
  private val stringProvider =
          BaseApp.getApplication().assembly.getInstance(TasksStringProvider::class.java)

  private val title: TextView = view.findViewById(R.id.item_title)
  private val image: ElberexImageComponentView = view.findViewById(R.id.item_image)
  private val fileType: TextView = view.findViewById(R.id.item_file_type)
  private val fileSize: TextView = view.findViewById(R.id.item_file_size)
  private val commentsList: RecyclerView = view.findViewById(R.id.comments_list)

  /**
   * The lambda reads actualData only when a comment action fires, so a recycled holder reports its
   * current row rather than the first one it showed.
   */
  private val commentsAdapter =
    TaskCommentsAdapter { action ->
      componentClickListener.onComponentClick(actualData, action)
    }

  init {
    itemView.setOnClickListener {
      // A field typed "image" opens as an image straight away. Any other type falls through to the
      // check on the path's extension below.
      if (actualData.data[TypeFieldComponent::class.java] is TypeFieldComponent
        && (actualData.data[TypeFieldComponent::class.java] as TypeFieldComponent).type == "image"
      ) {
        componentClickListener.onComponentClick(actualData, "action_image")
      } else {
        // If there is no description, an empty path goes to getExtensionFromUrl, and its result
        // still decides between image and file.
        val path = (actualData.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description
          ?: ""
        val extension =
          stringProvider.getExtensionFromUrl(path)
        // The extension is lowercased so that ".PNG" and ".png" get the same check. Even when the
        // field's type is not "image", any extension that isCanOpenImage accepts still sends
        // "action_image".
        if (isCanOpenImage(extension.lowercase(Locale.getDefault()))) {
          componentClickListener.onComponentClick(actualData, "action_image")
        } else {
          componentClickListener.onComponentClick(actualData, "action_file")
        }
      }
    }
    commentsList.layoutManager = LinearLayoutManager(view.context)
    commentsList.adapter = commentsAdapter
  }

  override fun refreshState(actualData: ComponentData) {
    // The size line is hidden when there is no description. The block below only runs when a
    // description exists, so the title, type caption and icon are updated only in that case.
    fileSize.isVisible = (actualData.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description != null
    (actualData.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description?.let { path ->
      fileSize.maxLines = 1
      val extension = stringProvider.getExtensionFromUrl(path)
      // When the row has no IsFileComponent, the size passed in is 0. The extension is passed as
      // well, so getSizeDescription can vary its text by file kind.
      fileSize.text =
        stringProvider.getSizeDescription(extension, (actualData.data[IsFileComponent::class.java] as? IsFileComponent)?.size ?: 0)
      fileType.text = if ((actualData.data[TypeFieldComponent::class.java] as? TypeFieldComponent)?.type == "image") {
        string(R.string.common_image_placeholder)
      } else {
        string(R.string.common_file_placeholder)
      }

      title.text = (actualData.data[TitleComponent::class.java] as? TitleComponent)?.title.toString()

      // The icon follows the same rule as the tap: a type of "image", or an extension that isImage
      // accepts, gets the image drawable. Everything else gets the document drawable.
      if (actualData.data[TypeFieldComponent::class.java] is TypeFieldComponent
        && (actualData.data[TypeFieldComponent::class.java] as TypeFieldComponent).type == "image"
      ) {
        image.setImage(R.drawable.ic_material_image_bg_light)
      } else {
        if (isImage(extension.lowercase(Locale.getDefault()))) {
          image.setImage(R.drawable.ic_material_image_bg_light)
        } else {
          image.setImage(R.drawable.ic_material_document_bg_light)
        }
      }
    }
    (actualData.data[CommentsListComponent::class.java] as? CommentsListComponent)?.items?.let {
      // The list is shown whenever items is non-null, even if it is empty. It is hidden only when
      // the component or its items are missing.
      commentsList.visible()
      commentsAdapter.setItems(it)
    } ?: kotlin.run {
      commentsList.gone()
      // The adapter is also emptied when the list is hidden, so a recycled row does not keep the
      // previous row's comments.
      commentsAdapter.setItems(listOf())
    }
  }
}
