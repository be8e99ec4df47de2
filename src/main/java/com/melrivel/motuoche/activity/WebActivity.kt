/*
 * Loads the "url" extra into a WebView with JavaScript enabled, under the "title" extra; a missing
 * url loads an empty string.
 */
package com.melrivel.motuoche.activity

import android.content.Context
import android.content.Intent
import android.webkit.WebViewClient
import com.melrivel.motuoche.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web.*
import tai.motorbike.driver.R

/** Shows a web page (an asset page or a link) under a titled top bar. */
open class WebActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun init() {
        topBar.setTitle(intent.getStringExtra("title"))
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String?, title: String?) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }
}
