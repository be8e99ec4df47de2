/*
 * Drives login end to end against the in-process AppServer. A line number given to Robolectric's
 * TelephonyManager becomes the phone that the one-tap login registers, and UserActivity then shows
 * that user and logs them out. setUp clears UserManager's stored user so each run starts logged
 * out. waitFor and click are static helpers that other tests in the package can reuse; both idle
 * the main looper after real waiting so that callbacks posted from HTTP replies get to run.
 */
package com.melrivel.motuoche.loginAndVip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.melrivel.motuoche.loginAndVip.model.User;
import com.melrivel.motuoche.loginAndVip.ui.LoginIndexActivity;
import com.melrivel.motuoche.loginAndVip.ui.UserActivity;
import com.melrivel.motuoche.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import appserver.AppServer;
import tai.motorbike.driver.R;

/** Login on LoginIndexActivity, then the user center. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppServer.start();
        UserManager.getInstance().clearUser();
    }

    /**
     * Polls up to 300 times with 20 ms sleeps, about 6 seconds in all, idling the main looper each
     * round. The final assert fails the test if the condition never came true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(View v) throws InterruptedException {
        Thread.sleep(550); // past the click throttles
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneTapLogin_afterPolicy_registersNewUser_thenUserCenterLogsOut() throws Exception {
        // Deriving the phone from nanoTime keeps each run's username new, since AppServer refuses
        // to register a username twice. For example, nanoTime % 100000000 = 1234 gives
        // 13900001234.
        String phone = String.format("139%08d", System.nanoTime() % 100000000);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);
        LoginIndexActivity login = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Until the policy box is ticked, the one-tap button only shows this toast and logs nobody
        // in.
        click(login.findViewById(R.id.login_mobile));
        assertEquals("请阅读并同意隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());

        click(login.findViewById(R.id.login_policy_agree));
        click(login.findViewById(R.id.login_wechat)); // WeChat is not installed here
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        // With the policy agreed, the one-tap login registers the phone as a new user. It also
        // finishes the login screen once the user is saved.
        click(login.findViewById(R.id.login_mobile));
        waitFor(() -> UserManager.getInstance().isLogin());
        User user = UserManager.getInstance().getUser();
        assertEquals(phone, user.getUsername());
        assertTrue(login.isFinishing());

        UserActivity center = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals(phone, ((TextView) center.findViewById(R.id.nick)).getText().toString());
        // A freshly registered user has isVip 0 on the server, which the user center shows as
        // 未开通会员.
        assertEquals("未开通会员", ((TextView) center.findViewById(R.id.vipState)).getText().toString());
        // Logging out clears UserManager and finishes the user center.
        click(center.findViewById(R.id.loginOut));
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(center.isFinishing());
    }
}
