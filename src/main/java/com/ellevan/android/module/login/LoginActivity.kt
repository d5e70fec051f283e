/*
 * Runs the sign-in screen, which offers mobile-or-email plus password login and WeChat, Google and
 * Discord logins. initView binds the views and wires the listeners, and it registers this activity
 * with EventBus so that WeChat auth results can reach onEventMsg. Password, WeChat and Google
 * logins each send a request through mRequest and end in the same check of isRegPerfect. A value
 * of exactly 1 logs the user in through LoginUtils, and any other value opens
 * PerfectRegisterInfoActivity. The submit button is enabled only while both fields are non-empty
 * and the agreement box is checked, and each third-party entry checks that box itself before
 * starting.
 */
package com.ellevan.android.module.login

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.RegexUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.android.R
import com.ellevan.android.event.WXEventMsg
import com.ellevan.android.module.user.utils.RechargeUtils
import com.ellevan.android.module.webview.WebActivity
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.android.net.bean.user.UserBean
import com.ellevan.android.utils.LoginUtils
import com.ellevan.android.utils.Md5Utils
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.ui.widget.IKCheckBox
import com.ellevan.base.utils.IKCache
import com.ellevan.libnet.constant.IKRequestConfig
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.Subscribe

/**
 * @Describe  登录页
 */
class LoginActivity : IKBaseActivity(), View.OnClickListener {

    /**
     * These views are assigned in initView, and the listeners that read them are registered there
     * too. Reading one before initView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var mThirdLoginContainer: View
    private lateinit var mWechatLoginView: View
    private lateinit var mMobileEmailEt: EditText
    private lateinit var mPwdInputEt: EditText
    private lateinit var mPwdVisibleIv: ImageView
    private lateinit var mAgreementCb: IKCheckBox
    private lateinit var mSubmitTv: TextView

    //微信APPID
    private val mWXApi: IWXAPI by lazy {
        // The API object is built lazily, so it is created only on the first onWeChatLogin call.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
    }

    /**
     * The base activity inflates this layout before initView looks up views in it.
     */
    override fun attachLayoutRes(): Int {
        return R.layout.activity_ellevan_login_layout
    }

