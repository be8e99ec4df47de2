/*
 * Changes the stored user's password. Both entries are checked locally, then sent as MD5 digests.
 * On code 200 the new digest is written into the locally saved user, so later UserManager reads
 * carry it. Any failure shows a tip and keeps the screen open.
 */
package com.melrivel.motuoche.loginAndVip.ui

import android.widget.Toast
import com.melrivel.motuoche.base.BaseActivity
import com.melrivel.motuoche.common.SignUtils
import com.melrivel.motuoche.loginAndVip.model.ResultModel
import com.melrivel.motuoche.manager.UserManager
import com.rxjava.rxlife.f_2
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.login_activity_change_password.*
import rxhttp.wrapper.param.s
import tai.motorbike.driver.R

/** 修改密码 for an account with a password: the old one must match. */
class ChangePasswordActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.login_activity_change_password

    override fun init() {
        topBar.setTitle("修改密码")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        submit.setOnClickListener { changePassword() }
    }

    private fun changePassword() {
        val old = oldPassword.text.toString()
        val new = newPassword.text.toString()
        // For example, an empty old password or a new one of five characters stops here with a
        // toast, and no request is made.
        if (old.isEmpty() || new.length < 6) {
            showToast("请输入原密码和至少6位的新密码")
            return
        }
        val user = UserManager.getInstance().getUser()
        val md5Pwd = SignUtils.encrypt(new)
        showLoading()
        s.r("api/updatePassword")
            .v("appid", "YOUR_APP_ID")
            .v("username", user.username)
            .v("password", SignUtils.encrypt(old))
            .v("newPassword", md5Pwd)
            .c(ResultModel::class.java)
            .`as`(f_2.c(this))
            .subscribe(Consumer {
                hideLoading()
                if (it.code == 200) {
                    // The saved password is the MD5 digest, the same value refreshUser carries
                    // over when it re-saves the user from the server.
                    user.password = md5Pwd
                    UserManager.getInstance().saveUser(user)
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    showErrorTip(it.msg ?: "修改失败，请重试")
                }
            }, Consumer {
                // A network or parse error gets the same generic tip as a change the server
                // refuses.
                hideLoading()
                showErrorTip("修改失败，请重试")
            })
    }
}
