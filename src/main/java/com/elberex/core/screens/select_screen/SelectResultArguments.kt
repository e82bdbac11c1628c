package com.elberex.core.screens.select_screen

import com.elberex.screens.ResultScreenArguments

/**
 * The group [id] named [name] picked under [parentId].
 */
class SelectResultArguments(val parentId: Int, val id: Int, val name: String) : ResultScreenArguments
