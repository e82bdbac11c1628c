/*
 * Shows one question's answers as a single RecyclerView built in code. The AnswersAdapter reports
 * selection changes back to this screen. Changed text answers are collected, and when the user
 * goes back they are returned as the screen's result. File rows open their address when answers
 * are being shown.
 */
package com.elberex.certification.screens.answers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.certification.data.answers.CommentAnswer
import com.elberex.certification.data.answers.FileItem
import com.elberex.certification.data.answers.Item
import com.elberex.certification.widgets.answers.AnswersAdapter
import com.elberex.certification.widgets.answers.SelectionListener
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ResultScreenArguments
import com.elberex.screens.ScreenArguments

/**
 * The answers of one question; going back hands the answers the user changed to the screen below.
 */
class AnswersScreen : ElberexScreen(), SelectionListener<Item> {

    class Arguments(val answers: List<CommentAnswer>, val isShowAnswers: Boolean) : ScreenArguments

    class Result(val answers: List<CommentAnswer>) : ResultScreenArguments

    /**
     * Assumes the screen was opened with Arguments; any other type fails the cast.
     */
    private val args get() = arguments as Arguments
    /**
     * A LinkedHashSet keeps each changed answer once, in the order it first changed, however often
     * it is toggled.
     */
    private val changed = LinkedHashSet<CommentAnswer>()

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup): View =
        RecyclerView(layoutInflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AnswersAdapter(args.answers, args.isShowAnswers, this@AnswersScreen)
        }

    override fun onSelect(item: Item, position: Int, isSelected: Boolean) {
        when (item) {
            is CommentAnswer -> changed.add(item.apply { setSelected(isSelected) })
            is FileItem -> if (args.isShowAnswers) activity.openLink(item.path)
        }
    }

    /**
     * An empty list is returned when nothing changed.
     */
    override fun onScreenBack() = activity.closeScreen(Result(changed.toList()))
}
