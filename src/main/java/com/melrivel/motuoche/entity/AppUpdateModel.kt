package com.melrivel.motuoche.entity

/**
 * A version on offer; isRenew 1 makes the update compulsory.
 */
class AppUpdateModel {
    var versionCode = 0
    var versionName = ""
    var isRenew = 0
    var apkUrl = ""
    var renewContent = ""
}
