/*
 * Exercises AdActivity's ad gate and the VIP payment flow on Screen, a bare AdActivity that only
 * counts its payment and activation callbacks. setUp starts AppServer, sets the ad SDK to no fill,
 * registers a fresh user and loads the VIP goods, so each test starts logged in, without VIP and
 * with plans to offer. Payments go through H5PayActivity: its url carries the order code that
 * AppServer.payOrder marks as paid, and the result handed back to the screen starts the order
 * lookup. Waits mix real sleeps with looper time because network replies arrive off the main
 * thread.
 */
package com.melrivel.motuoche.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrivel.motuoche.activity.ChapterActivity;
import com.melrivel.motuoche.common.SignUtils;
import com.melrivel.motuoche.dialog.CommonTipsDialog;
import com.melrivel.motuoche.loginAndVip.model.ApiModel;
import com.melrivel.motuoche.loginAndVip.model.VipGoodsResp;
import com.melrivel.motuoche.loginAndVip.ui.H5PayActivity;
import com.melrivel.motuoche.loginAndVip.ui.VipActivity;
import com.melrivel.motuoche.loginAndVip.ui.vip.VipSubjectDialog;
import com.melrivel.motuoche.manager.UserManager;
import com.melrivel.motuoche.util.VipDialogData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import adsdk.AdSdk;
import appserver.AppServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import rxhttp.wrapper.param.s;
import tai.motorbike.driver.R;

/** showAdFor's gate and the payment that follows it, on a screen built on AdActivity. */
@RunWith(RobolectricTestRunner.class)
public class AdPayTest {

    public static class Screen extends AdActivity {
        /**
         * Counters raised by the onPaySuccess and onVipActivated callbacks.
         */
        int paid, activated;

        @Override protected int getLayoutId() { return R.layout.activity_web; }
        @Override protected void init() { }
        @Override protected void onPaySuccess() { paid++; }
        @Override protected void onVipActivated() { activated++; }
    }

    private ActivityController<Screen> controller;
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        AppServer.start();
        AdSdk.fill(0);
        // The nanoTime suffix gives each run a user name that has not been registered before, and
        // the same name is the input SignUtils.encrypt turns into the password.
        String name = "u" + System.nanoTime();
        ApiModel m = s.r("api/doRegisterOnNew").v("username", name).v("pwd", SignUtils.encrypt(name))
                .v("loginType", "1").v("nickName", name).c(ApiModel.class).blockingFirst();
        UserManager.getInstance().saveUser(m.getObj());
        // Storing the goods in VipDialogData gives the VIP dialogs their plans, e.g.
        // getVipSubject1().getVipList().get(0) below.
        VipDialogData.setVipGoods(s.r("api/getVipGoods").c(VipGoodsResp.class).blockingFirst().getData());
        controller = Robolectric.buildActivity(Screen.class).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy(); // off EventBus
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds of a 20 ms sleep plus 500 ms of looper time, about 6 s real and
        // 150 s looper, then fails if the condition still does not hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(View v) throws InterruptedException {
        Thread.sleep(550); // past ClickUtils' 500 ms
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shows(String text) {
        // Only dialogs still showing count, and a TextView matches when its text contains the
        // words rather than equals them.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && holds(d.getWindow().getDecorView(), text)) return true;
        return false;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void adGate_filledVideoPaysOnClose_noAdOffersVip() throws Exception {
        // With fill 1 the first showAdFor plays a reward video instead of offering VIP, and
        // closing that video is expected to call onPaySuccess once.
        AdSdk.fill(1);
        screen.showAdFor(1);
        assertFalse(ShadowDialog.getLatestDialog() instanceof VipSubjectDialog);
        AdSdk.closeRewardVideo();
        waitFor(() -> screen.paid == 1);

        // A second call, with no further fill, offers VipSubjectDialog and does not pay again.
        screen.showAdFor(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipSubjectDialog);
        assertEquals(1, screen.paid);
    }

    @Test
    public void h5Payment_unpaidEndsInRefreshDialog_thenPaidActivatesVip() throws Exception {
        screen.showAdFor(1);
        Dialog offer = ShadowDialog.getLatestDialog();
        click(offer.findViewById(R.id.qtv_vip_open)); // notice not ticked: BuyKnowDialog first
        click(ShadowDialog.getLatestDialog().findViewById(R.id.qtv_sure));
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;

        H5PayActivity h5 = Robolectric.buildActivity(H5PayActivity.class, intent).setup().get();
        WebView web = h5.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close(); // the page loads
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        h5.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(h5).getResultCode());

        // RESULT_OK for an unpaid order ends in CommonTipsDialog, with VIP still off and no
        // activation.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonTipsDialog);
        assertFalse(UserManager.getInstance().isVip());
        assertEquals(0, screen.activated);

        // Once the order named by the url's code parameter is paid, refreshing from the dialog
        // activates VIP without calling onPaySuccess.
        AppServer.payOrder(Uri.parse(url).getQueryParameter("code"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvRightBtn)); // 刷新结果
        waitFor(() -> screen.activated == 1);
        assertTrue(UserManager.getInstance().isVip(1));
        assertEquals(0, screen.paid);
    }

