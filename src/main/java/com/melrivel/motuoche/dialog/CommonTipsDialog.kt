/*
 * Shows a blocking two-button prompt with a title, a message, and caller-chosen text, color and
 * background for each button. The constructor takes color and drawable resource ids, which
 * bindViews resolves after onCreate sets the layout and width. showDialog builds one with a
 * black-on-white left button and shows it at once. Either button reports to the optional Listener
 * with the dialog itself and then closes the dialog.
 */
package com.melrivel.motuoche.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melrivel.motuoche.R.id
import tai.motorbike.driver.R

class CommonTipsDialog(
        context: Context,
        private val title: String,
        private val content: String,
        private val leftText: String,
        private val leftTextColor: Int,
        private val leftBackgroundRes: Int,
        private val rightText: String,
        private val rightTextColor: Int,
        private val rightBackgroundRes: Int,
        private val listener: Listener?
) : Dialog(context, R.style.CustomDialog) {

    /**
     * Callbacks run before dismiss, so the dialog is still showing while they run.
     */
    interface Listener {
        fun onLeftClick(dialog: CommonTipsDialog)
        fun onRightClick(dialog: CommonTipsDialog)
    }

    companion object {

        @JvmStatic
        fun showDialog(
                context: Context,
                title: String,
                content: String,
                leftText: String,
                rightText: String,
                rightTextColor: Int,
                rightBackgroundRes: Int,
                listener: Listener?
        ) {
            // The left button's color and background are fixed here, so callers of showDialog can
            // style only the right button.
            CommonTipsDialog(
                    context,
                    title,
                    content,
                    leftText,
                    R.color.black,
                    R.drawable.shape_white_left_bottom_solid8,
                    rightText,
                    rightTextColor,
                    rightBackgroundRes,
                    listener
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)
        setDialogWidth()
        // Back presses and outside taps are ignored, so in the UI only the two buttons close the
        // dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        bindViews()
    }

    private fun bindViews() {
        findViewById<TextView>(id.tvTitle).text = title
        findViewById<TextView>(id.tvContent).text = content

        findViewById<TextView>(id.tvLeftBtn).text = leftText
        // leftTextColor is a color resource id, not a color value; ContextCompat.getColor resolves
        // it against the dialog's context.
        findViewById<TextView>(id.tvLeftBtn).setTextColor(ContextCompat.getColor(context, leftTextColor))
        findViewById<TextView>(id.tvLeftBtn).setBackgroundResource(leftBackgroundRes)

        findViewById<TextView>(id.tvRightBtn).text = rightText
        findViewById<TextView>(id.tvRightBtn).setTextColor(ContextCompat.getColor(context, rightTextColor))
        findViewById<TextView>(id.tvRightBtn).setBackgroundResource(rightBackgroundRes)

        findViewById<TextView>(id.tvLeftBtn).setOnClickListener { onLeftClick(it) }
        findViewById<TextView>(id.tvRightBtn).setOnClickListener { onRightClick(it) }

    }

    private fun onLeftClick(view: View) {
        // A null listener still closes the dialog, because dismiss follows the callback either
        // way.
        listener?.onLeftClick(this)
        dismiss()
    }

    private fun onRightClick(view: View) {
        listener?.onRightClick(this)
        dismiss()
    }

    private fun setDialogWidth() {
        val display = window?.windowManager?.defaultDisplay
        val lp = window?.attributes
        val size = Point()
        // For example, a display 1080 pixels wide gives a dialog width of 810.
        display?.getSize(size)
        // The dialog takes 75% of the display width.
        lp?.width = (0.75 * size.x).toInt()
        window?.attributes = lp
    }
}
