/*
 * Listens on one home tile and forwards to handleItemSelected(2), which leads to showAdFor rather
 * than to a screen.
 */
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
        // Taps closer than delayMs to the stored time for this view are ignored unless the view is
        // Checkable.
        if (now - ViewClickTimer.getLastClickTime(clickedView) > delayMs || clickedView is Checkable) {
            ViewClickTimer.setLastClickTime(clickedView, now)
            fragment.handleItemSelected(2)
        }
    }
}