    @Test
    public void orderPolling_endsWhenNobodyPaysOrTheQueryIsRefused() throws Exception {
        screen.showAdFor(1);
        // No WeChat is installed in the test environment, so createOrder with wxpay is expected to
        // end in that message.
        screen.createOrder(VipDialogData.getVipSubject1().getVipList().get(0).getVipModel(), "wxpay", "T" + System.nanoTime());
        waitFor(() -> shows("未安装微信或微信版本过低"));
        H5PayActivity.isPaying = false;
        UserManager.getInstance().refreshUser(); // the unpaid order is looked up once, and the loading closes
        // Only a dialog holding "正在查询开通结果" that is no longer showing passes, so the wait ends
        // after the lookup's loading dialog has closed.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> !d.isShowing() && holds(d.getWindow().getDecorView(), "正在查询开通结果")));

        screen.launchH5Pay("", "", "missing" + System.nanoTime()); // an order the server refuses
        // A made-up order with RESULT_OK is expected to end in the same CommonTipsDialog as an
        // unpaid one.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonTipsDialog);
    }

    @Test
    public void vipPage_paidPurchaseClosesThePage() throws Exception {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // The plan list fills from the server, so the buy button is clicked only once the list has
        // items.
        waitFor(() -> ((RecyclerView) vip.findViewById(R.id.vipList)).getAdapter().getItemCount() > 0);
        click(vip.findViewById(R.id.vipBuy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvOpenVip));
        String url = shadowOf(vip).getNextStartedActivityForResult().intent.getStringExtra("url");
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close(); // the page loads
        AppServer.payOrder(Uri.parse(url).getQueryParameter("code"));
        // The result arrives with a freshly built intent that carries the same url; with the order
        // paid, the VIP page finishes itself.
        shadowOf(vip).receiveResult(H5PayActivity.createIntent(vip, url, ""), Activity.RESULT_OK, null);
        waitFor(vip::isFinishing);
        assertTrue(UserManager.getInstance().isVip());
    }

    @Test
    public void bannerShowsOnAListScreenOnlyWhenFilled() {
        // The static last-show time is reset before each screen so both screens start from the
        // same state; fill 1 yields one banner view, and the second screen, with no further fill,
        // yields none.
        AdActivity.lastAdShowTime = 0;
        AdSdk.fill(1);
        ViewGroup filled = Robolectric.buildActivity(ChapterActivity.class).setup().get().findViewById(R.id.bannerView);
        assertEquals(1, filled.getChildCount());
        AdActivity.lastAdShowTime = 0;
        ViewGroup empty = Robolectric.buildActivity(ChapterActivity.class).setup().get().findViewById(R.id.bannerView);
        assertEquals(0, empty.getChildCount());
    }

    @Test
    public void wechatPay_withoutWechatFails() throws Exception {
        // createOrder runs here without showAdFor first, and the same no-WeChat message is
        // expected.
        screen.createOrder(VipDialogData.getVipSubject1().getVipList().get(0).getVipModel(), "wxpay", "T" + System.nanoTime());
        waitFor(() -> shows("未安装微信或微信版本过低"));
    }
}
