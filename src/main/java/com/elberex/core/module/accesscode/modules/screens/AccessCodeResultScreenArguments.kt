package com.elberex.core.module.accesscode.modules.screens

import com.elberex.screens.ResultScreenArguments

/**
 * The access code screen closed after the code was entered.
 */
class AccessCodeResultScreenArguments : ResultScreenArguments
