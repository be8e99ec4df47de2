/*
 * Links the purchase notice dialog back to the VIP subject dialog: confirming ticks the held
 * checkbox and pays through acceptAndPay, while cancelling goes to DialogUtils.notifyCancel, which
 * does nothing.
 */
package com.melrivel.motuoche.loginAndVip.ui.vip;

import android.widget.CheckBox;

public final class AgreementConfirmListener implements BuyKnowDialog.BuyKnowListener {
    public final VipSubjectDialog dialog;
    public final CheckBox checkBox;

    public AgreementConfirmListener(VipSubjectDialog vipSubjectDialog, CheckBox checkBox) {
        this.dialog = vipSubjectDialog;
        this.checkBox = checkBox;
    }

    @Override
    public final void onConfirm() {
        this.dialog.acceptAndPay(this.checkBox);
    }

    @Override
    public void cancel() {
        DialogUtils.notifyCancel(this);
    }
}
