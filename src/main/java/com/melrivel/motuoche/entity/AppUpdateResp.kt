package com.melrivel.motuoche.entity

/**
 * The update check's answer: code 200 when a newer version is offered in obj.
 */
class AppUpdateResp {
    var code = 0
    var msg: String? = null
    var obj = AppUpdateModel()
}
