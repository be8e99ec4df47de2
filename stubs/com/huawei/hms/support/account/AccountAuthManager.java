// Stand-in for Huawei's HMS account SDK (not public; sign-in services are not rebuilt). No Huawei
// account service runs here: silent sign-in fails as "not signed in" (2001), and the sign-in
// screen's answer fails with the status it carries (2001 when none).
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthManager {

    public static Service getService(Activity activity, AccountAuthParams params) {
        return new Service();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return new Task<>(null, new ApiException(data.getIntExtra("statusCode", 2001)));
    }

    public static class Service {
        public Task<AuthAccount> silentSignIn() {
            return new Task<>(null, new ApiException(2001));
        }

        public Intent getSignInIntent() {
            return new Intent("com.huawei.hms.account.signIn");
        }
    }
}
