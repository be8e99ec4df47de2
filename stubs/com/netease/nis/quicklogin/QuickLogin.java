// Stand-in for NetEase's one-tap login SDK (not public; sign-in services are not rebuilt). The
// device's own number (TelephonyManager's line 1) is the carrier's answer: without one the check
// fails; with one, onePass gets a token from the check server (appserver.AppServer), which its
// oneclick/check turns back into that number. Answers arrive on the main thread.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.UUID;

import appserver.AppServer;

public class QuickLogin {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private QuickLogin(Context context) {
        this.context = context.getApplicationContext();
    }

    public static QuickLogin getInstance(Context context, String businessId) {
        return new QuickLogin(context);
    }

    private String number() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        String number = number();
        main.post(() -> {
            if (TextUtils.isEmpty(number)) listener.onGetMobileNumberError("", "未检测到本机号码");
            else listener.onGetMobileNumberSuccess("", number.substring(0, 3) + "****" + number.substring(number.length() - 4));
        });
    }

    public void onePass(QuickLoginTokenListener listener) {
        String number = number();
        main.post(() -> {
            if (TextUtils.isEmpty(number)) listener.onGetTokenError("", "未检测到本机号码");
            else listener.onGetTokenSuccess(AppServer.issueMobileToken(number), UUID.randomUUID().toString());
        });
    }

    public void quitActivity() {
    }
}
