/*
 * Sets up the About screen: a titled top bar whose back button closes the activity, a version
 * label, and two customer-service rows whose visibility depends on AppConfig.showCustomerService.
 */
package com.melrivel.motuoche.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.Checkable
import com.melrivel.motuoche.common.AppConfig
import com.melrivel.motuoche.base.BaseActivity
import com.melrivel.motuoche.util.lastClickTime
import kotlinx.android.synthetic.main.activity_about_us.*
import tai.motorbike.driver.R

class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about_us

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        val backButton: View = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A tap passes only if more than 200 ms have gone by since the last accepted tap, or
            // whenever the view is Checkable. Only accepted taps store a new time, so with an
            // accept at 0 ms a tap at 150 ms is dropped and one at 250 ms passes.
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        // The version text is a fixed literal set here.
        tv_app_version.text = "V3.3.0"

        // Both rows are switched together in each branch, so the QQ line and its hours text are
        // either both shown or both gone.
        if (AppConfig.showCustomerService) {
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE
            tv_customer_service.text = "客服QQ: ${AppConfig.customerQq}"
            tv_service_des.text = "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        } else {
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }
    }

}
