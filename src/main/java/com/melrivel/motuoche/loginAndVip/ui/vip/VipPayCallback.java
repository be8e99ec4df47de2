package com.melrivel.motuoche.loginAndVip.ui.vip;

import com.melrivel.motuoche.loginAndVip.model.VipGoodsModel;

/**
 * VipSubjectDialog calls either onPayUrl or onWeChatPay, once per purchase. onVipAvailable means
 * the subject is already unlocked.
 */
public interface VipPayCallback {
    void onPayUrl(String str, String str2, String str3);

    void onVipAvailable();

    void onWeChatPay(VipGoodsModel vipGoodsModel, String str, String str2);
}
