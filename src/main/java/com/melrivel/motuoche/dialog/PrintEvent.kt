package com.melrivel.motuoche.dialog

/**
 * Prints the event code to standard output. It is private to this file.
 */
private val MsgDialog1 = { event: Int ->
    println(event)
}
