package com.melrivel.motuoche.loginAndVip.model

/** The VIP goods on sale: code 200 carries them in data. */
class VipGoodsResp {
    var code = 0
    var msg: String? = null
    var data: List<VipGoodsModel>? = null
}
