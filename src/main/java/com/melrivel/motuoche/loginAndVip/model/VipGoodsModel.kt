package com.melrivel.motuoche.loginAndVip.model

/**
 * One VIP product on sale: accNum is the product number a paid order grants (1 科一, 2 科二三,
 * 3 科四, 4 全科, 5 科一科四), productKey its period (see ProductTimeFormatter).
 */
class VipGoodsModel {
    @JvmField
    var id: String? = null
    var name: String? = null
    var productPrice: String? = null
    var productOriginalPrice: String? = null
    var productKey: String? = null
    var paperWork: String? = null
    var accName: String? = null
    var accNum: String? = null
}
