package com.elberex.screens

/**
 * A result a closed screen hands back to the screen below it.
 */
interface ResultScreenArguments
