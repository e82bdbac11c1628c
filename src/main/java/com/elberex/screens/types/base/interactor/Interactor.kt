package com.elberex.screens.types.base.interactor

/**
 * The data side of an MVP screen.
 */
open class Interactor
