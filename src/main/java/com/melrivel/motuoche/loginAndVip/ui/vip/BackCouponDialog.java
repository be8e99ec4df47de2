/*
 * Shows a coupon offer with a countdown and two buttons, receive and leave. onCreate inflates the
 * layout and initViews binds the views, so showCoupons and setCountdown only work after the dialog
 * has been created. One coupon is drawn as a single image loaded with Glide, while other counts go
 * to a vertical list through VipCouponAdapter. Showing the dialog and tapping either button each
 * log a TalkingData event whose id depends on the user's current VIP state, and the buttons
 * dismiss the dialog before calling their optional listener.
 */
package com.melrivel.motuoche.loginAndVip.ui.vip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrivel.motuoche.manager.UserManager;
import com.melrivel.motuoche.adapter.VipCouponAdapter;
import com.melrivel.motuoche.loginAndVip.model.ActivityCouponModel;
import com.melrivel.motuoche.util.ClickUtils;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.Iterator;

import tai.motorbike.driver.R;

public class BackCouponDialog extends Dialog {
    private VipCouponAdapter couponAdapter;
    private ImageView couponImage;
    private RecyclerView couponList;
    private TextView hourText;
    private OnLeaveListener leaveListener;
    private TextView minuteText;
    private OnReceiveListener receiveListener;
    private TextView secondText;

    public interface OnLeaveListener {
        void onLeave();
    }

    public interface OnReceiveListener {
        /**
         * The receive button always passes 0 here.
         */
        void onReceive(int i);
    }

    public BackCouponDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public void setLeaveListener(OnLeaveListener onLeaveListener) {
        this.leaveListener = onLeaveListener;
    }

    public void setReceiveListener(OnReceiveListener onReceiveListener) {
        this.receiveListener = onReceiveListener;
    }

    /** Expects hours, minutes and seconds in that order. */
    public void setCountdown(String[] hourMinuteSecond) {
        // Needs at least three entries.
        this.hourText.setText(hourMinuteSecond[0]);
        // The text views are null until initViews runs from onCreate, so this must follow creation
        // of the dialog.
        this.minuteText.setText(hourMinuteSecond[1]);
        this.secondText.setText(hourMinuteSecond[2]);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.login_dialog_vip_back_coupon);
        // Touches outside do not close it; only the buttons and the back key can.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public void showCoupons(ArrayList<ActivityCouponModel> coupons) {
        // Exactly one coupon switches to the single image; zero, two or more use the list, so an
        // empty input shows an empty list.
        if (coupons.size() == 1) {
            this.couponList.setVisibility(View.GONE);
            this.couponImage.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(coupons.get(0).getRetUrl()).into(this.couponImage);
            return;
        }
        this.couponList.setVisibility(View.VISIBLE);
        this.couponImage.setVisibility(View.GONE);
        // URLs are collected in input order, e.g. three coupons give a three-item list.
        ArrayList<String> couponUrls = new ArrayList<>();
        Iterator<ActivityCouponModel> it = coupons.iterator();
        while (it.hasNext()) {
            couponUrls.add(it.next().getRetUrl());
        }
        this.couponAdapter.setList(couponUrls);
    }

    @Override
    public void show() {
        String eventId;
        // super.show() runs first, so the event is logged after the dialog is shown.
        super.show();
        if (UserManager.getInstance().isVip()) {
            eventId = "A00053";
        } else {
            eventId = "A00054";
        }
        TalkingDataSDK.onEvent(getContext(), eventId, null, null);
    }

    private void initViews() {
        this.couponImage = findViewById(R.id.couponOne);
        this.couponList = findViewById(R.id.couponList);
        this.hourText = findViewById(R.id.timeHour);
        this.minuteText = findViewById(R.id.timeMinute);
        this.secondText = findViewById(R.id.timeSecond);
        this.couponList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.couponAdapter = new VipCouponAdapter();
        this.couponList.setAdapter(this.couponAdapter);
        findViewById(R.id.receive).setOnClickListener(view -> onReceiveClick(view));
        findViewById(R.id.leave).setOnClickListener(view -> onLeaveClick(view));
    }

    private void onReceiveClick(View view) {
        String eventId;
        // Taps that ClickUtils treats as too fast are ignored, so no event, dismissal or callback
        // happens for them.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (UserManager.getInstance().isVip()) {
            eventId = "A00055";
        } else {
            eventId = "A00056";
        }
        TalkingDataSDK.onEvent(getContext(), eventId, null, null);
        // The dialog is dismissed before the optional listener runs, so it is already closed when
        // onReceive is called.
        dismiss();
        OnReceiveListener onReceiveListener = this.receiveListener;
        if (onReceiveListener != null) {
            onReceiveListener.onReceive(0);
        }
    }

    private void onLeaveClick(View view) {
        String eventId;
        if (ClickUtils.isFastClick()) {
            return;
        }
        // As with receive, the event id is chosen from the VIP state at click time.
        if (UserManager.getInstance().isVip()) {
            eventId = "A00057";
        } else {
            eventId = "A00058";
        }
        TalkingDataSDK.onEvent(getContext(), eventId, null, null);
        // Dismisses, then notifies the leave listener if one is set.
        dismiss();
        OnLeaveListener onLeaveListener = this.leaveListener;
        if (onLeaveListener != null) {
            onLeaveListener.onLeave();
        }
    }
}
