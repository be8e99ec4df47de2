/*
 * Receives a VIP flow's outcome: a pay URL, a WeChat pay request, or an already unlocked subject.
 */
package com.melrivel.motuoche.loginAndVip.ui.vip;

import com.melrivel.motuoche.loginAndVip.model.VipGoodsModel;

public interface VipPayCallback {
    void onPayUrl(String payUrl, String payType, String tradeNo);

    void onVipAvailable();

    void onWeChatPay(VipGoodsModel goods, String payType, String tradeNo);
}
