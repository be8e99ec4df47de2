/*
 * Shows a purchase confirmation dialog whose text holds a tappable link to the purchase agreement.
 * onCreate inflates the layout, sets the width, makes the dialog impossible to dismiss by back
 * press or outside touch, and then wires the two buttons. The confirm button calls the optional
 * TipListener's doBuy before closing, and the companion showDialog only builds and shows an
 * instance.
 */
package com.melrivel.motuoche.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.melrivel.motuoche.activity.PrivacyActivity
import com.melrivel.motuoche.util.SpanUtils

import kotlinx.android.synthetic.main.dialog_buy_protocal_tips.*

import tai.motorbike.driver.R

class BuyProtocolTipDialog(
    context: Context, private val mListener: TipListener?
) : Dialog(context, R.style.CustomDialog) {

    interface TipListener {

        fun doBuy()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_protocal_tips)
        setWidth()
        // With both of these off, the dialog closes only through the two buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }

    private fun setWidth() {
        // If the window is null these calls do nothing and the layout's own width stays; on a 1080
        // px wide display the width becomes 810 px.
        val display = window?.windowManager?.defaultDisplay
        val params = window?.attributes
        val outSize = Point()
        display?.getSize(outSize)
        // Sizes the dialog to 75% of the display width.
        params?.width = (outSize.x * 0.75).toInt()
        window?.attributes = params
    }

    private fun initEvent() {
        setProtocolStyle()
        tvCancel.setOnClickListener {
            dismiss()
        }
        // A null listener still closes the dialog, just without a purchase.
        tvOpenVip.setOnClickListener {
            mListener?.doBuy()
            dismiss()
        }
    }

    private fun setProtocolStyle() {
        val builder = SpanUtils()
        builder.append("我已阅读并同意")
        builder.append("《购买协议》")
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        builder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(context, PrivacyActivity.TYPE_BUY)
            }

            // Overrides the default link styling so the link keeps the primary color and is drawn
            // underlined.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.colorPrimary)
                ds.isUnderlineText = true //下划线
            }
        })
        tvContent.text = builder.create()
        // The ClickableSpan only receives taps when LinkMovementMethod is set, and the transparent
        // highlight hides the pressed background.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = Color.TRANSPARENT
    }

    companion object {

        fun showDialog(
            context: Context, listener: TipListener?
        ) {
            BuyProtocolTipDialog(context, listener).show()
        }

    }

}