    /**
     * Binds the views and wires the listeners. Every click target shares onClick, which dispatches
     * on the view id.
     */
    override fun initView() {
        registerEventBus()
        onInitImmersionBar()
        mThirdLoginContainer = findViewById(R.id.ll_third_platform_login)
        mWechatLoginView = findViewById(R.id.iv_wechat_login)
        // In Google-billing builds the WeChat icon is removed, so only the Google and Discord
        // entries remain visible.
        if (RechargeUtils.isGoogleBilling) {
            mWechatLoginView.visibility = View.GONE
        }
        mMobileEmailEt = findViewById(R.id.et_mobile_or_email)
        mMobileEmailEt.addTextChangedListener(mTextWatcher)
        mPwdInputEt = findViewById(R.id.et_pwd_input)
        mPwdInputEt.addTextChangedListener(mTextWatcher)
        mPwdVisibleIv = findViewById(R.id.iv_pwd_is_visibled)
        // The tag holds the current visibility as a Boolean. It must be set before any click,
        // because the handler casts it with as Boolean and a null tag would throw.
        mPwdVisibleIv.tag = false
        mPwdVisibleIv.setOnClickListener {
            val isVisible = it.tag as Boolean
            val nextVisibled = !isVisible
            // Example: the tag starts false, so the first tap sets it to true, shows the password
            // as plain text and swaps in the visible icon. The next tap masks it again.
            if (nextVisibled) {
                mPwdInputEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mPwdVisibleIv.setImageResource(R.drawable.ic_pwd_visibled)
            } else {
                mPwdInputEt.transformationMethod = PasswordTransformationMethod.getInstance()
                mPwdVisibleIv.setImageResource(R.drawable.ic_pwd_invisibled)
            }
            it.tag = nextVisibled
        }
        // Toggling the agreement re-runs the enable check, so the submit button follows the
        // checkbox as well as the text.
        mAgreementCb = findViewById(R.id.cb_agreement_agree)
        mAgreementCb.setOnCheckedChangeListener(object : IKCheckBox.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                onCheckTextFullState()
            }
        })
        mSubmitTv = findViewById(R.id.tv_submit)
        mSubmitTv.setOnClickListener(this)
        // All of these go to onClick. The submit button is also enabled or disabled by
        // onCheckTextFullState.
        findViewById<View>(R.id.tv_register).setOnClickListener(this)
        findViewById<View>(R.id.tv_forget_pwd).setOnClickListener(this)
        findViewById<View>(R.id.iv_wechat_login).setOnClickListener(this)
        findViewById<View>(R.id.iv_google_login).setOnClickListener(this)
        findViewById<View>(R.id.tv_privacy_agreement).setOnClickListener(this)
        findViewById<View>(R.id.tv_service_agreement).setOnClickListener(this)
        findViewById<View>(R.id.iv_discord_login).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_register -> startActivity(Intent(this, RegisterActivity::class.java))
            R.id.tv_forget_pwd -> startActivity(Intent(this, ResetPwdActivity::class.java))
            // The service agreement URL is built from the configured request domain, so it changes
            // with the network environment.
            R.id.tv_service_agreement -> {
                //服务协议: the same page as the user agreement on the splash screen
                WebActivity.openWebActivity(
                    this,
                    "${IKRequestConfig.instance.domain}/app/v1/api/novice_guide_api/content/id/33.html",
                    "服务协议"
                )
            }
            R.id.tv_privacy_agreement -> {
                //隐私协议
                val url = ConfigModel.getInitData().app_h5.private_clause_url
                // When the init config has no privacy URL, tapping the link does nothing.
                url?.let {
                    WebActivity.openWebActivity(this, it, "隐私协议")
                }
            }
            R.id.tv_submit -> onSubmitLogin()
            R.id.iv_wechat_login -> {
                // Each third-party login checks the agreement here. Password login is covered
                // instead by the submit button staying disabled while the box is unchecked.
                if (!mAgreementCb.isChecked()) {
                    showToast("请先勾选同意用户协议和隐私政策")
                } else {
                    onWeChatLogin()
                }
            }
            R.id.iv_google_login -> {
                if (!mAgreementCb.isChecked()) {
                    showToast("请先勾选同意用户协议和隐私政策")
                } else {
                    //获取上次登录的Google账号
                    val lastSignGoogleAccount = GoogleSignIn.getLastSignedInAccount(this)
                    // The options ask for an ID token issued for the companion client ID. The
                    // picked account comes back through mGoogleSignLauncher, which sends that
                    // token to the server.
                    val signInOptions = GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(CONST_GOOGLE_LOGIN_CLIENT_ID)
                        .requestId()
                        .build()
                    val googleSignInClient = GoogleSignIn.getClient(this, signInOptions)
                    val googleSignInIntent = googleSignInClient.signInIntent
                    mGoogleSignLauncher.launch(googleSignInIntent)
                }
            }
            R.id.iv_discord_login -> {
                if (!mAgreementCb.isChecked()) {
                    showToast("请先勾选同意用户协议和隐私政策")
                } else {
                    //打开dc登录网页页面
                    WebActivity.openWebActivity(this, getDcLoginUrl(), "")
                }
            }
        }
    }

    /**
     * dc登录url地址
     */
    private fun getDcLoginUrl(): String {
        // A cached debug switch picks the Discord client ID and redirect target. A value of 0 uses
        // the dev client ID and staging redirect, and any other value uses the production pair.
        val switchNet = IKCache.getInt("key_cache_debug_net_switch")
        val dcDevClientId = "YOUR_DISCORD_DEV_CLIENT_ID"
        val dcProdClientId = "YOUR_DISCORD_CLIENT_ID"
        return if (switchNet == 0) {
            "https://discordapp.com/oauth2/authorize?" +
                "client_id=${dcDevClientId}&" +
                "scope=identify&" +
                "response_type=code&" +
                "redirect_uri=https://staging.example/app/v1/api/login_api/dc_login"
        } else {
            "https://discordapp.com/oauth2/authorize?" +
                "client_id=${dcProdClientId}&" +
                "scope=identify&" +
                "response_type=code&" +
                "redirect_uri=https://api.example/app/v1/api/login_api/dc_login"
        }
    }

    /**
     *
     * 开始发起登录
     */
    private fun onSubmitLogin() {
        //获取输入的文本
        val userTypes = mMobileEmailEt.text.toString()
        //1.开始校验用户输入的文本的输入格式是否满足手机或者邮箱
        //2.开始校验密码文本是否满足密码输入规则
        if (RegexUtils.isMobileSimple(userTypes) || RegexUtils.isEmail(userTypes)) {
            // The account text is checked first and the password second, so a bad account format
            // shows its toast even when the password is empty.
            val pwdContent = mPwdInputEt.text.toString()
            if (pwdContent.isEmpty()) {
                showToast("请输入密码")
                return
            } else {
                //密码需要MD5编码
                val encodePwd = Md5Utils.md5Lcase(pwdContent) ?: ""
                //3.开始调用登录接口
                showLoadingDialog()
                // isMobileSimple is tested again to pick the phone endpoint, and input that passed
                // only as an email uses the email endpoint. Both send the lowercase MD5 of the
                // password, or an empty string if Md5Utils returns null.
                val requestParam = if (RegexUtils.isMobileSimple(userTypes)) {
                    IApi.userPhonePwdLoginParam(userTypes, encodePwd, "")
                } else {
                    IApi.userEmailPwdLoginParam(userTypes, encodePwd, "")
                }
                // The loading dialog is closed first in every outcome, so neither the error toast
                // nor a navigation leaves it showing.
                mRequest.excute(requestParam) { iResponse ->
                    dismissLoadingDialog()
                    if (iResponse.hasException()) {
                        showToast(iResponse.headExceptionMsg)
                    } else {
                        // Response data is looked up by the request's tag. A missing or null
                        // result ends the callback with a toast and starts no navigation.
                        val loginBean = iResponse.getData(requestParam.tag) as UserBean?
                        if (loginBean == null) {
                            showToast("用户信息获取失败，请重试尝试登录")
                            return@excute
                        }
                        onLoginSuccess(loginBean)
                    }
                }
            }
        } else {
            showToast("请输入正确的手机号或邮箱")
        }
    }

    /**
     * 登录成功处理
     */
    private fun onLoginSuccess(user: UserBean) {
        //是否是登录的时候还有完善信息
        val completeInfo = user.isRegPerfect
        // Only an exact 1 counts as a complete profile. Null, 0 or any other number sends the user
        // to finish registration instead of logging in.
        if (completeInfo == null || completeInfo != 1) {
            //还有信息没有完善
            startActivity(PerfectRegisterInfoActivity.getIntent(this, user))
        } else {
            //信息完善，直接登录
            LoginUtils.doUserLogin(this, user)
        }
    }

    /**
     * Both input fields share this watcher, and only afterTextChanged is used to recompute the
     * submit button state.
     */
    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            onCheckTextFullState()
        }
    }

    /**
     * 开始校验是否输入框都填满了
     */
    private fun onCheckTextFullState() {
        // Example: with both fields filled and the box unchecked, the button stays disabled.
        // Clearing either field also disables it.
        if (!mMobileEmailEt.text.isNullOrEmpty() &&
            !mPwdInputEt.text.isNullOrEmpty() &&
            mAgreementCb.isChecked()) {
            mSubmitTv.isEnabled = true
        } else {
            mSubmitTv.isEnabled = false
        }
    }

    private fun onInitImmersionBar() {
        // The bar is built once and tagged with TAG, so repeated calls reuse the same
        // configuration.
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(android.R.color.transparent)
                .statusBarDarkFont(true, 0.2f)
                .addTag(TAG)
        }
        // The tagged instance is fetched again and init() applies the transparent status bar with
        // dark font.
        if (mImmersionBar!!.getTag(TAG) != null) {
            mImmersionBar!!.getTag(TAG)?.apply {
                this.init()
            }
        }
    }

    /**-----------------------------------------登录处理相关---------------------------------------------------*/

    /**
     * 微信登录回调
     */
    @Subscribe
    public fun onEventMsg(eventMsg: WXEventMsg) {
        //微信响应结果处理
        if (eventMsg.type == 2) {
            // Only type 2 messages are handled, and all others are ignored. A null payload or
            // blank unionid counts as a failed authorization.
            val wxOperate = eventMsg.data
            //授权成功，然后再调用平台登录接口
            val unionid = wxOperate?.unionid
            if (unionid.isNullOrBlank()) {
                //未授权或者授权失败
                showToast("授权失败，请稍后重试")
                // This closes the dialog that onWeChatLogin opened. On the success path it stays
                // open until the doPlatLogin response arrives.
                dismissLoadingDialog()
            } else {
                //微信登录
                doPlatLogin(unionid)
            }
        }

    }

    /**
     * 发起微信授权
     */
    private fun onWeChatLogin() {
        // The dialog stays up while the WeChat app handles the request, since the result comes
        // back only as an EventBus message.
        showLoadingDialog("加载中，请稍后")
        // The auth request asks for the snsapi_userinfo scope and carries a fixed state value.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "ellevan"
        mWXApi.sendReq(req)
    }

    /**
     * 平台登录，需要传入授权通过后的唯一码
     */
    private fun doPlatLogin(unionid: String) {
        // No new loading dialog is shown, because the one from onWeChatLogin is still open.
        val requestParam = IApi.userAuthLoginParam(unionid)
        mRequest.excute(requestParam) { iResponse ->
            dismissLoadingDialog()
            if (iResponse.hasException()) {
                showToast(iResponse.headExceptionMsg)
            } else {
                val loginBean = iResponse.getData(requestParam.tag) as UserBean?
                if (loginBean == null) {
                    showToast("用户信息获取失败，请重试尝试登录")
                    return@excute
                }
                //是否是登录的时候还有完善信息
                val completeInfo = loginBean.isRegPerfect
                // This applies the same completeness rule as onLoginSuccess, which is repeated
                // inline here.
                if (completeInfo == null || completeInfo != 1) {
                    //还有信息没有完善
                    startActivity(PerfectRegisterInfoActivity.getIntent(this, loginBean))
                } else {
                    //信息完善，直接登录
                    LoginUtils.doUserLogin(this, loginBean)
                }
            }
        }
    }

    /**
     * The launcher is registered as a field initializer, which runs during construction. This
     * satisfies registerForActivityResult's rule that registration must happen before the activity
     * is started.
     */
    private val mGoogleSignLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val signInIntent = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            try {
                // getResult throws ApiException when sign-in failed, and the broad catch turns
                // that into a failure toast. A null ID token becomes an empty string, which
                // requestGoogleLogin rejects.
                val account = signInIntent.getResult(ApiException::class.java)
                val idToken = account.idToken
                requestGoogleLogin(idToken ?: "")
            } catch (e: Exception) {
                showToast("登录失败")
            }
        } else {
            showToast("登录失败")
        }
    }

    /**
     * 请求服务器登录接口--谷歌登录
     */
    private fun requestGoogleLogin(idToken: String) {
        // An empty token ends the flow before any dialog or network request is started.
        if (idToken.isEmpty()) {
            showToast("登录失败")
            return
        }
        showLoadingDialog()
        val requestParam = IApi.userGoogleLoginParam(idToken)
        mRequest.excute(requestParam) { iResponse ->
            dismissLoadingDialog()
            if (iResponse.hasException()) {
                showToast(iResponse.headExceptionMsg)
            } else {
                // A possibly null bean is passed on, and onLoginSuccessEventMsg handles the null
                // case.
                val loginBean = iResponse.getData(requestParam.tag) as UserBean?
                onLoginSuccessEventMsg(loginBean)
            }
        }
    }

    /**
     * This method is called directly after Google login and is also an EventBus subscriber for
     * UserBean events. Null shows a toast, and anything else goes through the completeness check.
     */
    @Subscribe
    fun onLoginSuccessEventMsg(user: UserBean?) {
        if (user == null) {
            showToast("用户信息获取失败，请重试尝试登录")
            return
        }
        onLoginSuccess(user)
    }

    /**
     * ----------------------------------------------------------登录结束----------------------------------------------------------------
     */
    companion object {
        /**
         * This is the server client ID passed to requestIdToken, so the returned ID token is
         * issued for it.
         */
        private const val CONST_GOOGLE_LOGIN_CLIENT_ID =
            "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"
    }

}
