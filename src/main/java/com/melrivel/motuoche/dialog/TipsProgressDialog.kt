/*
 * Shows a loading dialog in the LoadingDialog style with one line of tip text, setting the window
 * attributes' width to the full screen width.
 */
package com.melrivel.motuoche.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.melrivel.motuoche.R.id
import tai.motorbike.driver.R

class TipsProgressDialog(private val mContext: Context, private val tipsContent: String, private val cancelable: Boolean?) : Dialog(mContext, R.style.LoadingDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.progress_dialog)
        val layoutParams = this.window?.attributes
        layoutParams?.width = QMUIDisplayHelper.getScreenWidth(mContext)
        // A null cancelable counts as false, so cancelling by back press and by outside touch both
        // stay off unless true is passed.
        this.setCanceledOnTouchOutside(cancelable == true)
        this.setCancelable(cancelable == true)
        findViewById<TextView>(id.tvTipsContent).text = tipsContent
    }
}
