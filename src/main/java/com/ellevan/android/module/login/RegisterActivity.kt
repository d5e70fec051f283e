/*
 * Drives a sign-up form where the user enters a phone number or email, requests a verification
 * code and sets a password. One shared text watcher re-enables the submit button only while all
 * four inputs are non-empty. Sending a code and submitting both first ask the server whether the
 * account exists through onCheckHasRegister, then pick phone or email request parameters from the
 * same simple-mobile test. A successful code send starts a 60-second countdown on the code label.
 * A successful registration either logs the user in or opens a profile-completion screen,
 * depending on isRegPerfect.
 */
package com.ellevan.android.module.login

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.ellevan.android.R
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.user.UserBean
import com.ellevan.android.utils.LoginUtils
import com.ellevan.android.utils.Md5Utils
import com.ellevan.android.utils.Utils
import com.ellevan.base.ui.core.IKBaseActivity
import com.sydato.uikit.utils.PPSafeCountDownTimer

/**
 * 注册界面
 */
class RegisterActivity : IKBaseActivity(), View.OnClickListener {

    private lateinit var mMobileEmailEt: EditText

    private lateinit var mVerifyCodeTv: TextView

    private lateinit var mVerifyCodeEt: EditText

    private lateinit var mPwdInputEt: EditText

    private lateinit var mPwdConfirmEt: EditText

    private lateinit var mSubmitTv: TextView

    /**
     * Stays null until the first successful code send, and is replaced with a new timer on each
     * resend.
     */
    private var mCountTimer: PPSafeCountDownTimer? = null

    override fun attachLayoutRes(): Int {
        // 返回注册界面的布局id
        return R.layout.activity_ellevan_register_layout
    }

