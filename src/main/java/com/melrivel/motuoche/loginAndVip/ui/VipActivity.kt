/*
 * Shows the VIP goods fetched from the server in a three-column grid and lets the user pick one
 * and a pay way. Once the purchase agreement dialog is accepted, payment starts. Users who are not
 * logged in are sent to the login page instead. WeChat pay goes through createOrder when the
 * WeChat pay method switch is 2. Otherwise the URL from payUrl is passed to launchH5Pay. Leaving
 * without VIP shows a coupon dialog once. onVipActivated and the TAG_FINISH_VIP_ACT event close
 * the page.
 */
package com.melrivel.motuoche.loginAndVip.ui

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrivel.motuoche.ad.AdActivity
import com.melrivel.motuoche.adapter.VipAdapter
import com.melrivel.motuoche.adapter.VipBackActivityAdapter
import com.melrivel.motuoche.entity.event.EventBusBean
import com.melrivel.motuoche.entity.event.EventTagConfig
import com.melrivel.motuoche.loginAndVip.model.VipGoodsModel
import com.melrivel.motuoche.loginAndVip.model.VipGoodsResp
import com.melrivel.motuoche.loginAndVip.ui.vip.BackCouponDialog
import com.melrivel.motuoche.manager.UserManager
import com.melrivel.motuoche.util.VipDialogData
import com.melrivel.motuoche.util.setupPayMethodButtons
import com.melrivel.motuoche.view.BuyProtocolTipDialog
import com.melrivel.motuoche.view.FuncSwitchUtils
import com.rxjava.rxlife.f_2
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.login_activity_vip.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.s
import tai.motorbike.driver.R
import java.net.URLEncoder

/** 开通会员: the VIP goods from the server, the pay way, the purchase agreement, then H5 or WeChat pay. */
class VipActivity : AdActivity() {

    private val adapter = VipAdapter()
    private var couponShown = false

    override fun getLayoutId(): Int = R.layout.login_activity_vip

    override fun init() {
        topBar.setTitle("开通会员")
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        vipList.layoutManager = GridLayoutManager(this, 3)
        vipList.adapter = adapter
        // A tap only moves the adapter's checkPosition; buy reads it when payment starts.
        adapter.setOnItemClickListener { _, _, position -> adapter.checkPosition = position }
        feedbackList.layoutManager = LinearLayoutManager(this)
        feedbackList.adapter = VipBackActivityAdapter()
        setupPayMethodButtons(payWechat, payAli)
        vipBuy.setOnClickListener {
            BuyProtocolTipDialog.showDialog(this, object : BuyProtocolTipDialog.TipListener {
                override fun doBuy() = buy()
            })
        }
        // The fetched goods are also handed to VipDialogData. A non-200 code, missing data and a
        // request error all show the same tip.
        s.r("api/getVipGoods").v("packageName", packageName)
            .c(VipGoodsResp::class.java)
            .`as`(f_2.c(this))
            .subscribe(Consumer {
                if (it.code == 200 && it.data != null) {
                    VipDialogData.setVipGoods(it.data!!)
                    adapter.setList(it.data)
                } else {
                    showFailTip("获取会员信息失败")
                }
            }, Consumer { showFailTip("获取会员信息失败") })
    }

    private fun buy() {
        if (!UserManager.getInstance().isLogin()) {
            LoginIndexActivity.start(this, false)
            return
        }
        // If the goods have not loaded or the position is out of range, buying does nothing.
        val goods = adapter.data.getOrNull(adapter.checkPosition) ?: return
        // Any state other than Alipay checked is treated as WeChat pay.
        val payType = if (payAli.isChecked) "alipay" else "wxpay"
        // The middle part is (random·9+1)·1000 truncated, so it lies in 1000..9999, giving for
        // example "<millis>_4821_<channel>".
        val tradeNo = System.currentTimeMillis().toString() + "_" + ((Math.random() * 9 + 1) * 1000).toInt() + "_" + getString(R.string.channel)
        // The order's result comes back to this page.
        currentVideoClass = javaClass.name
        if (payType == "wxpay" && FuncSwitchUtils.getWeChatPayMethod() == 2) {
            createOrder(goods, payType, tradeNo)
        } else {
            launchH5Pay(payUrl(goods, payType, tradeNo), payType, tradeNo)
        }
    }

    private fun payUrl(goods: VipGoodsModel, payType: String, tradeNo: String): String {
        val user = UserManager.getInstance().user
        val name = goods.name + "-" + getString(org.litepal.R.string.app_name)
        // Each value is turned into text with toString and URL-encoded as UTF-8, so "a b" becomes
        // "a+b" and a null becomes "null".
        fun enc(v: Any?) = URLEncoder.encode(v.toString(), "UTF-8")
        return s.url("https://pay.example/m/wxPayOnConfig/viewNewOnLoading?code=${enc(tradeNo)}&name=${enc(name)}&remark=${enc("$name-v330")}&appid=YOUR_APP_ID&username=${enc(user.username)}&userid=${enc(user.id)}&vipPriceId=${enc(goods.id)}&type=${enc(payType)}")
    }

    override fun onVipActivated() {
        finish()
    }

    /** Leaving without VIP offers the coupon once. */
    override fun onBackPressed() {
        // couponShown makes the offer one-time for this activity instance, and VIP users leave
        // directly.
        if (couponShown || UserManager.getInstance().isVip()) {
            super.onBackPressed()
            return
        }
        couponShown = true
        val dialog = BackCouponDialog(this)
        dialog.setLeaveListener { finish() }
        // Taking the coupon runs buy directly, without the agreement dialog the buy button shows.
        dialog.setReceiveListener { buy() }
        dialog.show()
        dialog.setCountdown(arrayOf("00", "15", "00"))
        dialog.showCoupons(arrayListOf())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(event: EventBusBean) {
        // Other tags are ignored.
        if (event.tag == EventTagConfig.TAG_FINISH_VIP_ACT) finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, VipActivity::class.java))
        }
    }
}
