package com.elberex.core.screens.select_screen

import com.elberex.screens.ResultScreenArguments

/**
 * The group [id] and its rows are to be dropped.
 */
class RemoveGroupArguments(val id: Int) : ResultScreenArguments
