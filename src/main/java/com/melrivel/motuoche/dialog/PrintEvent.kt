package com.melrivel.motuoche.dialog

/**
 * Prints the event code to standard output.
 */
private val printEvent = { event: Int ->
    println(event)
}
