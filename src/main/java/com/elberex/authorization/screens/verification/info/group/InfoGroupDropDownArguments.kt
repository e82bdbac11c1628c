package com.elberex.authorization.screens.verification.info.group

import com.elberex.screens.ScreenArguments

/**
 * The groups under [parentId], listed under [title].
 */
class InfoGroupDropDownArguments(val title: String, val parentId: Int) : ScreenArguments
