/*
 * Loads an order's pay page in a WebView with JavaScript and the "android" bridge enabled, adding
 * a Referer header when FuncSwitchUtils supplies one. Non-http links go to the system as
 * ACTION_VIEW intents and set isPaying. finish turns that flag into the activity result. Both
 * flags are static and are cleared at the start of each page. When isH5Loading is true, onResume
 * hides the bridge's loading dialog.
 */
package com.melrivel.motuoche.loginAndVip.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melrivel.motuoche.base.BaseActivity
import com.melrivel.motuoche.entity.WebAppInterface
import com.melrivel.motuoche.view.FuncSwitchUtils
import kotlinx.android.synthetic.main.activity_web.*
import tai.motorbike.driver.R

/**
 * The H5 pay page of an order. Once the page hands the payment to a pay app (a non-http link),
 * isPaying is set and the page returns RESULT_OK, so the caller checks the order.
 */
class H5PayActivity : BaseActivity() {

    private lateinit var webAppInterface: WebAppInterface

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun init() {
        // The static flags outlive earlier pages, so clearing them here keeps a previous order
        // from deciding this page's result.
        isPaying = false
        isH5Loading = false
        topBar.setTitle(intent.getStringExtra("title"))
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        webAppInterface = WebAppInterface(this)
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(webAppInterface, "android")
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("for older WebViews too")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false lets the WebView load http and https pages itself.
                if (url.startsWith("http")) return false
                // The flag is set before the intent starts, so the page returns RESULT_OK even
                // when no app can take the link.
                isPaying = true
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    showFailTip("未安装支付应用")
                }
                return true
            }
        }
        val url = intent.getStringExtra("url") ?: ""
        val referer = FuncSwitchUtils.getPayReferer()
        // An empty referer means the page loads with no extra headers.
        if (referer.isEmpty()) webView.loadUrl(url) else webView.loadUrl(url, mapOf("Referer" to referer))
    }

    override fun onResume() {
        super.onResume()
        // Back from the pay app: the page's loading has done its part.
        if (isH5Loading) {
            isH5Loading = false
            webAppInterface.hideLoadingDialog()
        }
    }

    override fun finish() {
        // Overriding finish makes every exit, whether the back button or the top bar, report the
        // payment flag.
        setResult(if (isPaying) RESULT_OK else RESULT_CANCELED)
        super.finish()
    }

    companion object {
        @JvmField
        var isPaying = false

        @JvmField
        var isH5Loading = false

        @JvmStatic
        fun createIntent(context: Context, url: String, title: String): Intent =
            Intent(context, H5PayActivity::class.java).putExtra("url", url).putExtra("title", title)
    }
}
