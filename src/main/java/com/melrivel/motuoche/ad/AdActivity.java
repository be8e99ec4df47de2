/*
 * Gates paid features behind a rewarded video or a VIP purchase, then calls the hooks onPaySuccess
 * or onVipActivated. showAdFor stores the feature position and writes the caller's class name into
 * the static currentVideoClass. adClose and doUserEvent act only while that name matches, so one
 * shared slot steers bus events to the page that started the flow. Purchases go through an H5 page
 * (launchH5Pay, then polling in queryOrderStatus) or through WeChat Pay (createOrder, then
 * onWechatPayCallback), and both end in UserManager.refreshUser. Banner display is throttled
 * through the static lastAdShowTime, which every instance shares.
 */
package com.melrivel.motuoche.ad;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.melrivel.motuoche.manager.UserManager;
import com.melrivel.motuoche.base.BaseActivity;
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

public abstract class AdActivity extends BaseActivity {
	/**
	 * 广告显示间隔（毫秒）
	 */
	public static long AD_INTERVAL_MS = 2 * 60 * 1000;
	/**
	 * Static, so the throttle covers the whole app: a banner shown by any page at t=0 stops
	 * banners on every page until t=120000 ms.
	 */
	public static long lastAdShowTime = 0;
	/**
	 * Position from the latest showAdFor call. doUserEvent and doUserRefreshEvent check VIP status
	 * against it, and it stays 0 until showAdFor runs.
	 */
	private int adPosition = 0;
	/**
	 * 当前发起激励视频的页面类名，广告关闭时据此判断由哪个页面执行回调
	 */
	public static String currentVideoClass;

