/*
 * Purchase notice dialog with three actions: an underlined agreement link that opens the buy terms
 * page, cancel, and confirm. Cancel and confirm dismiss the dialog and then call the listener,
 * which must be set with setListener before they are tapped because it is not null-checked.
 */
package com.melrivel.motuoche.loginAndVip.ui.vip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrivel.motuoche.activity.PrivacyActivity;
import com.melrivel.motuoche.util.ClickUtils;

import tai.motorbike.driver.R;

public class BuyKnowDialog extends Dialog {
    private BuyKnowListener listener;

    public interface BuyKnowListener {
        void cancel();

        void onConfirm();
    }

    public BuyKnowDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * Returns this so the listener can be set while building the dialog.
     */
    public BuyKnowDialog setListener(BuyKnowListener buyKnowListener) {
        this.listener = buyKnowListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.login_dialog_buy_know);
        initViews();
    }

    private void initViews() {
        TextView textView = findViewById(R.id.tv_msg2);
        // Underlines the text through its paint flag so it reads as a link.
        textView.getPaint().setUnderlineText(true);
        textView.setOnClickListener(view -> onAgreementClick(view));
        findViewById(R.id.qtv_cancel).setOnClickListener(view -> onCancelClick(view));
        findViewById(R.id.qtv_sure).setOnClickListener(view -> onSureClick(view));
    }

    private void onAgreementClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Only dismisses and opens the terms page; neither listener method runs on this path.
        dismiss();
        PrivacyActivity.start(getContext(), PrivacyActivity.TYPE_BUY);
    }

    private void onCancelClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        dismiss();
        this.listener.cancel();
    }

    private void onSureClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        dismiss();
        this.listener.onConfirm();
    }
}
