/*
 * Fragment version of the paid-feature gate: a rewarded video or a VIP purchase, then the
 * onPaySuccess or onVipActivated hooks. It has no banner logic and no slot of its own. showAdFor
 * writes AdActivity.currentVideoClass, so activities and fragments share one owner, and only the
 * matching class handles adClose and UserEvent. H5 and WeChat payments, order polling and the
 * refresh dialog use the same steps and counters as AdActivity. The one difference is that
 * RESULT_OK from the H5 page refreshes the user without a waiting indicator.
 */
package com.melrivel.motuoche.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.melrivel.motuoche.manager.UserManager;
import com.melrivel.motuoche.base.BaseFragment;
import com.melrivel.motuoche.dialog.CommonTipsDialog;
import com.melrivel.motuoche.entity.event.EventBusBean;
import com.melrivel.motuoche.entity.event.EventTagConfig;
import com.melrivel.motuoche.loginAndVip.model.OrderStatusModel;
import com.melrivel.motuoche.loginAndVip.model.User;
import com.melrivel.motuoche.loginAndVip.model.UserEvent;
import com.melrivel.motuoche.loginAndVip.model.UserRefreshEvent;
import com.melrivel.motuoche.loginAndVip.model.VipGoodsModel;
import com.melrivel.motuoche.loginAndVip.ui.H5PayActivity;
import com.melrivel.motuoche.loginAndVip.ui.LoginIndexActivity;
import com.melrivel.motuoche.loginAndVip.ui.vip.VipPayCallback;
import com.melrivel.motuoche.loginAndVip.ui.vip.VipToastDialog;
import com.melrivel.motuoche.loginAndVip.wechatpay.WechatAppPayResp;
import com.melrivel.motuoche.loginAndVip.wechatpay.WechatOrderStatusResp;
import com.melrivel.motuoche.loginAndVip.wechatpay.WechatPayTools;
import com.rxjava.rxlife.f_2;
import com.tendcloud.tenddata.TalkingDataSDK;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.param.s;
import rxhttp.wrapper.param.u;
import rxhttp.wrapper.utils.GsonUtil;

import tai.motorbike.driver.R;

public abstract class AdFragment extends BaseFragment {
	/**
	 * Position from the latest showAdFor call. The VIP checks in doUserEvent and
	 * doUserRefreshEvent use it, and it is 0 before any call.
	 */
	private int adPosition = 0;

	private String orderNo = "";
	private String tradeState ="";
	/**
	 * Cleared by showRefreshDialog and set again only in launchH5Pay, so after the dialog every
	 * query ends at once.
	 */
	private boolean isCheck = true;
	/**
	 * Query budget, reset to 3 for each H5 payment. retryQuery decrements it before every retry.
	 */
	private int  countTime =3;

