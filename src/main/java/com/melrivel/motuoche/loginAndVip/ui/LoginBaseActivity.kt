/*
 * Implements the shared login screen, where WeChat, one-tap phone number and Huawei account
 * sign-in all end in requestRegister. When the server answers code 1, requestRegister falls
 * through to requestLogin. A subclass must call initViews once during creation; it wires every
 * button, registers both result launchers and starts the number check. Each login route does
 * nothing until the policy checkbox is selected. The nested click listeners share one time-based
 * throttle and reach the activity through its public invoke methods. A successful login saves the
 * returned user, may open VipActivity, and finishes with RESULT_OK.
 */
package com.melrivel.motuoche.loginAndVip.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.melrivel.motuoche.App
import com.melrivel.motuoche.activity.PrivacyActivity
import com.melrivel.motuoche.base.BaseActivity
import com.melrivel.motuoche.common.AppConfig
import com.melrivel.motuoche.common.QuickLoginManager
import com.melrivel.motuoche.common.SignUtils
import com.melrivel.motuoche.manager.UserManager
import com.melrivel.motuoche.common.WechatLoginHelper
import com.melrivel.motuoche.loginAndVip.model.ApiModel
import com.melrivel.motuoche.loginAndVip.model.MobileLoginCheckModel
import com.melrivel.motuoche.loginAndVip.wechatpay.WechatLoginModel
import com.melrivel.motuoche.loginAndVip.wechatpay.WechatUserInfo
import com.melrivel.motuoche.util.ViewClickTimer
import com.rxjava.rxlife.f_2
import com.sdk.Unicorn.base.module.manager.SDKManager
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import d.c.b.a.e_2
import io.reactivex.functions.Consumer
import rxhttp.wrapper.param.s
import tai.motorbike.driver.R
import java.util.UUID

/**
 * Abstract base that supplies the login flows; a subclass provides the layout holding the ids
 * looked up in initViews.
 */
abstract class LoginBaseActivity : BaseActivity() {

    /**
     * Read from the isBuy intent extra in initViews; when true, a successful login by a user who
     * is not VIP also opens VipActivity before finishing.
     */
    protected var buyFlag = false
        private set

    /**
     * Read from the isPassword intent extra in initViews; subclasses can read it, but only this
     * class can assign it.
     */
    protected var passwordFlag = false
        private set

    /**
     * Receives the interactive Huawei sign-in result; that sign-in is launched only after silent
     * sign-in fails with an ApiException.
     */
    private lateinit var huaweiLoginLauncher: ActivityResultLauncher<Intent>

    /**
     * Protected and never launched in this class; whatever a caller starts with it, a RESULT_OK
     * result is passed on and this screen closes.
     */
    protected lateinit var otherLoginLauncher: ActivityResultLauncher<Intent>

    /**
     * The agreement checkbox; its selected state gates every login route, and in this class only
     * PolicyAgreeClickListener changes it.
     */
    private lateinit var loginPolicyAgree: ImageView

    override fun isTranslucentStatusBar(): Boolean = true

