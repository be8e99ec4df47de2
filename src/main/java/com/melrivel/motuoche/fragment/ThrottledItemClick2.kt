package com.melrivel.motuoche.fragment

import android.view.View
import android.widget.Checkable
import com.melrivel.motuoche.util.ViewClickTimer

class ThrottledItemClick2(
    private val clickedView: View,
    private val delayMs: Long,
    private val fragment: Subject1Fragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // The timestamp is updated only when a click is accepted, so a tap at 1250 passes after
        // 1000.
        if (now - ViewClickTimer.getLastClickTime(clickedView) > delayMs || clickedView is Checkable) {
            ViewClickTimer.setLastClickTime(clickedView, now)
            fragment.handleItemSelected(2)
        }
    }
}