	public static long lastPopupTime;
	/**
	 * The order being paid, set by launchH5Pay and createOrder. While it is empty,
	 * queryOrderStatus stops at once.
	 */
	private String orderNo = "";
	/**
	 * trade_state from the last WeChat order check. Only onWechatPayCallback writes it, so an H5
	 * payment leaves it as it was.
	 */
	private String tradeState ="";
	/**
	 * Polling switch. showRefreshDialog clears it and only launchH5Pay sets it again, so after the
	 * dialog every query ends at once until a new H5 payment starts.
	 */
	private boolean isCheck = true;
	/**
	 * Remaining query budget. retryQuery decrements it before each retry, so starting from 3 the
	 * order is queried at 3, 2 and 1, and the dialog opens at 0.
	 */
	private int  countTime =3;
	/**
	 * 订单开通 VIP 成功后的回调，子类可重写。
	 * 默认空实现，无需强制实现。
	 */
	protected void onVipActivated() {}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerEventBus();
		ViewGroup bannerView = findViewById(R.id.bannerView);
		if (bannerView != null) {
			showBannerAd(bannerView);
		}
		// Registered in onCreate because AndroidX requires launchers to be registered before the
		// activity is started. launchH5Pay relies on this field being set.
		payResultLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				this::onPayResult
		);
	}

	/**
	 * 显示 Banner 广告（距上次显示不足间隔时间则不显示）。
	 * 在 onCreate 中找到 bannerView 时已自动执行。
	 * @param bannerView Banner 容器视图
	 */
	protected void showBannerAd(ViewGroup bannerView) {
		// Both switches must allow ads; otherwise the container is left untouched.
		if (AdConfig.enabled && !AdConfig.blocked) {
			// 华为渠道且 adType=5 时不展示 Banner
			if (AdConfig.isHuawei() && AdConfig.adType == 5) return;
			try {
				// The timestamp is written before the banner loads, so an exception from AdLoader
				// still starts a new interval. For example, last shown at 10000 ms and now at
				// 100000 ms gives 90000 < 120000, so nothing is shown.
				if(System.currentTimeMillis() - lastAdShowTime >= AD_INTERVAL_MS) {
					lastAdShowTime = System.currentTimeMillis();
					AdLoader adLoader = AdLoader.getInstance();
					adLoader.setActivity(this);
					adLoader.showBanner(bannerView);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 功能需要付费时调用。
	 * 广告开启时展示激励视频，关闭广告后回调 {@link #onPaySuccess()}；
	 * 广告关闭或展示出错时检查 VIP 并走支付流程。
	 * @param adc 该功能对应的广告/VIP 位置
	 */
	protected void showAdFor( int adc) {
		// Stored before any branch so that later VIP checks in the event handlers use this
		// feature's position.
		adPosition = adc;
		// Claims the shared slot for this class. A later showAdFor from any AdActivity or
		// AdFragment overwrites it, and only the latest caller reacts to adClose.
		currentVideoClass = getClass().getName();
		if (AdConfig.enabled && !AdConfig.blocked) {
			try {
				AdLoader adLoader = AdLoader.getInstance();
				adLoader.setActivity(activity);
				adLoader.showRewardVideo(adc);
				// On success the reward path grants the feature, not checkVipAndPay. An exception
				// falls through to the VIP check below.
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached when ads are off or blocked, or when showing the video threw.
		checkVipAndPay(adc);
	}

	/**
	 * 检查 VIP 状态并触发支付流程。
	 * 未登录则跳转登录；已是 VIP 则直接回调 onPaySuccess()；否则弹出支付弹窗。
	 *
	 * @param adPosition 该操作关联的 VIP 权限位置
	 */
	private void checkVipAndPay(int adPosition) {
		// Login is checked first, so a logged-out user never reaches the VIP check or payment.
		if (!UserManager.getInstance().isLogin()) {
			LoginIndexActivity.start(this, true);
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
	 * 子类在此执行付费功能。
	 */
	protected void onPaySuccess() {}

	/**
	 * 广告关闭时回调（激励视频）。若由当前页面发起则执行 onPaySuccess。
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void adClose(AdCloseEvent event) {
		// EventBus delivers to every subscriber, so the class-name test picks out the page that
		// started the flow. Clearing the slot means only the first matching receiver acts. The
		// post runs onPaySuccess on handler after this callback returns.
		if (getClass().getName().equals(currentVideoClass)) {
			currentVideoClass = null;
			handler.post(this::onPaySuccess);
		}
	}

	// ========== 支付逻辑 ==========
	private ActivityResultLauncher<Intent> payResultLauncher;

	private void onPayResult(ActivityResult result) {
		// Only RESULT_OK triggers a refresh. Any other result leaves the user state and the
		// polling counters unchanged.
		if (result.getResultCode() == RESULT_OK) {
			refreshAfterPay();
		}
	}
	/**
	 * 启动 H5 支付页面，并重置订单查询状态。
	 */
	public void launchH5Pay(String orderUrl, String title,String orderNo) {
		// Kept so that doUserEvent can compare the refreshed user's order number with this
		// payment.
		this.orderNo = orderNo;
		Intent intent = H5PayActivity.createIntent(context, orderUrl, title);
		payResultLauncher.launch(intent);
		// Set after launching, giving each H5 payment a fresh budget of three queries and
		// reopening polling that an earlier dialog closed.
		isCheck=true;
		countTime=3;
	}
	/**
	 * 支付页面返回成功或用户点击「刷新结果」后，提示并刷新用户状态。
	 */
	private void refreshAfterPay() {
		refreshUserState(true);
	}

	private void refreshUserState(boolean isRefresh) {
		// Only the 刷新结果 button passes true and shows the waiting indicator. Refreshes after a
		// confirmed poll or from 稍后查看 run without it.
		if(isRefresh){
			showWaiting("请稍后");
		}
		UserManager.getInstance().refreshUser();

	}
	// ==================== 登录后处理 ====================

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
		// Hidden before the ownership check, so pages that did not start the flow also drop their
		// indicator.
		hideLoading();
		Log.d("testXX","curVideoClass:"+ currentVideoClass+"   getClass().getName():"+getClass().getName());
		// Events for other owners are ignored. Because adClose clears the slot, a page whose
		// rewarded video has closed ignores UserEvents until showAdFor runs again.
		if (!getClass().getName().equals(currentVideoClass)) {
			return;
		}
		boolean isVip = UserManager.getInstance().isVip(adPosition);

		Log.d("testXX","isVip:"+isVip+"   orderNo:"+orderNo+"         UserManager.getInstance().getUserOrderNo():"+UserManager.getInstance().getUserOrderNo());
		// TextUtils.equals is true when both strings are equal or both are null. Example: orderNo
		// "A1", user order "A1" and isVip true posts onVipActivated.
		if (isVip&& TextUtils.equals(orderNo,UserManager.getInstance().getUserOrderNo())) {
			handler.post(this::onVipActivated);
		} else if (!isVip && TextUtils.equals(orderNo,UserManager.getInstance().getUserOrderNo())&&"SUCCESS".equals(tradeState)){
			showNoticeTip("请稍后重新登录或联系客服");
		}else {
				 // Every other combination, such as VIP false with a different order number,
				 // starts or continues polling.
				 showLoading("正在查询开通结果");
				queryOrderStatus();

		}

	}
	/**
	 * 查询订单支付状态（最多轮询重试 countTime 次）。
	 */
	private void queryOrderStatus() {
		// Guards run in order: no order, then polling closed, then budget spent. Only the last one
		// opens the dialog.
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
					// Three outcomes. Data equal to 2 ends polling and refreshes the user. Any
					// other data retries only while H5PayActivity.isPaying is set. A non-200 code
					// always retries.
					if (resp.getCode() == 200) {
						// countTime 0 stops polling: a later retry opens showRefreshDialog instead.
						if (resp.getData() == 2) {
							countTime=0;
							// Cleared so that a later answer without 2 stops waiting instead of
							// retrying.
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
		// With a 2000 ms delay and a budget of 3, answers that never return 2 open the dialog at
		// least 6 seconds after the first query.
		handler.postDelayed(() -> retryQuery(), 2000);
	}

	private void retryQuery() {
		// Decremented before querying so the guard in queryOrderStatus sees the spent attempt.
		countTime--;

		queryOrderStatus();
	}
	/**
	 * 查询次数用尽后显示提示弹窗，停止自动查询。
	 * 「稍后查看」直接刷新用户状态，「刷新结果」提示后刷新。
	 */
	private void showRefreshDialog() {
		// Cleared before the dialog shows, so a retry still pending hits the isCheck guard and
		// returns without a second dialog.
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
						// 稍后查看 refreshes without an indicator. 刷新结果 goes through refreshAfterPay
						// and shows 请稍后.
						refreshUserState(false);
					}
					@Override
					public void onRightClick(CommonTipsDialog dialog) {
						refreshAfterPay();
					}
				});
	}
	// ========== 微信支付逻辑  ==========

	/**
	 * 创建微信支付订单，成功后调起微信支付。
	 */
	public void createOrder(VipGoodsModel vipGoodsModel, String payType,String orderNo) {
		// The user is read before the request. The order number from the VIP dialog becomes
		// orderNo and is sent as code.
		User user = UserManager.getInstance().getUser();
		String name = vipGoodsModel.getAccName() + "-" +getString(org.litepal.R.string.app_name);
		String remark = name + "-v330";

		showLoading("支付请求中...");
		// Stored before the request, so a failed order call still leaves this number as the order
		// that doUserEvent compares.
		this.orderNo=orderNo;
		u postRequest =s.r("wxPayOnConfig/createOrderOnPackageName");
		postRequest.v("code", orderNo);
		postRequest.v("name", name);
		postRequest.v("remark", remark);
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
					// Error text: code 200 without data shows 数据为空. Otherwise the server msg is
					// appended, so code 500 with an empty msg shows plain 请求失败！.
					if (appPayResp.code == 200 && appPayResp.data!=null) {
						// orderNo is captured here, so the status query uses this order's code.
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
		// Only code 0 leads to a server check of the order. Each other code hides loading and
		// shows its own failure tip, with unknown codes falling to the default.
		switch (code){
			case 0:
				hideLoading();
				// Replaces any earlier indicator with one for the verification request.
				showLoading("请稍等");
				u postRequest = s.r("wxPayOnConfig/queryOrderStatusOnPackageName");
				postRequest.v("orderCode", orderTag);
				postRequest.c(WechatOrderStatusResp.class)
						.as(f_2.c( this))
						.subscribe(
								orderStatusResp -> {
									if (orderStatusResp.code == 200 && orderStatusResp.data!=null) {
										hideLoading();
										// Kept for doUserEvent, whose second branch uses it to
										// spot a paid order that has not yet granted VIP.
										tradeState = orderStatusResp.data.trade_state;
										// Only SUCCESS refreshes the user. Any other state is
										// reported as a verification failure.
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


	/**
	 * 用户信息刷新后，若已开通对应 VIP 则上报统计事件。
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void doUserRefreshEvent(UserRefreshEvent userEvent) {
		// Tested against the position of the latest showAdFor, so before any call position 0 is
		// checked, and it fires on every refresh while that position is VIP.
		if (UserManager.getInstance().isVip(adPosition)) {
			TalkingDataSDK.onEvent(context, "A00063", null, null);
		}
	}


}
