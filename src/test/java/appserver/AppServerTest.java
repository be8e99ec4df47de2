/*
 * Robolectric tests that drive the app's own request code (the s builder, UserManager, OssClient)
 * against AppServer, which is started before each test. They cover registering, logging in and
 * deleting accounts; the VIP state before and after an order is paid, as seen through
 * UserManager's EventBus events; a signed phone check at an absolute URL; and listing and fetching
 * files from the file store away from the main thread.
 */
package appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.melrivel.motuoche.common.SignUtils;
import com.melrivel.motuoche.entity.event.EventBusBean;
import com.melrivel.motuoche.entity.event.EventTagConfig;
import com.melrivel.motuoche.loginAndVip.model.User;
import com.melrivel.motuoche.loginAndVip.model.UserEvent;
import com.melrivel.motuoche.loginAndVip.model.UserRefreshEvent;
import com.melrivel.motuoche.manager.UserManager;
import com.melrivel.motuoche.loginAndVip.model.ApiModel;
import com.melrivel.motuoche.loginAndVip.model.MobileLoginCheckModel;
import com.melrivel.motuoche.loginAndVip.model.OrderStatusModel;
import com.melrivel.motuoche.loginAndVip.wechatpay.WechatOrderStatusResp;
import com.melrivel.motuoche.util.oss.OssClient;
import com.melrivel.motuoche.util.oss.OssFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.wrapper.param.s;