    override fun initView() {
        initImmersionBar()

        mMobileEmailEt = findViewById(R.id.et_mobile_or_email)
        mMobileEmailEt.addTextChangedListener(mTextWatcher)

        mVerifyCodeTv = findViewById(R.id.tv_verify_code_label)
        // The code label and the submit button share this activity as their click listener, and
        // onClick tells them apart by view id.
        mVerifyCodeTv.setOnClickListener(this)

        mVerifyCodeEt = findViewById(R.id.et_verify_code)
        mVerifyCodeEt.addTextChangedListener(mTextWatcher)

        mPwdInputEt = findViewById(R.id.et_pwd_input)
        mPwdInputEt.addTextChangedListener(mTextWatcher)

        mPwdConfirmEt = findViewById(R.id.et_pwd_confirm)
        mPwdConfirmEt.addTextChangedListener(mTextWatcher)

        mSubmitTv = findViewById(R.id.tv_submit)
        mSubmitTv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_verify_code_label -> onSendVerifyCode()
            R.id.tv_submit -> onRegister()
        }
    }

    /**
     * 检测账号是否已经注册过
     */
    private fun onCheckHasRegister(account: String, callback: ((controlParam: Boolean) -> Unit)?) {
        // Any account that fails the simple mobile check is sent with type "email".
        val typeStr = if (RegexUtils.isMobileSimple(account)) {
            "phone"
        } else {
            "email"
        }
        val params = IApi.checkAccountHasRegisterParam(account, typeStr)
        mRequest.excute<Any>(params) {
            // On failure the dialog is dismissed here and the callback is never invoked, so
            // callers only handle the success outcome.
            if (it.hasException()) {
                dismissLoadingDialog()
                showToast(it.headExceptionMsg)
                return@excute
            }
            val data = it.getData<Int>(params.tag)
            // Only a server value of exactly 1 counts as already registered. A null, 0 or any
            // other value gives false and lets the caller continue.
            callback?.invoke(data != null && data == 1)
        }
    }

    /**
     * 发送验证码
     */
    private fun onSendVerifyCode() {
        val mobileEmail = mMobileEmailEt.text.toString()
        // Either format is accepted here. The simple mobile test is repeated below to choose
        // between the phone and email send endpoints.
        if (!RegexUtils.isMobileSimple(mobileEmail) && !RegexUtils.isEmail(mobileEmail)) {
            showToast("请输入正确的手机号或邮箱")
            return
        }
        // The dialog is dismissed on every path through the callbacks: a failed check, an existing
        // account, or the end of the send request.
        showLoadingDialog("加载中，请稍候...")
        onCheckHasRegister(mobileEmail) { controlRegister ->
            if (controlRegister) {
                showToast("用户已存在！请直接登录！")
                dismissLoadingDialog()
            } else {
                val params = if (RegexUtils.isMobileSimple(mobileEmail)) {
                    IApi.sendRegisterPhoneCodeParam(mobileEmail)
                } else {
                    IApi.sendRegisterEmailCodeParam(mobileEmail)
                }
                mRequest.excute<Any>(params) {
                    dismissLoadingDialog()
                    if (it.hasException()) {
                        showToast(it.headExceptionMsg)
                        return@excute
                    }
                    showToast("验证码已经发送成功!")
                    onVerifyCodeSendSuccessed()
                }
            }
        }
    }

    /**
     * 验证码发送成功，倒计时
     */
    private fun onVerifyCodeSendSuccessed() {
        // Cancelling the old timer first keeps two countdowns from writing to the same label.
        mCountTimer?.cancel()
        mCountTimer = PPSafeCountDownTimer.Builder(60_000, 1_000)
                .bind(this)
                .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                    override fun onTick(millisUntilFinished: Long) {
                        // Integer division floors and +1 rounds up. For example, 59,400 ms left
                        // gives 59 + 1 = 60, so the label reads 60s at the first tick rather than
                        // 59.
                        mVerifyCodeTv.text = "%ss后重新获取".format(millisUntilFinished / 1000 + 1)
                        mVerifyCodeTv.setTextColor(ContextCompat.getColor(this@RegisterActivity, R.color.color_999999))
                    }

                    override fun onFinish() {
                        mVerifyCodeTv.setTextColor(ContextCompat.getColor(this@RegisterActivity, R.color.color_BA4AFF))
                        mVerifyCodeTv.text = "获取验证码"
                        mVerifyCodeTv.isEnabled = true
                    }
                })
                .build()
        // The label stays disabled for the whole countdown, and only onFinish re-enables it.
        mVerifyCodeTv.isEnabled = false
        mCountTimer!!.start()
    }

    /**
     * 提交注册
     */
    private fun onRegister() {
        KeyboardUtils.hideSoftInput(this)
        val mobileOEmail = mMobileEmailEt.text.toString()
        val verifyCode = mVerifyCodeEt.text.toString()
        val pwd = mPwdInputEt.text.toString()
        val pwdConfirm = mPwdConfirmEt.text.toString()
        // The checks run in order (match, length, then composition), and the first failure shows a
        // toast and returns before any network call.
        if (pwd != pwdConfirm) {
            showToast("两次密码输入不一致")
            return
        }
        // 判断密码的合法性
        // 密码长度不能小于6
        // 密码需要为数字字母的组合
        if (pwd.length < 6) {
            showToast("密码长度不可以小于6位")
            return
        }
        // RegexUtils.isMatch tests the whole string. The password must be letters followed by
        // digits, or digits followed by letters, with only letters and digits after that. For
        // example, "abc123" passes, while "abcdef" and "abc12!" fail.
        if (!RegexUtils.isMatch("((^[a-zA-Z]{1,}[0-9]{1,}[a-zA-Z0-9]*)+)|((^[0-9]{1,}[a-zA-Z]{1,}[a-zA-Z0-9]*)+)\$", pwd)) {
            showToast("密码必须为字母和数字组合")
            return
        }

        showLoadingDialog()
        onCheckHasRegister(mobileOEmail) { controlRegister ->
            if (controlRegister) {
                showToast("用户已存在！请直接登录！")
                dismissLoadingDialog()
            } else {
                // 获取用户唯一标识
                val uniqueId = Utils.getUniquePsuedoID()
                // 密码加密
                val passwordPlain = Md5Utils.md5Lcase(pwd) ?: ""
                val registerParams = if (RegexUtils.isMobileSimple(mobileOEmail)) {
                    IApi.registerPhoneParam(mobileOEmail, verifyCode, passwordPlain, "", "", uniqueId)
                } else {
                    IApi.registerEmailParam(mobileOEmail, verifyCode, passwordPlain, "", "", uniqueId)
                }
                mRequest.excute<Any>(registerParams) {
                    dismissLoadingDialog()
                    if (it.hasException()) {
                        showToast(it.headExceptionMsg)
                        return@excute
                    }
                    // The response body is looked up by the tag of the request that produced it.
                    val userBean = it.getData<UserBean>(registerParams.tag)
                    if (userBean == null) {
                        showToast("用户信息获取失败，请重试尝试登录")
                        return@excute
                    }
                    // A value of 1 logs the user in directly, and any other value opens the
                    // completion screen with the returned user.
                    if (userBean.isRegPerfect == 1) {
                        LoginUtils.doUserLogin(this, userBean)
                    } else {
                        startActivity(PerfectRegisterInfoActivity.getIntent(this, userBean))
                    }
                }
            }
        }
    }

    private fun onCheckTextFullState() {
        // Runs after every edit to any of the four inputs, so the button tracks their current
        // contents.
        mSubmitTv.isEnabled = mMobileEmailEt.text.isNotEmpty()
                && mVerifyCodeEt.text.isNotEmpty()
                && mPwdInputEt.text.isNotEmpty()
                && mPwdConfirmEt.text.isNotEmpty()
    }

    /**
     * As a property initializer, this watcher is assigned during construction, so it already
     * exists when initView attaches it to the inputs.
     */
    private val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        // Only afterTextChanged does any work, and the other two callbacks are no-ops.
        override fun afterTextChanged(s: Editable?) {
            onCheckTextFullState()
        }
    }
}
