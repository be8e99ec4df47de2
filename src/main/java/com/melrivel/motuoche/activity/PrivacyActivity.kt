/*
 * Maps a page type to a bundled asset page and a title, and opens it through WebActivity's "url"
 * and "title" extras.
 */
package com.melrivel.motuoche.activity

import android.content.Context
import android.content.Intent

/** The privacy policy (type 0), the user agreement (1) and the purchase agreement (2). */
class PrivacyActivity : WebActivity() {

    companion object {
        const val TYPE_PRIVACY = 0
        const val TYPE_USER_AGREEMENT = 1
        const val TYPE_BUY = 2

        @JvmStatic
        fun start(context: Context, type: Int) {
            // Any type other than TYPE_BUY or TYPE_USER_AGREEMENT, for example 5, falls back to
            // the privacy policy page.
            val (page, title) = when (type) {
                TYPE_BUY -> "buy_agreement" to "购买协议"
                TYPE_USER_AGREEMENT -> "user_agreement" to "用户协议"
                else -> "privacy_policy" to "隐私政策"
            }
            context.startActivity(
                Intent(context, PrivacyActivity::class.java)
                    .putExtra("url", "file:///android_asset/web/$page.html").putExtra("title", title)
            )
        }
    }
}
