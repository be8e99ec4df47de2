/*
 * Full-screen, non-cancelable dialog that sells VIP for one subject and hands the actual payment
 * to a VipPayCallback. The constructor sets the layout and runs initViews, which fills a
 * two-column grid with at most the first plan, selects the subject's picker position and binds the
 * buttons and pay-method radio group. Tapping open pays at once when the notice checkbox is
 * ticked, or first shows BuyKnowDialog, whose confirm returns through AgreementConfirmListener to
 * acceptAndPay. pay() makes a fresh trade number, then passes the plan to onWeChatPay or an
 * encoded pay URL to onPayUrl.
 */
package com.melrivel.motuoche.loginAndVip.ui.vip;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.melrivel.motuoche.manager.UserManager;
import com.melrivel.motuoche.activity.PrivacyActivity;
import com.melrivel.motuoche.adapter.VipDialogAdapter;
import com.melrivel.motuoche.loginAndVip.model.User;
import com.melrivel.motuoche.loginAndVip.model.VipDialogModel;
import com.melrivel.motuoche.loginAndVip.model.VipGoodsModel;
import com.melrivel.motuoche.loginAndVip.model.VipSubjectModel;
import com.melrivel.motuoche.loginAndVip.ui.VipActivity;
import com.melrivel.motuoche.util.AppHelper;
import com.melrivel.motuoche.util.ClickUtils;
import com.melrivel.motuoche.view.FuncSwitchUtils;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import rxhttp.wrapper.param.s;

import tai.motorbike.driver.R;

@SuppressLint("SetTextI18n")
public class VipSubjectDialog extends Dialog {

    private VipDialogAdapter adapter;

    /**
     * May be null; pay() then only dismisses the dialog.
     */
    private final VipPayCallback callback;

    /**
     * Only ever "wxpay" or "alipay"; the radio group changes it through onPayWayChanged.
     */
    private String payType = "wxpay";

    /**
     * Empty until pay() generates one; buildPayUrl reads it, so pay() must set it before building
     * the URL.
     */
    private String tradeNo = "";

    private final VipSubjectModel subject;

