/*
 * Shows a non-cancelable notice with a message and one styled button. Clicks on the button go
 * through ThrottledClickListener and reach the event callback as code 1 plus this dialog.
 */
package com.melrivel.motuoche.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.melrivel.motuoche.R.id
import tai.motorbike.driver.R

class VipExpireDialog(context: Context, private val buttonBackgroundRes: Int, private val tipMessage: String, private val buttonText: String, internal val event: (Int, Dialog) -> Unit) : Dialog(context, R.style.CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_expire)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(id.tvMsg).text = tipMessage
        findViewById<TextView>(id.tvPositive).text = buttonText
        findViewById<TextView>(id.tvPositive).setBackgroundResource(buttonBackgroundRes)
        // With a 200 ms interval, a second tap 150 ms after the first is dropped. The dialog never
        // dismisses itself here, so closing it is left to the callback.
        findViewById<TextView>(id.tvPositive).setOnClickListener(ThrottledClickListener(findViewById<TextView>(id.tvPositive), 200, this))
    }
}
