package com.melrivel.motuoche.loginAndVip.model

/** The VIP offer of one subject: its title, the privilege pictures, the products and the one picked first. */
class VipSubjectModel {
    var title: String = ""
    var imgList: ArrayList<Int> = ArrayList()
    var vipList: ArrayList<VipDialogModel> = ArrayList()
    var pickerPosition: Int = 0
}
