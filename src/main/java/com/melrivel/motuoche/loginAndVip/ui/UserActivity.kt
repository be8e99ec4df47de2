/*
 * Shows the signed-in user's name and membership state, and handles the change-password, log-out
 * and delete-account buttons. init sets up the top bar and then fills the views once from
 * UserManager's user and VIP info, and nothing refreshes them later. Account deletion first passes
 * through a confirmation dialog, then sends a request whose result either logs out and closes the
 * screen or shows an error tip.
 */
package com.melrivel.motuoche.loginAndVip.ui

import android.view.View
import android.widget.Toast
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.melrivel.motuoche.base.BaseActivity
import com.melrivel.motuoche.loginAndVip.model.ResultModel
import com.melrivel.motuoche.manager.UserManager
import com.melrivel.motuoche.util.ClickUtils
import com.rxjava.rxlife.f_2
import kotlinx.android.synthetic.main.login_activity_userinfo.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.s
import tai.motorbike.driver.R

class UserActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.login_activity_userinfo
    }

    override fun init() {
        topBar.setTitle("个人中心")
        topBar.addLeftBackImageButton()
            .setOnClickListener { finish() }
        showUserInfo()
        showVipInfo()
    }

    /**
     * Dispatches by comparing the clicked view with the layout's views; a view matching none of
     * the three is ignored, and the call returns early while ClickUtils.isFastClick() reports
     * true.
     */
    fun userBtnClick(view: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        if (view == changePassword) {
            startActivity<ChangePasswordActivity>()
        } else if (view == loginOut) {
            UserManager.getInstance().logout()
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT)
                .show()
            // Closing right after logout keeps the screen from showing the cleared user's details.
            finish()
        } else if (view == delAccount) {
            showDeleteDialog()
        }
    }

    private fun showDeleteDialog() {
        QMUIDialog.MessageDialogBuilder(mActivity)
            .also {
                it.setMessage("1.注销账号不是退出登录，注销后不可恢复。"
                    + "\n"
                    + "2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复"
                    + "\n"
                    + "3.因您注销账号造成的会员权益损失，由用户个人承担。")
                // Added inside also, before the delete action, so cancel is registered first.
                it.addAction("取消") { dialog, _ -> dialog.dismiss() }
            }
            .addAction("注销") { dialog, _ ->
                if (ClickUtils.isFastClick()) {
                    return@addAction
                }
                dialog.dismiss()
                deleteAccount()
            }
            .show()
    }

    private fun deleteAccount() {
        // Every path through the subscribe callbacks calls hideLoading, so the indicator is
        // cleared on both success and error.
        showLoading()
        s.r("api/delAccount")
            .v("username", UserManager.getInstance().getUser().username)
            .v("appid", "YOUR_APP_ID")
            .v("password", UserManager.getInstance().getUser().password)
            .c(ResultModel::class.java)
            .`as`(f_2.c(this))
            .subscribe({
                hideLoading()
                // Only code 200 counts as success; any other code, or an error from the request,
                // shows the same retry tip and keeps the user logged in.
                if (it.code == 200) {
                    UserManager.getInstance().logout()
                    Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT)
                        .show()
                    finish()
                } else {
                    showErrorTip("注销失败，请重试")
                }
            }, {
                hideLoading()
                showErrorTip("注销失败，请重试")
            })
    }

    private fun showUserInfo() {
        val user = UserManager.getInstance().getUser()
        // The literal is on the left, so a null loginType takes the else branch. Only "1" shows
        // the username and the change-password button; every other value shows nickName and hides
        // that button.
        if ("1" == user.loginType) {
            username.text = user.username
            nick.text = user.username
            changePassword.visibility = View.VISIBLE
        } else {
            username.text = user.nickName
            nick.text = user.nickName
            changePassword.visibility = View.GONE
        }
    }

    private fun showVipInfo() {
        val vipInfo = UserManager.getInstance().getVipInfo()
        // A negative third value leaves the views in their layout state, so the VIP layout shows
        // only when the value is zero or more.
        if (vipInfo.third >= 0) {
            vipState.text = "已开通会员"
            vipType.text = vipInfo.first
            vipAvailableDays.text = vipInfo.second
            limitDayLayout.visibility = View.VISIBLE
        }
    }
}
