package appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Looper;

import com.melrivel.motuoche.common.SignUtils;
import com.melrivel.motuoche.loginAndVip.model.ApiModel;
import com.melrivel.motuoche.loginAndVip.model.MobileLoginCheckModel;
import com.melrivel.motuoche.loginAndVip.model.OrderStatusModel;
import com.melrivel.motuoche.loginAndVip.wechatpay.WechatOrderStatusResp;
import com.melrivel.motuoche.util.oss.OssClient;
import com.melrivel.motuoche.util.oss.OssFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Before
    public void startServer() throws Exception {
        AppServer.start();
    }

    /** LoginBaseActivity.requestRegister / requestLogin. */
    private static ApiModel account(String path, String username, String pwd) {
        return s.r(path).v("appid", "YOUR_APP_ID").v("username", username).v("pwd", SignUtils.encrypt(pwd))
                .v("loginType", "1").v("nickName", username).c(ApiModel.class).blockingFirst();
    }

    @Test
    public void registerThenLoginAndWrongPasswordRefused() {
        ApiModel registered = account("api/doRegisterOnNew", "rider1", "secret");
        assertEquals(200, registered.getCode());
        assertEquals("rider1", registered.getObj().getUsername());
        assertEquals(1, account("api/doRegisterOnNew", "rider1", "secret").getCode());
        ApiModel login = account("api/doLoginOnNew", "rider1", "secret");
        assertEquals(200, login.getCode());
        assertEquals(registered.getObj().getId(), login.getObj().getId());
        assertNotEquals(200, account("api/doLoginOnNew", "rider1", "wrong").getCode());
    }

    @Test
    public void orderMakesVipOnlyOncePaid() {
        String userId = account("api/doRegisterOnNew", "rider2", "pw").getObj().getId();
        String order = "order-" + userId;
        s.r("wxPayOnConfig/createOrderOnPackageName").v("code", order).v("userid", userId).v("vipPriceId", "4")
                .v("type", "wxpay").c(Object.class).blockingFirst();
        assertEquals(0, isVip(userId).getObj().getIsVip());
        assertEquals(1, s.r("orderApi/getOrderStatus").v("orderNo", order).v("userId", userId)
                .c(OrderStatusModel.class).blockingFirst().getData());
        AppServer.payOrder(order);
        ApiModel vip = isVip(userId);
        assertEquals(1, vip.getObj().getIsVip());
        assertEquals(order, vip.getObj().getOrderNo());
        assertEquals("4", vip.getObj().getVipInfoList().get(0).getAccNum());
        assertEquals("SUCCESS", s.r("wxPayOnConfig/queryOrderStatusOnPackageName").v("orderCode", order)
                .c(WechatOrderStatusResp.class).blockingFirst().data.trade_state);
        assertEquals(-1, isVip("no-such-user").getCode());
    }

    /** FuncSwitchUtils.refreshUserStatus. */
    private static ApiModel isVip(String userId) {
        return s.r("api/userIsVip").v("appid", "YOUR_APP_ID").v("userId", userId).c(ApiModel.class).blockingFirst();
    }

    /** LoginBaseActivity.verifyMobileToken: an absolute URL, signed; reaches the stand-in through "app.server". */
    @Test
    public void oneTapCheckAtAbsoluteUrlReachesStandIn() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppServer.issueMobileToken("13800000000"));
        map.put("accessToken", "code");
        map.put("nonce", "n1");
        MobileLoginCheckModel ok = s.r("https://ye.dun.163.com/v1/oneclick/check").w(map)
                .v("signature", SignUtils.sign(AppServer.MOBILE_SECRET_KEY, map)).c(MobileLoginCheckModel.class).blockingFirst();
        assertEquals(200, ok.getCode());
        assertEquals("13800000000", ok.getData().getPhone());
        map.put("token", AppServer.issueMobileToken("13900000000"));
        assertNotEquals(200, s.r("https://ye.dun.163.com/v1/oneclick/check").w(map)
                .v("signature", "forged").c(MobileLoginCheckModel.class).blockingFirst().getCode());
    }

    /** SubjectVideo2Fragment.loadVideos. */
    @Test
    public void ossListsClipsOfOneFolderOffMainThread() throws Exception {
        CompletableFuture<List<OssFile>> result = new CompletableFuture<>();
        OssClient.getInstance().listFiles("video/motorcycle/subject3/2", list -> {
            assertNotEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
            result.complete(list);
            return Unit.INSTANCE;
        });
        List<OssFile> files = result.get(10, TimeUnit.SECONDS);
        assertEquals(3, files.size());
        assertEquals("01.桩考.mp4", files.get(0).getFileName());
        assertEquals("video/motorcycle/subject3/2/01.桩考.mp4", files.get(0).getFileId());
        Request clip = new Request.Builder().url(OssClient.getInstance().getFileUrl(files.get(0).getFileId())).build();
        try (Response response = new OkHttpClient().newCall(clip).execute()) {
            assertEquals("placeholder clip\n", response.body().string());
        }
    }
}
