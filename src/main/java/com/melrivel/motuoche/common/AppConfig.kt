package com.melrivel.motuoche.common

/**
 * The app's fixed settings: the customer-service line of 关于我们 and the keys of the WeChat and
 * one-tap login services (placeholders until the real keys are filled in).
 */
object AppConfig {
    const val showCustomerService = true
    const val customerQq = "800800800"

    const val appId = "YOUR_WECHAT_APP_ID"
    const val appSecret = "YOUR_WECHAT_APP_SECRET"
    const val MobileBusinessId = "YOUR_BUSINESS_ID"

    /** The message of a Huawei account sign-in status code. */
    fun getErrorMessage(code: Int): String = when (code) {
        2001 -> "华为帐号未登录"
        2002 -> "华为帐号未授权"
        2012 -> "用户取消了授权"
        2005, 2007 -> "网络异常，请检查网络后重试"
        else -> "错误码：$code"
    }
}
