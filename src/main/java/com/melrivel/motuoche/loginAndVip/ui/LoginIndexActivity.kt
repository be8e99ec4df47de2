package com.melrivel.motuoche.loginAndVip.ui

import android.content.Context
import android.content.Intent
import tai.motorbike.driver.R

/** 登录页: one-tap, WeChat or Huawei login after the policy box is ticked. */
class LoginIndexActivity : LoginBaseActivity() {

    override fun getLayoutId(): Int = R.layout.login_activity_index

    override fun init() {
        initViews()
    }

    companion object {
        /** isBuy: open the VIP page after a login without VIP. */
        @JvmStatic
        fun start(context: Context, isBuy: Boolean) {
            context.startActivity(Intent(context, LoginIndexActivity::class.java).putExtra("isBuy", isBuy))
        }
    }
}
