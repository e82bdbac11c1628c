/*
 * Arguments of the task completion screen: the task's id and its server data.
 */
package com.elberex.tasks.screens.complete

import com.elberex.screens.ScreenArguments
import com.elberex.tasks.data.api.response.TaskDto

class TaskCompleteArguments(val id: Int, val task: TaskDto) : ScreenArguments
