package com.melrivel.motuoche.common

import com.melrivel.motuoche.App
import com.netease.nis.quicklogin.QuickLogin
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener

/**
 * The carrier's one-tap login: init checks the device's number (state 0 checking, 1 ready,
 * 2 failed with getErrorMessage), getToken asks for the login token once ready.
 */
class QuickLoginManager private constructor() {

    private val quickLogin get() = QuickLogin.getInstance(App.getInstance(), AppConfig.MobileBusinessId)
    private var errorMessage = ""
    private var generation = 0

    fun init() {
        state = 0
        val current = ++generation
        quickLogin.prefetchMobileNumber(object : QuickLoginPreMobileListener {
            override fun onGetMobileNumberSuccess(YDToken: String, mobileNumber: String) {
                if (current == generation) state = 1
            }

            override fun onGetMobileNumberError(YDToken: String, msg: String) {
                if (current != generation) return
                errorMessage = msg
                state = 2
            }
        })
    }

    fun canLogin(): Boolean = state == 1

    fun getToken(listener: QuickLoginTokenListener) {
        quickLogin.onePass(listener)
    }

    fun quitLogin() {
        quickLogin.quitActivity()
    }

    /** Forgets the last check; an answer still on its way is dropped. */
    fun reset() {
        generation++
        state = 0
        errorMessage = ""
    }

    fun getErrorMessage(): String = errorMessage

    companion object {
        @JvmStatic
        var state = 0

        private val instance = QuickLoginManager()

        @JvmStatic
        fun getInstance(): QuickLoginManager = instance
    }
}
