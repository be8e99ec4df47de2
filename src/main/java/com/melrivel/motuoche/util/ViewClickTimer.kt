package com.melrivel.motuoche.util

import android.view.View
import java.util.WeakHashMap

/**
 * The time of each view's last accepted click, for the click throttles.
 */
object ViewClickTimer {
    private val times = WeakHashMap<View, Long>()

    @JvmStatic
    fun getLastClickTime(view: View): Long = times[view] ?: 0L

    @JvmStatic
    fun setLastClickTime(view: View, time: Long) {
        times[view] = time
    }
}

/** The same store as ViewClickTimer, as a property of the view. */
var View.lastClickTime: Long
    get() = ViewClickTimer.getLastClickTime(this)
    set(value) = ViewClickTimer.setLastClickTime(this, value)