	protected void onVipActivated() {}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerEventBus();
		// Registered in onCreate because AndroidX requires this before the fragment is started.
		// launchH5Pay uses this launcher.
		payResultLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				result -> {
					// Only RESULT_OK refreshes, and no waiting indicator is shown here.
					if (result.getResultCode() == Activity.RESULT_OK) {
						UserManager.getInstance().refreshUser();
					}
				}
		);
	}

	/**
	 * 功能需要付费时调用。
	 * 广告开启时展示激励视频，关闭广告后回调 {@link #onPaySuccess()}；
	 * 广告关闭或展示出错时检查 VIP 并走支付流程。
	 * @param adc 该功能对应的广告/VIP 位置
	 */
	protected void showAdFor( int adc) {
		adPosition = adc;
		// Writes the activity class's static slot, so a later showAdFor from any AdActivity or
		// AdFragment takes ownership away from this fragment.
		AdActivity.currentVideoClass = getClass().getName();
		if (AdConfig.enabled && !AdConfig.blocked) {
			try {
				AdLoader adLoader = AdLoader.getInstance();
				// getActivity() returns null while the fragment is detached, so call showAdFor
				// only while it is attached.
				adLoader.setActivity(getActivity());
				adLoader.showRewardVideo(adc);
				// On success the reward path grants the feature. An exception falls back to the
				// VIP check below.
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		checkVipAndPay(adc);
	}

	/**
	 * 检查 VIP 状态并触发支付流程。
	 * 未登录则跳转登录；已是 VIP 则直接回调 onPaySuccess()；否则弹出支付弹窗。
	 *
	 * @param adPosition 该操作关联的 VIP 权限位置
	 */
	private void checkVipAndPay(int adPosition) {
		// Login is checked first, so a logged-out user never reaches payment.
		if (!UserManager.getInstance().isLogin()) {
			LoginIndexActivity.start(getActivity(), true);
		} else if (UserManager.getInstance().isVip(adPosition)) {
			onPaySuccess();
		} else {
			VipToastDialog.checkVipAndShow(activity, adPosition, new VipPayCallback() {
				@Override
				public void onVipAvailable() { onPaySuccess(); }
				@Override
				public void onWeChatPay(VipGoodsModel goods, String payType,String orderNo ) {
					createOrder(goods, payType,orderNo);
				}
				@Override
				public void onPayUrl(String orderUrl, String title,String orderNo) {
					launchH5Pay(orderUrl, title,orderNo);
				}
			});
		}
	}

	/**
	 * 广告关闭或用户已是 VIP 时回调。
	 * 子类需执行付费功能。
	 */
	protected void onPaySuccess() {}

	// ========== 支付逻辑 ==========
	private ActivityResultLauncher<Intent> payResultLauncher;

	/**
	 * 启动 H5 支付页面，并重置订单查询状态。
	 */
	 protected void launchH5Pay(String orderUrl, String title,String orderNo) {
		this.orderNo = orderNo;
		Intent intent = H5PayActivity.createIntent(context, orderUrl, title);
		// orderNo is set above, before launching, so the result handler and doUserEvent match this
		// payment.
		payResultLauncher.launch(intent);
		 // Gives each H5 payment three fresh queries and reopens polling closed by an earlier
		 // dialog.
		 isCheck=true;
		 countTime=3;
	}
	/**
	 * 用户点击「刷新结果」后，提示并刷新用户状态。
	 */
	private void refreshAfterPay() {
		refreshUserState(true);
	}

	private void refreshUserState(boolean isRefresh) {
		// Only refreshAfterPay passes true and shows 请稍后.
		if(isRefresh){
			showWaiting("请稍后");
		}
		UserManager.getInstance().refreshUser();

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void adClose(AdCloseEvent event) {
		// Among all subscribers only the class that started the flow matches. Clearing the slot
		// lets just the first matching receiver run onPaySuccess, posted on handler.
		if (getClass().getName().equals(AdActivity.currentVideoClass)) {
			AdActivity.currentVideoClass = null;
			handler.post(this::onPaySuccess);
		}
	}

	/**
	 * 收到 TAG_REFRESH_USER_ERROR 事件时关闭加载框。
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void doEventBase(EventBusBean event) {
		if (event.getTag() == EventTagConfig.TAG_REFRESH_USER_ERROR) {
			hideLoading();
		}
	}

	/**
	 * 用户状态事件处理：仅处理当前页面发起的操作，按 VIP 状态和订单号决定行为。
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void doUserEvent(UserEvent event) {
		// Hidden for every UserEvent, even ones this fragment then ignores.
		hideLoading();
		Log.d("testXX","curVideoClass:"+ AdActivity.currentVideoClass+"   getClass().getName():"+getClass().getName());
		// Returns for other owners, including the null slot that adClose leaves behind.
		if (!getClass().getName().equals(AdActivity.currentVideoClass)) {
			return;
		}
		boolean isVip = UserManager.getInstance().isVip(adPosition);

		Log.d("testXX","isVip:"+isVip+"   orderNo:"+orderNo+"         UserManager.getInstance().getUserOrderNo():"+UserManager.getInstance().getUserOrderNo());
		// TextUtils.equals treats two nulls as equal. A matching order with VIP true posts
		// onVipActivated.
		if (isVip&& TextUtils.equals(orderNo,UserManager.getInstance().getUserOrderNo())) {
			handler.post(this::onVipActivated);
		} else if (!isVip && TextUtils.equals(orderNo,UserManager.getInstance().getUserOrderNo())&&"SUCCESS".equals(tradeState)){
			showNoticeTip("请稍后重新登录或联系客服");

		}else {
			// Every other case starts or continues polling.
			showLoading("正在查询开通结果");
			queryOrderStatus();
		}
	}

	/**
	 * 用户信息刷新后，若已开通对应 VIP 则上报统计事件。
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void doUserRefreshEvent(UserRefreshEvent userEvent) {
		if (UserManager.getInstance().isVip(adPosition)) {
			// Fires on every user refresh while the position is VIP, not only after a purchase.
			TalkingDataSDK.onEvent(context, "A00063", null, null);
		}
	}
	private void queryOrderStatus() {
		// Guards run in order: no order, polling closed, budget spent. Only the last one opens the
		// dialog.
		if(orderNo.isEmpty()){
			hideLoading();
			return;
		}
		if(!isCheck){
			hideLoading();
			return;
		}
		if(countTime <=0){
			hideLoading();
			showRefreshDialog();
			return;
		}

		u statusRequest = s.r("orderApi/getOrderStatus");
		statusRequest.v("orderNo",orderNo);
		statusRequest.v("userId",UserManager.getInstance().getUserId());

		statusRequest.c(OrderStatusModel.class)
				.as(f_2.c(this))
				.subscribe(resp -> {

							// Data equal to 2 ends polling. Other data retries only while
							// H5PayActivity.isPaying is set. A non-200 code always retries.
							if (resp.getCode() == 200) {
								if (resp.getData() == 2) {
									// countTime 0 stops polling: a later retry opens showRefreshDialog instead.
									countTime=0;
									// Cleared so that a later answer without 2 stops waiting
									// instead of retrying.
									H5PayActivity.isPaying=false;
									refreshUserState(false);
								} else {
									// 尚未支付成功，延迟后再次查询；无人支付时不再等待
									if(H5PayActivity.isPaying){
										scheduleRetry();
									}else{
										hideLoading();
									}
								}
							}else{
								// A refused query retries like a request error.
								scheduleRetry();
							}

						}, throwable -> {
					scheduleRetry();
				});
	}

	private void scheduleRetry() {
		// With 2000 ms between attempts and a budget of 3, the dialog opens at least 6 seconds
		// after the first query.
		handler.postDelayed(() -> retryQuery(), 2000);
	}

	private void retryQuery() {
		// Decremented first so the guard sees the spent attempt.
		countTime--;
		queryOrderStatus();
	}
	private void showRefreshDialog() {
		// Cleared before showing, so a pending retry returns at the isCheck guard without a second
		// dialog.
		isCheck=false;
		CommonTipsDialog.showDialog(context,
				"温馨提示",
				getString(R.string.text_vip_result_tips),
				"稍后查看",
				"刷新结果",
				R.color.white,
				R.drawable.shape_main_right_bottom_solid8,
				new CommonTipsDialog.Listener() {
					@Override
					public void onLeftClick(CommonTipsDialog dialog) {
						// 稍后查看 refreshes silently. 刷新结果 shows 请稍后 first.
						refreshUserState(false);
					}
					@Override
					public void onRightClick(CommonTipsDialog dialog) {
						refreshAfterPay();
					}
				});
	}

	public void createOrder(VipGoodsModel vipGoodsModel, String payType,String orderNo) {
		// The user is read up front. The order number from the VIP dialog is sent as code and kept
		// as orderNo.
		User user = UserManager.getInstance().getUser();
		String name = vipGoodsModel.getAccName() + "-" +getString(org.litepal.R.string.app_name);
		String remark = name + "-v330";

		showLoading("支付请求中...");
		// Stored before the request, so even a failed order call leaves this number for
		// doUserEvent to compare.
		this.orderNo=orderNo;
		u postRequest =s.r("wxPayOnConfig/createOrderOnPackageName");
		postRequest.v("code", orderNo);
		postRequest.v("name", name);
		postRequest.v("remark", remark);
		postRequest.v("appid", "YOUR_APP_ID");
		postRequest.v("username", user.getUsername());
		postRequest.v("userid", user.getId());
		postRequest.v("priceType", 0);
		postRequest.v("vipPriceId", vipGoodsModel.id);
		postRequest.v("bsVipRetentionId", -1);
		postRequest.v("type", payType);

		postRequest.c(WechatAppPayResp.class)
				.as(f_2.c(this))
				.subscribe(appPayResp -> {
					hideLoading();
					// Code 200 without data shows 数据为空. Otherwise the server msg is appended, or
					// plain 请求失败！ when msg is empty.
					if (appPayResp.code == 200 && appPayResp.data!=null) {
						WechatPayTools.doWXPay(context,  appPayResp.data.getAppId(), GsonUtil.c(appPayResp.data), (code, payType1)->onWechatPayCallback(orderNo,code,payType1));

					} else {
						if(appPayResp.code == 200){
							showFailTip("数据为空");
						}else {
							showFailTip(  (appPayResp.msg==null || appPayResp.msg.isEmpty())    ?  "请求失败！"   :"请求失败："+appPayResp.msg);
						}
					}
				}, throwable -> {
					hideLoading();
					showFailTip("请求失败！！！");
				});
	}

	private void onWechatPayCallback(String orderTag, int code, String payType){
		// Only code 0 triggers a server check of the order. The other codes hide loading and show
		// a fixed tip.
		switch (code){
			case 0:
				hideLoading();
				showLoading("请稍等");
				u postRequest = s.r("wxPayOnConfig/queryOrderStatusOnPackageName");
				postRequest.v("orderCode", orderTag);
				postRequest.c(WechatOrderStatusResp.class)
						.as(f_2.c( this))
						.subscribe(
								orderStatusResp -> {
									if (orderStatusResp.code == 200 && orderStatusResp.data!=null) {
										hideLoading();
										// Kept for doUserEvent's second branch. Only SUCCESS
										// refreshes the user; any other state shows the
										// verification failure tip.
										tradeState = orderStatusResp.data.trade_state;
										if (tradeState.equals("SUCCESS")) {
											showWaiting("结果查询中");
											UserManager.getInstance().refreshUser();

										} else {
											showFailTip("验证失败，请联系客服");
										}
									} else {
										hideLoading();
										showFailTip("验证失败，请联系客服");
                                    }
								}, throwable -> {
									hideLoading();
									showFailTip("验证失败，请联系客服");
								});
				break;
			case 1:
				hideLoading();
				showFailTip("未安装微信或微信版本过低");
				break;
			case 2:
				hideLoading();
				showFailTip("参数错误");
				break;
			case 3:
				hideLoading();
				showFailTip("支付失败");
				break;
			case 4:
				hideLoading();
				showFailTip("支付取消");
				break;
			default:
				hideLoading();
				showFailTip("支付其他原因失败");
				break;
		}
	}

}
