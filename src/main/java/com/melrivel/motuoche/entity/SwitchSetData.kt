/*
 * Mutable holder for pay-related switches; payMethod takes one of the three constants below and
 * starts as PAY_METHOD_BOTH.
 */
package com.melrivel.motuoche.entity

class SwitchSetData {
    var if_need_vip = false
    var payReferer = ""
    // 存储支付方式设置：1=两者都开 2=只开微信 3=只开支付宝
    var payMethod = PAY_METHOD_BOTH // 默认都开启
    var wxPayMethod = 1
    
    companion object {
        const val PAY_METHOD_BOTH = 1 // 微信支付宝都开
        const val PAY_METHOD_WECHAT = 2 // 只开微信
        const val PAY_METHOD_ALIPAY = 3 // 只开支付宝
    }
}
