/*
 * Listens on the last home tile and starts WrongActivity with the fragment's hostContext and
 * subjectType, dropping repeat taps on the same view within delayMs unless it is Checkable.
 */
package com.melrivel.motuoche.fragment

import android.view.View
import android.widget.Checkable
import com.melrivel.motuoche.activity.WrongActivity
import com.melrivel.motuoche.util.ViewClickTimer

class ThrottledWrongClick(
    private val clickedView: View,
    private val delayMs: Long,
    private val fragment: Subject1Fragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - ViewClickTimer.getLastClickTime(clickedView) > delayMs || clickedView is Checkable) {
            ViewClickTimer.setLastClickTime(clickedView, now)
            // This path skips handleItemSelected, so no ClickUtils check, analytics event or
            // pendingAction update happens.
            WrongActivity.start(fragment.hostContext, fragment.subjectType)
        }
    }
}
