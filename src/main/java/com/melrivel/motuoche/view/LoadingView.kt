/*
 * A white, centred vertical column laid over content while it loads. It starts with only the
 * spinner visible; showTipBtn swaps the spinner for a message and a button, and hide removes the
 * whole view from layout. The button's action comes from setBtnClickListener, which works whether
 * it is called before or after showTipBtn.
 */
package com.melrivel.motuoche.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Covers a list while it loads: a spinner until hide(), or a message with a button (showTipBtn)
 * whose click is set by setBtnClickListener.
 */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val progress = ProgressBar(context)
    private val tip = TextView(context)
    private val btn = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        // Tip and button start GONE, so a new view shows only the spinner.
        tip.visibility = GONE
        btn.visibility = GONE
        addView(progress)
        addView(tip)
        addView(btn)
    }

    fun setBtnClickListener(listener: OnClickListener) = btn.setOnClickListener(listener)

    /**
     * This also makes the view visible again after hide(). The spinner stays GONE from then on,
     * because no method here shows it again.
     */
    fun showTipBtn(message: String, button: String) {
        visibility = VISIBLE
        progress.visibility = GONE
        tip.text = message
        tip.visibility = VISIBLE
        btn.text = button
        btn.visibility = VISIBLE
    }

    fun hide() {
        // GONE rather than INVISIBLE, so the covered content gets its space back.
        visibility = GONE
    }
}
