/*
 * Drops clicks on target that arrive within intervalMillis of the last recorded one, unless target
 * is Checkable. Otherwise it records the time and forwards event code 1 with the dialog to the
 * dialog's event callback.
 */
package com.melrivel.motuoche.dialog

import android.view.View
import android.widget.Checkable
import com.melrivel.motuoche.util.ViewClickTimer

class ThrottledClickListener(private val target: View, private val intervalMillis: Long, private val dialog: VipExpireDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - ViewClickTimer.getLastClickTime(target) > intervalMillis || target is Checkable) {
            ViewClickTimer.setLastClickTime(target, currentTimeMillis)
            dialog.event.invoke(1, dialog)
        }
    }
}