    public VipSubjectDialog(@NonNull Context context, VipPayCallback vipPayCallback, VipSubjectModel vipSubjectModel) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.login_dialog_vip_subject);
        setCanceledOnTouchOutside(false);
        // With both flags off, only the close button, the VIP page link or paying closes the
        // dialog.
        setCancelable(false);
        this.subject = vipSubjectModel;
        this.callback = vipPayCallback;
        initViews();
        Window window = getWindow();
        if (window != null) {
            // Fills the screen in both directions.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Returns an empty string when nothing is selected. The remark is the name plus "-v330".
     * Every value is URL-encoded.
     */
    private String buildPayUrl() {
        VipGoodsModel selectedVipModel = this.adapter.getSelectedVipModel();
        if (selectedVipModel == null) {
            return "";
        }
        // For a plan named Month and an app name App, name becomes Month-App and remark
        // Month-App-v330.
        String name = selectedVipModel.getName() + "-" + getContext().getString(org.litepal.R.string.app_name);
        String remark = name + "-v330";
        // getUser() is used without a null check; the only construction shown, in
        // VipToastDialog.checkVipAndShow, happens after isLogin() passes.
        User user = UserManager.getInstance().getUser();
        // Every value except the fixed appid goes through encodeParam, so a null username or id is
        // sent as the encoded text null.
        return s.url("https://pay.example/m/wxPayOnConfig/viewNewOnLoading?code=" + encodeParam(this.tradeNo) + "&name=" + encodeParam(name) + "&remark=" + encodeParam(remark) + "&appid=YOUR_APP_ID&username=" + encodeParam(user.getUsername()) + "&userid=" + encodeParam(user.getId()) + "&vipPriceId=" + encodeParam(selectedVipModel.id) + "&type=" + encodeParam(this.payType));
    }

    private static String encodeParam(Object value) {
        // String.valueOf turns null into the text null, and URLEncoder form-encodes, so a b&c
        // becomes a+b%26c.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // Falls back to the raw text only if encode throws.
            return text;
        }
    }

    // Order number: timestamp, a random number in [1000, 10000) and the channel.
    private String buildTradeNo() {
        // Math.random() is below 1, so the middle part stays in [1000, 10000).
        return System.currentTimeMillis() + "_" + ((int) ((Math.random() * 9.0d + 1.0d) * 1000.0d)) + "_" + getContext().getString(R.string.channel);
    }

    private void initViews() {
        findViewById(R.id.qib_close).setOnClickListener(view -> onCloseClick(view));
        ((TextView) findViewById(R.id.tv_title)).setText(this.subject.getTitle());
        final ImageView privilegeImage = findViewById(R.id.iv_privilege);
        // getPickerPosition() must be a valid index into the image list, because this lookup has
        // no bounds check.
        privilegeImage.setImageResource(this.subject.getImgList().get(this.subject.getPickerPosition()).intValue());
        findViewById(R.id.qtv_vip_page).setOnClickListener(view -> onVipPageClick(view));
        findViewById(R.id.qtv_buy_know).setOnClickListener(view -> onBuyKnowClick(view));
        final CheckBox checkBox = findViewById(R.id.cb_buy_know);
        final QMUIAlphaTextView openButton = findViewById(R.id.qtv_vip_open);
        openButton.setOnClickListener(view -> onOpenClick(checkBox, view));
        ArrayList<VipDialogModel> vipList = this.subject.getVipList();
        // Only the first plan is shown; an empty plan list leaves the adapter with an empty list.
        ArrayList shownVipList = new ArrayList();
        if (!vipList.isEmpty()) {
            shownVipList.add(vipList.get(0));
        }
        this.adapter = new VipDialogAdapter(shownVipList);
        this.adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onVipItemClick(privilegeImage, openButton, baseQuickAdapter, view, position));
        // The picker position indexes both the image list and this one-item list; the button label
        // is set only if a plan is then reported selected.
        this.adapter.selectPosition(this.subject.getPickerPosition());
        VipGoodsModel selectedVipModel = this.adapter.getSelectedVipModel();
        if (selectedVipModel != null) {
            openButton.setText("确定支付" + selectedVipModel.getProductPrice() + "元开通");
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_vip);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(this.adapter);
        ((RadioGroup) findViewById(R.id.rg_pay_way)).setOnCheckedChangeListener((radioGroup, checkedId) -> onPayWayChanged(radioGroup, checkedId));
        AppHelper.setupPayMethodButtons((RadioButton) findViewById(R.id.rb_pay_way_wechat), (RadioButton) findViewById(R.id.rb_pay_way_ali));
    }

    private void onCloseClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        TalkingDataSDK.onEvent(getContext(), "A00059", null, null);
        dismiss();
    }

    private void onVipPageClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        TalkingDataSDK.onEvent(getContext(), "A00060", null, null);
        dismiss();
        VipActivity.start(getContext());
    }

    private void onBuyKnowClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Unlike the other links, this one keeps the dialog open while the terms page is shown.
        PrivacyActivity.start(getContext(), PrivacyActivity.TYPE_BUY);
    }

    // Pays directly when the purchase notice is accepted, otherwise asks for it first.
    private void onOpenClick(CheckBox checkBox, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        TalkingDataSDK.onEvent(getContext(), "A00061", null, null);
        // An unticked box routes through BuyKnowDialog; its confirm ticks the box and pays via
        // acceptAndPay, and its cancel does nothing.
        if (!checkBox.isChecked()) {
            BuyKnowDialog buyKnowDialog = new BuyKnowDialog(getContext());
            buyKnowDialog.setListener(new AgreementConfirmListener(this, checkBox));
            buyKnowDialog.show();
            return;
        }
        pay();
    }

    /**
     * Called from AgreementConfirmListener once the notice is accepted; ticking the box keeps the
     * checkbox in line with that acceptance.
     */
    public void acceptAndPay(CheckBox checkBox) {
        checkBox.setChecked(true);
        pay();
    }

    private void pay() {
        // Dismissal comes first, so with no selected plan or no callback the dialog just closes
        // without paying.
        dismiss();
        VipGoodsModel selectedVipModel = this.adapter.getSelectedVipModel();
        if (selectedVipModel == null) {
            return;
        }
        if (this.callback != null) {
            // A new number is made on every pay and must exist before buildPayUrl, which embeds it
            // as the code parameter.
            this.tradeNo = buildTradeNo();
            // Only WeChat with switch value 2 takes the native route; for example alipay, or
            // WeChat with any other switch value, gets a URL.
            if ("wxpay".equals(this.payType) && FuncSwitchUtils.getWeChatPayMethod() == 2) {
                this.callback.onWeChatPay(selectedVipModel, this.payType, this.tradeNo);
            } else {
                this.callback.onPayUrl(buildPayUrl(), this.payType, this.tradeNo);
            }
        }
    }

    private void onVipItemClick(ImageView imageView, TextView textView, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (this.adapter.selectPosition(position)) {
            // The bounds check keeps a plan position without a matching image from throwing; the
            // old image then stays.
            if (position < this.subject.getImgList().size()) {
                imageView.setImageResource(this.subject.getImgList().get(position).intValue());
            }
            VipGoodsModel selectedVipModel = this.adapter.getSelectedVipModel();
            if (selectedVipModel != null) {
                textView.setText("确定支付" + selectedVipModel.getProductPrice() + "元开通");
            }
        }
    }

    private void onPayWayChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.rb_pay_way_wechat) {
            this.payType = "wxpay";
        } else if (checkedId == R.id.rb_pay_way_ali) {
            this.payType = "alipay";
        }
    }
}
