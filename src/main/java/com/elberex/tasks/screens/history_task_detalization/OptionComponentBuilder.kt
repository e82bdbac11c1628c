/*
 * Builds an option's components for its field, and orders a field's options so the chosen ones
 * come first, then by position. For options at positions 0, 1 and 2 with only the last chosen, the
 * order is last, first, second.
 */
package com.elberex.tasks.screens.history_task_detalization

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsSelectedComponent
import com.elberex.core.data.TitleComponent
import com.elberex.tasks.data.api.response.AnswerDetailsFieldDto
import com.elberex.tasks.data.api.response.FieldOptionDto

internal class OptionComponentBuilder(
    private val option: FieldOptionDto,
    private val field: AnswerDetailsFieldDto
) : (ComponentData) -> Unit {

    override fun invoke(componentData: ComponentData) {
        with(componentData) {
            +IdComponent(option.id)
            +TitleComponent(option.name)
            // Marked selected when its id is among the field's selectedOptions; null selections
            // mark none.
            if (option.id in field.selectedOptions.orEmpty()) +IsSelectedComponent
        }
    }
}

/**
 * The field's chosen options first, then by position.
 */
internal class FieldOptionComparator(field: AnswerDetailsFieldDto) : Comparator<FieldOptionDto> by compareBy(
    { it.id !in field.selectedOptions.orEmpty() }, { it.position }
)
