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

/**
 * Coupon offer with a countdown. Views are bound in onCreate, so setCountdown and showCoupons only
 * work once the dialog has been created.
 */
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
    public void setCountdown(String[] strArr) {
        // Needs at least three entries; a shorter array throws ArrayIndexOutOfBoundsException.
        this.hourText.setText(strArr[0]);
        this.minuteText.setText(strArr[1]);
        this.secondText.setText(strArr[2]);
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.login_dialog_vip_back_coupon);
        // Touching outside does not close it. Back still cancels, and neither listener is called
        // then.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public void showCoupons(ArrayList<ActivityCouponModel> arrayList) {
        // Exactly one coupon is shown as a single image. Any other count, including zero, goes to
        // the list.
        if (arrayList.size() == 1) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            this.couponList.setVisibility(8);
            this.couponImage.setVisibility(0);
            Glide.with(getContext()).load(arrayList.get(0).getRetUrl()).into(this.couponImage);
            return;
        }
        this.couponList.setVisibility(0);
        this.couponImage.setVisibility(8);
        ArrayList<String> arrayList2 = new ArrayList<>();
        Iterator<ActivityCouponModel> it2 = arrayList.iterator();
        while (it2.hasNext()) {
            arrayList2.add(it2.next().getRetUrl());
        }
        // The adapter receives only the image URLs, in the same order as the coupons.
        this.couponAdapter.setList(arrayList2);
    }

    @Override // android.app.Dialog
    public void show() {
        String str;
        super.show();
        // Each action logs one of two event ids, chosen by whether the user is already VIP.
        if (UserManager.getInstance().isVip()) {
            str = "A00053";
        } else {
            str = "A00054";
        }
        TalkingDataSDK.onEvent(getContext(), str, null, null);
    }

    private void initViews() {
        this.couponImage = (ImageView) findViewById(R.id.couponOne);
        this.couponList = (RecyclerView) findViewById(R.id.couponList);
        this.hourText = (TextView) findViewById(R.id.timeHour);
        this.minuteText = (TextView) findViewById(R.id.timeMinute);
        this.secondText = (TextView) findViewById(R.id.timeSecond);
        this.couponList.setLayoutManager(new LinearLayoutManager(getContext()));
        VipCouponAdapter vipCouponAdapter = new VipCouponAdapter();
        this.couponAdapter = vipCouponAdapter;
        this.couponList.setAdapter(vipCouponAdapter);
        findViewById(R.id.receive).setOnClickListener(view -> onReceiveClick(view));
        findViewById(R.id.leave).setOnClickListener(view -> onLeaveClick(view));
    }

    private void onReceiveClick(View view) {
        String str;
        // Rapid repeated taps are ignored, so the event and callback fire once.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (UserManager.getInstance().isVip()) {
            str = "A00055";
        } else {
            str = "A00056";
        }
        TalkingDataSDK.onEvent(getContext(), str, null, null);
        // Dismisses before notifying. onReceive always receives 0.
        dismiss();
        OnReceiveListener onReceiveListener = this.receiveListener;
        if (onReceiveListener != null) {
            onReceiveListener.onReceive(0);
        }
    }

    private void onLeaveClick(View view) {
        String str;
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (UserManager.getInstance().isVip()) {
            str = "A00057";
        } else {
            str = "A00058";
        }
        TalkingDataSDK.onEvent(getContext(), str, null, null);
        // Dismisses before notifying, and only when a leave listener is set.
        dismiss();
        OnLeaveListener onLeaveListener = this.leaveListener;
        if (onLeaveListener != null) {
            onLeaveListener.onLeave();
        }
    }
}