    /**
     * Registers both activity result launchers, so it has to run before the activity is started,
     * for example from onCreate after the layout is set; the lateinit fields are unset until it
     * runs.
     */
    protected fun initViews() {
        //标题栏
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        val closeButton = topBar.addLeftImageButton(R.mipmap.login_close, R.id.top_bar_left_image)
        closeButton.setOnClickListener(CloseClickListener(closeButton, 200, this))
        topBar.setBackgroundAlpha(0)
        // Each extra falls back to the field's current value, which is false the first time.
        buyFlag = intent.getBooleanExtra("isBuy", buyFlag)
        passwordFlag = intent.getBooleanExtra("isPassword", passwordFlag)
        //微信登录
        WXAPIFactory.createWXAPI(this, AppConfig.appId, false).also {
            it.registerApp(AppConfig.appId)
        }
        val wechatButton = findViewById<View>(R.id.login_wechat)
        wechatButton.setOnClickListener(WechatClickListener(wechatButton, 200, this))
        //华为登录
        findViewById<QMUIAlphaImageButton>(R.id.login_huawei).apply {
            // Shown only when the channel string resource equals "huawei" and
            // QMUIDeviceHelper.isHuawei() is true; otherwise it is GONE, though its listener is
            // still set.
            visibility =
                if ("huawei" == getString(R.string.channel) && QMUIDeviceHelper.isHuawei()) View.VISIBLE else View.GONE
            setOnClickListener(HuaweiClickListener(this, 200, this@LoginBaseActivity))
        }
        huaweiLoginLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onHuaweiSignInResult(result)
            }
        otherLoginLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        //认证
        QuickLoginManager.getInstance().init()
        val mobileButton = findViewById<View>(R.id.login_mobile)
        mobileButton.setOnClickListener(MobileClickListener(mobileButton, 200, this))
        //同意政策
        loginPolicyAgree = findViewById(R.id.login_policy_agree)
        loginPolicyAgree.setOnClickListener(
            PolicyAgreeClickListener(loginPolicyAgree, 200, this)
        )
        val privacyPolicy = findViewById<View>(R.id.login_privacy_policy)
        privacyPolicy.setOnClickListener(
            //隐私政策
            PrivacyPolicyClickListener(privacyPolicy, 200, this)
        )
        val userAgreement = findViewById<View>(R.id.login_user_agreement)
        userAgreement.setOnClickListener(
            //用户协议
            UserAgreementClickListener(userAgreement, 200, this)
        )
    }

    /**
     * 微信授权
     */
    private fun startWechatLogin() {
        // Looks the checkbox up by the same id that loginPolicyAgree holds, so it tests the state
        // that PolicyAgreeClickListener toggles.
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showToast("请阅读并同意隐私政策和用户协议")
            return
        }
        // The helper is initialised again on each tap; failure and cancel become messages, and a
        // success forwards the authorization code.
        WechatLoginHelper.init(this, AppConfig.appId)
        WechatLoginHelper.getInstance().login(object : WechatLoginHelper.Callback {
            override fun onFail() {
                showMessage("登录失败")
            }

            override fun onCancel() {
                showMessage("用户取消")
            }

            override fun onSuccess(code: String) {
                handleWechatCode(code)
            }
        })
    }

    /**
     * 微信授权成功
     */
    fun handleWechatCode(code: String) {
        requestWechatToken(code)
    }

    /**
     * 请求微信token
     */
    private fun requestWechatToken(code: String) {
        // This loading indicator stays visible through the token, user info and register requests;
        // every failure branch along that chain hides it.
        showLoading("正在登录")
        // Exchanges the one-time code for an access token and openid; the placeholders take the
        // app id, the app secret and the code, in that order.
        val url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", AppConfig.appId, AppConfig.appSecret, code)
        // The parsed WechatLoginModel supplies the openid and access_token that the user info
        // request needs.
        s.m(url)
            .c(WechatLoginModel::class.java)
            .`as`(f_2.c(this))
            .subscribe(Consumer { model ->
                // 成功获取token后
                requestWechatUserInfo(model.openid, model.access_token)
            }, Consumer { t ->
                // 获取token失败
                hideLoading()
                showToast("登录失败，请重试")
            })
    }

    /**
     * 请求微信个人信息
     */
    private fun requestWechatUserInfo(openId: String, accessToken: String) {
        // The access token fills the first placeholder and the openid the second.
        val url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN", accessToken, openId)
        s.m(url)
            .c(WechatUserInfo::class.java)
            .`as`(f_2.c(this))
            .subscribe(Consumer { info ->
                // 成功获取个人信息后
                if (info.errcode?.isEmpty() != false) {
                    // The condition errcode?.isEmpty() != false is true when errcode is null (null
                    // != false) or empty (true != false). A non-empty errcode gives false !=
                    // false, which selects the failure branch. On success the openid serves as
                    // both username and password, with login type "2".
                    requestRegister(
                        info.nickname,
                        info.openid,
                        info.openid,
                        "2"
                    )
                } else {
                    // 获取个人信息失败
                    hideLoading()
                    showToast("登录失败，请重试")
                }
            }, Consumer { t ->
                // 获取个人信息失败
                hideLoading()
                showToast("登录失败，请重试")
            })
    }

    /**
     * 移动认证
     */
    private fun loginByMobile() {
        // Same agreement gate as the WeChat route; nothing is requested until the checkbox is
        // selected.
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showToast("请阅读并同意隐私政策和用户协议")
            return
        }
        // State 0 only asks the user to wait, state 1 may log in, and state 2 reports the stored
        // error and resets; any other value does nothing.
        when (QuickLoginManager.state) {
            0 -> {
                showToast("正在验证本机号码, 请稍后")
                return
            }
            1 -> {
                // Even in state 1, a manager that cannot log in is reset so that the next tap
                // works from a fresh init.
                if (QuickLoginManager.getInstance().canLogin()) {
                    showLoading("正在登录")
                    startQuickLogin()
                } else {
                    showToast("正在验证本机号码, 请稍后")
                    resetAuthSdk()
                }
            }
            2 -> {
                // An empty error string is replaced by a default message asking the user to check
                // mobile data.
                val error = QuickLoginManager.getInstance().getErrorMessage()
                showMessage(if (error.isEmpty()) "验证本机号码失败\n请检查移动数据是否开启" else error)
                resetAuthSdk()
            }
        }
    }

    /**
     * 重置认证sdk
     */
    fun resetAuthAndClose() {
        // Only resets the auth SDK; nothing here finishes the activity.
        resetAuthSdk()
    }

    /**
     * 重置认证sdk
     */
    private fun resetAuthSdk() {
        // The connection is released before reset and init, so the re-initialised manager starts
        // without the old connection.
        SDKManager.releaseConnect(App.getInstance())
        QuickLoginManager.getInstance().reset()
        QuickLoginManager.getInstance().init()
    }

    /**
     * 开始认证
     */
    private fun startQuickLogin() {
        // Success quits the login and releases the connection before the server check; error
        // quits, shows the message and resets; cancel only hides loading and shows a message.
        QuickLoginManager.getInstance().getToken(object : QuickLoginTokenListener {
            override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                println("MobileLogin: onGetTokenSuccess")
                QuickLoginManager.getInstance().quitLogin()
                SDKManager.releaseConnect(App.getInstance())
                callCheckMobileNumber(YDToken, accessCode)
            }

            override fun onGetTokenError(YDToken: String, msg: String) {
                println("MobileLogin: onGetTokenError: $msg")
                hideLoading()
                QuickLoginManager.getInstance().quitLogin()
                showMessage(if (msg.isEmpty()) "登陆失败" else msg)
                resetAuthAndClose()
            }

            override fun onCancelGetToken() {
                hideLoading()
                showMessage("取消本机号码一键登录")
            }
        })
    }

    /**
     * 验证手机号码
     */
    fun callCheckMobileNumber(token: String, accessCode: String) {
        // Public entry point that runs the server-side check for the token pair.
        verifyMobileToken(token, accessCode)
    }

    /**
     * 验证手机号码
     */
    private fun verifyMobileToken(token: String, accessCode: String) {
        //请求参数
        val map = HashMap<String, String>()
        // These are all the parameters the signature covers; a key added to the map after the sign
        // call would be left out of the signature.
        map["token"] = token
        map["accessToken"] = accessCode
        map["secretId"] = "YOUR_SECRET_ID"
        map["businessId"] = AppConfig.MobileBusinessId
        map["version"] = "v1"
        // The timestamp is in milliseconds, and the nonce is a random UUID with its hyphens
        // removed, which leaves 32 hex characters.
        map["timestamp"] = System.currentTimeMillis().toString()
        map["nonce"] = UUID.randomUUID().toString().replace("-", "")
        //请求
        val param = s.r("https://ye.dun.163.com/v1/oneclick/check")
        param.w(map)
        // 签名
        param.v("signature", SignUtils.sign("YOUR_SECRET_KEY", map))
        // On code 200 the verified phone number serves as nickname, username and password, with
        // login type "5"; any other code resets the SDK. A network error only hides loading and
        // shows a message, without resetting.
        param.c(MobileLoginCheckModel::class.java)
            .`as`(f_2.c(this))
            .subscribe(Consumer { resp ->
                if (resp.code == 200) {
                    // 验证手机号成功
                    requestRegister(resp.data.phone, resp.data.phone, resp.data.phone, "5")
                } else {
                    // 验证手机号失败
                    hideLoading()
                    resetAuthSdk()
                    println("${resp.code}, ${resp.msg}")
                    showToast("登录失败，请重试")
                }
            }, Consumer { t ->
                hideLoading()
                showToast("网络异常，请重试！")
            })
    }

    /**
     * 华为登录
     */
    private fun trySilentHuaweiSignIn() {
        // Same agreement gate as the other login routes.
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showToast("请阅读并同意隐私政策和用户协议")
            return
        }
        // Builds the account service from the default auth request parameters.
        val service = AccountAuthManager.getService(
                this,
                AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
        )
        // Silent sign-in comes first; an account it yields goes to loginWithHuaweiAccount, and its
        // failures are sorted in the lambda below.
        val task = service.silentSignIn()
        task.c(e_2 { account -> loginWithHuaweiAccount(account) })
        task.b { e ->
            if (e is ApiException) {
                // Only an ApiException triggers the full-screen interactive sign-in; any other
                // exception just shows a failure toast.
                val intent: Intent = service.signInIntent.also {
                    it.putExtra("intent.extra.isfullscreen", true)
                }
                huaweiLoginLauncher.launch(intent)
            } else {
                // 静默登录失败
                showToast("华为账号登录失败")
            }
        }
    }

    /**
     * 华为登录
     */
    private fun loginWithHuaweiAccount(account: AuthAccount) {
        // Loading is shown here because the silent sign-in path reaches this method without any
        // earlier indicator. The display name becomes the nickname, and the openId serves as both
        // username and password, with login type "4".
        showLoading("正在登录")
        requestRegister(
            account.displayName,
            account.openId,
            account.openId,
            "4"
        )
    }

    /**
     * 华为登录结果监听
     */
    private fun onHuaweiSignInResult(result: ActivityResult) {
        // A result without data returns silently, with no toast and no loading to hide.
        val data: Intent = result.data ?: return
        val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data)
        // The success branch unwraps the account with !!; the failure branch casts the exception
        // to ApiException and shows the message that AppConfig maps from its status code.
        if (authAccountTask.g()) {
            //登录成功
            loginWithHuaweiAccount(authAccountTask.e()!!)
        } else {
            // 登录失败
            val e = authAccountTask.d() as ApiException
            showToast("华为账号登录失败\n${AppConfig.getErrorMessage(e.statusCode)}")
        }
    }

    /**
     * Runs after every successful register or login; by default it resets QuickLoginManager, and
     * subclasses may override it.
     */
    protected open fun clearQuickLoginState() {
        QuickLoginManager.getInstance().reset()
    }

    /**
     * Shared final step of every login route: it tries to register and falls back to logging in
     * when the account already exists.
     */
    protected fun requestRegister(nickName: String, username: String, pwd: String, loginType: String) {
        //加密
        val md5Pwd = SignUtils.encrypt(pwd)
        //登录或注册
        val param = s.r("api/doRegisterOnNew")
        // The password field carries the SignUtils.encrypt result, never the raw value.
        param.v("appid", "YOUR_APP_ID")
        param.v("username", username)
        param.v("pwd", md5Pwd)
        param.v("loginType", loginType)
        param.v("nickName", nickName)
        param.v("appname", getString(org.litepal.R.string.app_name))
        param.v("packageName", App.getInstance().packageName)
        // Code 200 saves the user with the encrypted password and finishes. Code 1 passes the raw
        // pwd to requestLogin, which encrypts it itself, and leaves loading visible for that
        // request. Any other code shows the server message or a network fallback.
        param.c(ApiModel::class.java)
            .`as`(f_2.c(this))
            .subscribe(Consumer { model ->
                if (model.code == 200) {
                    //注册成功
                    hideLoading()
                    clearQuickLoginState()
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    model.obj.also {
                        it.password = md5Pwd
                        UserManager.getInstance().saveUser(it)
                        if (buyFlag && !UserManager.getInstance().isVip()) {
                            startActivity(Intent(this, VipActivity::class.java))
                        }
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                } else if (model.code == 1) {
                    //已注册过
                    requestLogin(username, pwd, loginType)
                } else {
                    //注册失败
                    hideLoading()
                    if (TextUtils.isEmpty(model.msg)) {
                        showToast("网络异常，请重试！")
                    } else {
                        showToast(model.msg)
                    }
                }
            }, Consumer { t ->
                hideLoading()
                showToast("网络异常，请重试！")
            })
    }

    /**
     * Called when registration reports an existing account; it takes the raw password and encrypts
     * it with the same SignUtils.encrypt call as requestRegister.
     */
    protected fun requestLogin(username: String, pwd: String, loginType: String) {
        //加密
        val md5Pwd = SignUtils.encrypt(pwd)
        //登录
        val param = s.r("api/doLoginOnNew")
        param.v("appid", "YOUR_APP_ID")
        param.v("username", username)
        param.v("pwd", md5Pwd)
        param.v("loginType", loginType)
        param.v("appname", getString(org.litepal.R.string.app_name))
        param.v("packageName", App.getInstance().packageName)
        // Success mirrors requestRegister: it hides loading, clears the quick login state, saves
        // the user with the encrypted password, may open VipActivity, then finishes with
        // RESULT_OK.
        param.c(ApiModel::class.java)
            .`as`(f_2.c(this))
            .subscribe(Consumer { model ->
                if (model.code == 200) {
                    hideLoading()
                    clearQuickLoginState()
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    model.obj.also {
                        it.password = md5Pwd
                        UserManager.getInstance().saveUser(it)
                    }
                    if (buyFlag && !UserManager.getInstance().isVip()) {
                        startActivity(Intent(this, VipActivity::class.java))
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    //登录失败
                    hideLoading()
                    if (TextUtils.isEmpty(model.msg)) {
                        showToast("网络异常，请重试！")
                    } else {
                        showToast(model.msg)
                    }
                }
            }, Consumer { t ->
                hideLoading()
                // A network failure here shows a plain failure message, unlike the retry message
                // used by requestRegister.
                showToast("登录失败")
            })
    }

    /**
     * Returns the base class's mContext; the policy and agreement listeners use it to start
     * PrivacyActivity.
     */
    fun getActivityContext(): Context = mContext
    /**
     * Public entry points that the nested click listeners call; each routes to one private login
     * flow.
     */
    fun invokeWechatLogin() {
        startWechatLogin()
    }
    fun invokeLoginByMobile() {
        loginByMobile()
    }
    fun invokeHuaweiSignIn() {
        trySilentHuaweiSignIn()
    }
    fun hideLoadingAccessor() {
        hideLoading()
    }
    /**
     * Thin wrapper over showToast that the login callbacks use for their messages.
     */
    fun showMessage(msg: String) {
        showToast(msg)
    }

    /**
     * 切换同意政策的勾选状态, 间隔内的重复点击被忽略
     */
    class PolicyAgreeClickListener(
        private val target: View,
        private val timeInterval: Long,
        private val activity: LoginBaseActivity
    ) : View.OnClickListener {
        /**
         * Throttled like ThrottledClickListener, but it toggles the activity's checkbox rather
         * than the clicked view, then swaps the checkbox image to match the new state.
         */
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ViewClickTimer.getLastClickTime(target) > timeInterval || target is Checkable) {
                ViewClickTimer.setLastClickTime(target, currentTimeMillis)
                activity.loginPolicyAgree.isSelected = !activity.loginPolicyAgree.isSelected
                if (activity.loginPolicyAgree.isSelected) {
                    activity.loginPolicyAgree.setImageResource(R.mipmap.login_checkbox_sel)
                } else {
                    activity.loginPolicyAgree.setImageResource(R.mipmap.login_checkbox_nor)
                }
            }
        }
    }

    /** Runs the action on a click, ignoring repeated clicks within the interval. */
    abstract class ThrottledClickListener(
        private val target: View,
        private val timeInterval: Long
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // With an interval of 200 and a last click at 1000 ms, a click at 1150 ms is ignored
            // (150 is not above 200), and one at 1201 ms runs (201 is above 200). A Checkable
            // target skips the throttle. The stored time changes only when the action runs.
            if (currentTimeMillis - ViewClickTimer.getLastClickTime(target) > timeInterval || target is Checkable) {
                ViewClickTimer.setLastClickTime(target, currentTimeMillis)
                onThrottledClick()
            }
        }

        /**
         * Subclasses put the click action here; it runs only for clicks that pass the throttle.
         */
        abstract fun onThrottledClick()
    }

    /** 关闭 */
    class CloseClickListener(target: View, timeInterval: Long, private val activity: LoginBaseActivity) :
        ThrottledClickListener(target, timeInterval) {
        /**
         * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
         */
        override fun onThrottledClick() = activity.finish()
    }

    /** 微信登录 */
    class WechatClickListener(target: View, timeInterval: Long, private val activity: LoginBaseActivity) :
        ThrottledClickListener(target, timeInterval) {
        override fun onThrottledClick() = activity.invokeWechatLogin()
    }

    /** 华为登录 */
    class HuaweiClickListener(target: View, timeInterval: Long, private val activity: LoginBaseActivity) :
        ThrottledClickListener(target, timeInterval) {
        override fun onThrottledClick() = activity.invokeHuaweiSignIn()
    }

    /** 本机号码一键登录 */
    class MobileClickListener(target: View, timeInterval: Long, private val activity: LoginBaseActivity) :
        ThrottledClickListener(target, timeInterval) {
        override fun onThrottledClick() = activity.invokeLoginByMobile()
    }

    /** 隐私政策 */
    class PrivacyPolicyClickListener(target: View, timeInterval: Long, private val activity: LoginBaseActivity) :
        ThrottledClickListener(target, timeInterval) {
        /**
         * Opens PrivacyActivity with the privacy policy type.
         */
        override fun onThrottledClick() = PrivacyActivity.start(activity.getActivityContext(), PrivacyActivity.TYPE_PRIVACY)
    }

    /** 用户协议 */
    class UserAgreementClickListener(target: View, timeInterval: Long, private val activity: LoginBaseActivity) :
        ThrottledClickListener(target, timeInterval) {
        /**
         * Opens PrivacyActivity with the user agreement type.
         */
        override fun onThrottledClick() = PrivacyActivity.start(activity.getActivityContext(), PrivacyActivity.TYPE_USER_AGREEMENT)
    }
}
