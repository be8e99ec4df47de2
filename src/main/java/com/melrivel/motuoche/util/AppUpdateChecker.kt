/*
 * Asks the server whether an update exists and, when the response code is 200, shows an update
 * dialog built from the response body. The callback receives the code on the main thread before
 * any dialog appears.
 */
package com.melrivel.motuoche.util

import com.melrivel.motuoche.App
import com.melrivel.motuoche.entity.AppUpdateModel
import com.melrivel.motuoche.entity.AppUpdateResp
import h.b
import io.reactivex.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.s
import tai.motorbike.driver.R
import update.UpdateAppUtils

object AppUpdateChecker {

    /**
     * event is invoked with every response code, including codes other than 200, so callers can
     * react when there is no update.
     */
    fun checkAppUpdate(event: (Int) -> Unit) {
        s.r("api/appIsRenew")
            .v("appid", "YOUR_APP_ID")
            .v("versionCode", 330)
            .v("channel", App.getContext().getString(R.string.channel))
            .c(AppUpdateResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                event.invoke(it.code)
                if (it.code == 200) {
                    showUpdateDialog(it.obj)
                }
            }
    }

    private fun showUpdateDialog(model: AppUpdateModel) {
        val config = b()
        // Passes true only when isRenew is exactly 1; every other value passes false.
        config.p(model.isRenew == 1)
        config.o(true)
        UpdateAppUtils.c()
            .a(model.apkUrl)
            .l("版本更新")
            .j(config)
            .k("更新版本：${model.versionName}\n${model.renewContent}")
            .i()
    }

}
