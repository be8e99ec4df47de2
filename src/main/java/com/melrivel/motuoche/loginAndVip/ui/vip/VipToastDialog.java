/*
 * Generic VIP prompt plus the static entry point that decides what to show when a subject needs
 * VIP. checkVipAndShow sends logged-out users to login, calls onVipAvailable when the subject is
 * already unlocked, and otherwise shows a VipSubjectDialog for the mapped subject or, if none maps
 * or its plan list is empty, this prompt. The prompt itself is centred, full width, not
 * cancelable, and closes only through its buy or close buttons, each logging a TalkingData event.
 */
package com.melrivel.motuoche.loginAndVip.ui.vip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melrivel.motuoche.manager.UserManager;
import com.melrivel.motuoche.loginAndVip.model.VipSubjectModel;
import com.melrivel.motuoche.loginAndVip.ui.LoginIndexActivity;
import com.melrivel.motuoche.loginAndVip.ui.VipActivity;
import com.melrivel.motuoche.util.ClickUtils;
import com.melrivel.motuoche.util.VipDialogData;
import com.tendcloud.tenddata.TalkingDataSDK;

import tai.motorbike.driver.R;

public class VipToastDialog extends Dialog {
    public VipToastDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.login_dialog_vip);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initListeners();
        setupWindow();
    }

    private void initListeners() {
        findViewById(R.id.buy).setOnClickListener(view -> onBuyClick(view));
        findViewById(R.id.close).setOnClickListener(view -> onCloseClick(view));
    }

    private void setupWindow() {
        Window window = getWindow();
        // Without a window there is nothing to size, so the defaults are kept.
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    private void onBuyClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        TalkingDataSDK.onEvent(getContext(), "vip_toast_open", null, null);
        // The VIP page starts before the dismiss call; the close button only dismisses.
        VipActivity.start(getContext());
        dismiss();
    }

    private void onCloseClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        TalkingDataSDK.onEvent(getContext(), "vip_toast_closure", null, null);
        dismiss();
    }

    // Requires login; runs the callback when the subject is already unlocked, otherwise offers VIP.
    public static void checkVipAndShow(Context context, int i, VipPayCallback vipPayCallback) {
        VipSubjectModel vipSubjectModel;
        // A logged-out user only gets the login screen; the callback is not called on this path.
        if (!UserManager.getInstance().isLogin()) {
            LoginIndexActivity.start(context, true);
        } else if (UserManager.getInstance().isVip(i)) {
            vipPayCallback.onVipAvailable();
        } else {
            // Subject 1 maps to getVipSubject1, 2 to getVipSubject23 and 3 to getVipSubject4; any
            // other value, e.g. 5, gives null and falls through to the generic prompt.
            if (i != 1) {
                if (i != 2) {
                    vipSubjectModel = i != 3 ? null : VipDialogData.getVipSubject4();
                } else {
                    vipSubjectModel = VipDialogData.getVipSubject23();
                }
            } else {
                vipSubjectModel = VipDialogData.getVipSubject1();
            }
            if (vipSubjectModel != null && vipSubjectModel.getVipList().size() > 0) {
                TalkingDataSDK.onEvent(context, "A00062", null, null);
                new VipSubjectDialog(context, vipPayCallback, vipSubjectModel).show();
                return;
            }
            TalkingDataSDK.onEvent(context, "vip_toast", null, null);
            new VipToastDialog(context).show();
        }
    }
}
