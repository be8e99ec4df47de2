/*
 * Bridges a WebView page to native loading UI; only showH5Loading carries @JavascriptInterface, so
 * only it can be called from script.
 */
package com.melrivel.motuoche.entity

import android.content.Context
import android.webkit.JavascriptInterface
import com.melrivel.motuoche.dialog.TipsProgressDialog
import com.melrivel.motuoche.loginAndVip.ui.H5PayActivity
import org.jetbrains.anko.runOnUiThread

/**
 * 通过向JavaScript注入一个java对象，然后在js中通过这个对象调用java方法
 */
class WebAppInterface(val context: Context) {

    private var progressLoadingDialog: TipsProgressDialog? = null

    private fun showLoadingDialog(tipMessage: String = "加载中", isCancelable: Boolean = false) {
        // Bridge calls arrive off the main thread, so creating and showing the dialog is posted to
        // the UI thread.
        context.runOnUiThread {
            progressLoadingDialog = TipsProgressDialog(context, tipMessage, isCancelable)
            progressLoadingDialog?.show()
        }
    }

    fun hideLoadingDialog() {
        context.runOnUiThread {
            // Dismisses only the dialog stored last, and does nothing if none has been created
            // yet.
            progressLoadingDialog?.dismiss()
        }
    }

    @JavascriptInterface
    fun showH5Loading() {
        showLoadingDialog()
        H5PayActivity.isH5Loading = true
    }
}
