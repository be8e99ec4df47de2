/*
 * Decides whether a non-VIP user may use paid features, using a server switch config plus a
 * per-feature free-use counter kept in SharedPreferences, and keeps the local VIP status in line
 * with the server. getSwitchValue loads the config into switchSetData, which the pay-method
 * getters, getPayReferer and the VIP switch read, with defaults until it arrives.
 * refreshUserStatus is asynchronous, so canUse and canUseByPosition decide with the VIP state
 * cached before that response lands. The two dialogs share one flag, so only one of them is shown
 * at a time.
 */
package com.melrivel.motuoche.view

import com.blankj.utilcode.util.ActivityUtils
import com.melrivel.motuoche.App
import com.melrivel.motuoche.manager.UserManager
import com.melrivel.motuoche.dialog.VipExpireDialog
import com.melrivel.motuoche.entity.SwitchSetData
import com.melrivel.motuoche.entity.SwitchSetModel
import com.melrivel.motuoche.loginAndVip.model.ApiModel
import com.melrivel.motuoche.loginAndVip.ui.VipActivity
import com.melrivel.motuoche.util.SharedPreferencesUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import rxhttp.wrapper.param.s

import org.greenrobot.eventbus.EventBus
import com.melrivel.motuoche.entity.event.EventBusBean
import com.melrivel.motuoche.entity.event.EventTagConfig

import tai.motorbike.driver.R

object FuncSwitchUtils {

    private const val spName = "FuncSwitchConfig"
    private const val spUseCount = "FuncUseCount"
    /**
     * The counter key is spUseCount plus the feature name, e.g. "FuncUseCountEdit"; at 0 uses the
     * feature is allowed, and after one addUseCount it is denied.
     */
    private const val freeUseCount = 1

    const val funcEdit = "Edit"

    private var switchSetData: SwitchSetData? = null

    @JvmStatic
    fun canUse(funName: String): Boolean {
        refreshUserStatus()
        if (UserManager.getInstance().isVip()) return true
        val count = initSpUtils().getInt(spUseCount + funName, 0)
        // When the server switch is on, a non-VIP user is refused whatever the counter says.
        if (isOpenVipSwitch())
            return false
        return count < freeUseCount
    }

    @JvmStatic
    fun getWeChatPayMethod(): Int {
        // Falls back to 1 while no config has been loaded.
        return switchSetData?.wxPayMethod ?: 1
    }

    @JvmStatic
    fun getPayMethod(): Int {
        return switchSetData?.payMethod ?: SwitchSetData.PAY_METHOD_BOTH
    }


    @JvmStatic
    fun canUseByPosition(position: Int,limit:Int=2): Boolean {
        refreshUserStatus()
        if (UserManager.getInstance().isVip()) return true
        // Positions below limit are free.
        return position < limit
    }

    @JvmStatic
    fun addUseCount(funName: String) {
        if (UserManager.getInstance().isVip()) return
        val spUtils = initSpUtils()
        // The counter is not advanced for VIP users or while the switch is on, so a later
        // switch-off resumes from the stored count.
        if (isOpenVipSwitch()) {
            return
        }
        spUtils.putInt(spUseCount + funName, spUtils.getInt(spUseCount + funName, 0) + 1)
    }

    @JvmStatic
    fun getSwitchValue() {
        s.r("api/switch/getSwitchValueByParam")
            .v("appid", "YOUR_APP_ID").v("channel", App.getInstance().getString(R.string.channel))
            .v("versionCode", 330)
            .v("userId", UserManager.getInstance().getUserId())
            .v("packageName", "tai.motorbike.driver")
            .c(SwitchSetModel::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Any other code keeps whatever config was loaded before.
                if (it.code == 200) {
                    switchSetData = it.data
                }
            }
    }

    @JvmStatic
    fun refreshUserStatus() {
        s.r("api/userIsVip")
            .v("appid", "YOUR_APP_ID").v("userId", UserManager.getInstance().getUserId())
            .c(ApiModel::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (it.code == 200) {
                    val user = it.obj
                    // A local VIP that the server reports as 0 is cleared and warned; a local
                    // non-VIP reported as 1 is saved and told to refresh.
                    if (UserManager.getInstance().isVip() && user.isVip == 0) {
                        UserManager.getInstance().clearUser()
                        showVipExpireDialog()
                    } else if (!UserManager.getInstance().isVip() && user.isVip == 1) {
                        UserManager.getInstance().saveUser(user)
                        showVipResultTipsDialog()
                    }
                } else if (it.code == -1) {
                    UserManager.getInstance().clearUser()
                }
            }
    }

    /**
     * Set by either dialog when shown and cleared only inside its button callback.
     */
    private var isShowVipExpireDialog = false

    @JvmStatic
    fun showVipExpireDialog() {
        if (isShowVipExpireDialog)
            return
        isShowVipExpireDialog = true
        val context = ActivityUtils.getTopActivity()
        VipExpireDialog(
            context,
            R.drawable.btn_dialog_positive,
            "您的会员已失效，请重新开通",
            "开通会员"
        ) { _, _ ->
            isShowVipExpireDialog = false
            VipActivity.start(context)
        }.show()
    }

    @JvmStatic
    fun showVipResultTipsDialog() {
        if (isShowVipExpireDialog)
            return
        isShowVipExpireDialog = true
        val context = ActivityUtils.getTopActivity()
        VipExpireDialog(
            context,
            R.drawable.btn_dialog_positive,
            context.getString(R.string.text_vip_result_tips),
            "刷新结果"
        ) { _, dialog ->
            isShowVipExpireDialog = false
            dialog.dismiss()
            // Other screens listening for this tag can close the VIP screen after the status
            // change.
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_FINISH_VIP_ACT))
        }.show()
    }

    private fun isOpenVipSwitch(): Boolean {
        // Treated as off while the config is null.
        return switchSetData?.if_need_vip ?: false
    }

    private fun initSpUtils(): SharedPreferencesUtils = SharedPreferencesUtils(App.getInstance(), spName)

    /**
     * Returns an empty string until the config has loaded.
     */
    fun getPayReferer(): String = switchSetData?.payReferer ?: ""
}
