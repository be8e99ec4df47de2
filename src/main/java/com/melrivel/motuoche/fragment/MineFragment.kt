/*
 * Wires the 我的 page's three rows to their screens through throttleClick with a 200 ms window, and
 * sets the user row's text from the user stored by UserManager.
 */
package com.melrivel.motuoche.fragment

import com.melrivel.motuoche.activity.AboutUsActivity
import com.melrivel.motuoche.base.BaseFragment
import com.melrivel.motuoche.loginAndVip.ui.LoginIndexActivity
import com.melrivel.motuoche.loginAndVip.ui.UserActivity
import com.melrivel.motuoche.loginAndVip.ui.VipActivity
import com.melrivel.motuoche.manager.UserManager
import kotlinx.android.synthetic.main.fragment_mine.*
import org.jetbrains.anko.startActivity
import tai.motorbike.driver.R

/** 我的: login or the user center, the VIP page and 关于我们. */
class MineFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initViews() {
        // Login state is read at click time, so a login or logout made elsewhere changes where the
        // next tap goes without rebuilding the views.
        tv_mine_user.throttleClick(200) {
            if (UserManager.getInstance().isLogin) {
                mContext.startActivity<UserActivity>()
            } else {
                LoginIndexActivity.start(mContext, false)
            }
        }
        tv_mine_vip.throttleClick(200) { VipActivity.start(mContext) }
        tv_mine_about.throttleClick(200) { mContext.startActivity<AboutUsActivity>() }
    }

    override fun updateVipTip() {
        val user = UserManager.getInstance().user
        // A logged-in user shows the nickname, else the username, else nothing after the label; no
        // stored user shows the login prompt.
        tv_mine_user.text = if (user == null) "登录 / 注册" else "个人中心：" + (user.nickName ?: user.username ?: "")
    }
}
