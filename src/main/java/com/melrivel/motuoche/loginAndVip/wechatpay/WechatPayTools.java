package com.melrivel.motuoche.loginAndVip.wechatpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Hands a WeChat order (the pay request as JSON) to the WeChat app. The callback gets code 1 when
 * WeChat is missing or too old and 2 when the request cannot be sent.
 */
public class WechatPayTools {

	public interface Callback {
		void onResult(int code, String payType);
	}

	public static void doWXPay(Context context, String appId, String json, Callback callback) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
		api.registerApp(appId);
		if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
			callback.onResult(1, "wxpay");
			return;
		}
		try {
			JSONObject o = new JSONObject(json);
			PayReq req = new PayReq();
			req.appId = appId;
			req.partnerId = o.optString("partnerId");
			req.prepayId = o.optString("prepayId");
			req.packageValue = o.optString("packageValue");
			req.nonceStr = o.optString("nonceStr");
			req.timeStamp = o.optString("timeStamp");
			req.sign = o.optString("sign");
			if (!api.sendReq(req)) callback.onResult(2, "wxpay");
		} catch (Exception e) {
			callback.onResult(2, "wxpay");
		}
	}
}
