package com.melrivel.motuoche.common

import android.app.Activity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Asks the WeChat app for a login code. Without WeChat (or when the request cannot be sent) the
 * callback fails at once; otherwise WeChat answers the app.
 */
class WechatLoginHelper private constructor(private val api: IWXAPI) {

    interface Callback {
        fun onFail()
        fun onCancel()
        fun onSuccess(code: String)
    }

    fun login(callback: Callback) {
        if (!api.isWXAppInstalled) {
            callback.onFail()
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login"
        if (!api.sendReq(req)) callback.onFail()
    }

    companion object {
        private var instance: WechatLoginHelper? = null

        @JvmStatic
        fun init(activity: Activity, appId: String) {
            val api = WXAPIFactory.createWXAPI(activity.applicationContext, appId, false)
            api.registerApp(appId)
            instance = WechatLoginHelper(api)
        }

        @JvmStatic
        fun getInstance(): WechatLoginHelper = instance!!
    }
}