/** The app's requests, made as its callers make them, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {

    /**
     * Runs before each test, so every request below has a server to reach.
     */
    @Before
    public void startServer() throws Exception {
        AppServer.start();
    }

    /** LoginBaseActivity.requestRegister / requestLogin. */
    private static ApiModel account(String path, String username, String pwd) {
        // blockingFirst turns the asynchronous request into a direct call, so the replies arrive
        // in the order the test makes them. The password is sent through SignUtils.encrypt.
        return s.r(path).v("appid", "YOUR_APP_ID").v("username", username).v("pwd", SignUtils.encrypt(pwd))
                .v("loginType", "1").v("nickName", username).c(ApiModel.class).blockingFirst();
    }

    @Test
    public void registerThenLoginAndWrongPasswordRefused() {
        ApiModel registered = account("api/doRegisterOnNew", "rider1", "secret");
        // A new username gets code 200 and the created user in getObj().
        assertEquals(200, registered.getCode());
        assertEquals("rider1", registered.getObj().getUsername());
        // Registering the same username a second time is refused with code 1.
        assertEquals(1, account("api/doRegisterOnNew", "rider1", "secret").getCode());
        ApiModel login = account("api/doLoginOnNew", "rider1", "secret");
        assertEquals(200, login.getCode());
        // Login returns the same account that registration created, matched by id.
        assertEquals(registered.getObj().getId(), login.getObj().getId());
        assertNotEquals(200, account("api/doLoginOnNew", "rider1", "wrong").getCode());

        // If deleting rider1 let the server hand out an id again, rider1c could receive the id
        // that rider1b already holds. The last assertion checks that it does not.
        String next = account("api/doRegisterOnNew", "rider1b", "pw").getObj().getId();
        assertEquals(200, s.r("api/delAccount").v("username", "rider1").v("password", SignUtils.encrypt("secret"))
                .c(ApiModel.class).blockingFirst().getCode());
        assertNotEquals(next, account("api/doRegisterOnNew", "rider1c", "pw").getObj().getId()); // ids are not reused
    }

    /**
     * Filled by the three subscribers below in the order events arrive; refreshUser clears it
     * before each wait.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onUser(UserEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onRefresh(UserRefreshEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onTag(EventBusBean e) {
        // EventBusBean events are kept only by their tag, so they can be compared with
        // EventTagConfig constants.
        events.add(e.getTag());
    }

    /** UserManager.refreshUser, as AdActivity calls it after a payment; waits for its events. */
    private void refreshUser(int count) throws InterruptedException {
        events.clear();
        UserManager.getInstance().refreshUser();
        // Polls up to 500 times with a 10 ms sleep, about five seconds in all. Each pass idles the
        // main looper so that events posted there get delivered. Afterwards exactly count events
        // are required, so a missing event fails the test, and so does an extra one that arrives
        // in time.
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, events.size());
    }

    @Test
    public void refreshUserSeesVipOnlyOnceOrderPaid() throws Exception {
        // Registers onUser, onRefresh and onTag on the default bus; they are unregistered at the
        // end.
        EventBus.getDefault().register(this);
        User user = account("api/doRegisterOnNew", "rider2", "pw").getObj();
        // The saved user carries the encrypted password, and the last checks expect refreshUser to
        // keep it.
        user.setPassword(SignUtils.encrypt("pw"));
        UserManager.getInstance().saveUser(user);
        // The order number is built from the user id, so each test user has its own order.
        String order = "order-" + user.getId();
        s.r("wxPayOnConfig/createOrderOnPackageName").v("code", order).v("userid", user.getId()).v("vipPriceId", "4")
                .v("type", "wxpay").c(Object.class).blockingFirst();
        // Creating the order alone gives no VIP, and getOrderStatus reports 1 for the unpaid
        // order.
        assertEquals(0, isVip(user.getId()).getObj().getIsVip());
        assertEquals(1, s.r("orderApi/getOrderStatus").v("orderNo", order).v("userId", user.getId())
                .c(OrderStatusModel.class).blockingFirst().getData());
        // A refresh of a user without VIP still yields two events, and isVip(2) stays false.
        refreshUser(2);
        assertFalse(UserManager.getInstance().isVip(2));

        // payOrder marks the order as paid on the server. From then on userIsVip and the WeChat
        // order query both report the payment.
        AppServer.payOrder(order);
        assertEquals(1, isVip(user.getId()).getObj().getIsVip());
        assertEquals("SUCCESS", s.r("wxPayOnConfig/queryOrderStatusOnPackageName").v("orderCode", order)
                .c(WechatOrderStatusResp.class).blockingFirst().data.trade_state);
        refreshUser(2);
        // After payment the refresh posts a UserEvent first and a UserRefreshEvent second.
        assertTrue(events.get(0) instanceof UserEvent && events.get(1) instanceof UserRefreshEvent);
        assertTrue(UserManager.getInstance().isVip(2));
        // UserManager now holds the paid order's number and still has the encrypted password that
        // was set before saving.
        assertEquals(order, UserManager.getInstance().getUserOrderNo());
        assertEquals(SignUtils.encrypt("pw"), UserManager.getInstance().getUser().getPassword());

        // With the user cleared, the refresh posts a single event, the TAG_REFRESH_USER_ERROR tag.
        UserManager.getInstance().clearUser();
        refreshUser(1);
        assertEquals(EventTagConfig.TAG_REFRESH_USER_ERROR, events.get(0));
        EventBus.getDefault().unregister(this);
    }

    /** FuncSwitchUtils.refreshUserStatus. */
    private static ApiModel isVip(String userId) {
        // Returns the server's answer for one user: getObj().getIsVip() is 0 before the order is
        // paid and 1 after.
        return s.r("api/userIsVip").v("appid", "YOUR_APP_ID").v("userId", userId).c(ApiModel.class).blockingFirst();
    }

    /** LoginBaseActivity.verifyMobileToken: an absolute URL, signed; reaches the stand-in through "app.server". */
    @Test
    public void oneTapCheckAtAbsoluteUrlReachesStandIn() {
        // The signature covers token, accessToken and nonce. It is computed with
        // AppServer.MOBILE_SECRET_KEY over the same map that is sent as form values.
        Map<String, String> map = new HashMap<>();
        map.put("token", AppServer.issueMobileToken("13800000000"));
        map.put("accessToken", "code");
        map.put("nonce", "n1");
        // Here s.r takes an absolute https URL instead of a path relative to the app server.
        MobileLoginCheckModel ok = s.r("https://ye.dun.163.com/v1/oneclick/check").w(map)
                .v("signature", SignUtils.sign(AppServer.MOBILE_SECRET_KEY, map)).c(MobileLoginCheckModel.class).blockingFirst();
        assertEquals(200, ok.getCode());
        // The reply carries the phone number that issueMobileToken was given.
        assertEquals("13800000000", ok.getData().getPhone());
        // A fresh token sent with a forged signature must be refused with a code other than 200.
        map.put("token", AppServer.issueMobileToken("13900000000"));
        assertNotEquals(200, s.r("https://ye.dun.163.com/v1/oneclick/check").w(map)
                .v("signature", "forged").c(MobileLoginCheckModel.class).blockingFirst().getCode());
    }

    /** SubjectVideo2Fragment.loadVideos. */
    @Test
    public void ossListsClipsOfOneFolderOffMainThread() throws Exception {
        // The callback completes this future, so the test thread can wait up to 10 seconds for the
        // listing.
        CompletableFuture<List<OssFile>> result = new CompletableFuture<>();
        OssClient.getInstance().listFiles("video/motorcycle/subject3/2", list -> {
            // listFiles runs its request on an io() scheduler thread and calls the callback on
            // that thread, not on the main looper's thread.
            assertNotEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
            result.complete(list);
            // The callback is a Kotlin function type returning Unit, so the Java lambda has to
            // return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        List<OssFile> files = result.get(10, TimeUnit.SECONDS);
        // The folder holds three clips. Each is listed with its file name, the part of the key
        // after the last slash, and with its full key as fileId.
        assertEquals(3, files.size());
        assertEquals("01.桩考.mp4", files.get(0).getFileName());
        assertEquals("video/motorcycle/subject3/2/01.桩考.mp4", files.get(0).getFileId());
        // getFileUrl builds the store's "oss/<key>" URL for the key, and a plain OkHttp request
        // fetches the file from there.
        Request clip = new Request.Builder().url(OssClient.getInstance().getFileUrl(files.get(0).getFileId())).build();
        try (Response response = new OkHttpClient().newCall(clip).execute()) {
            assertEquals("placeholder clip\n", response.body().string());
        }
    }
}
