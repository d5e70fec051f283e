/*
 * Collects a phone number or email and a verification code as the first step of a password reset.
 * Tapping the code label checks the account format, asks the server whether the account is
 * registered, and then requests a phone or email code depending on whether the input matches the
 * simple mobile pattern. If that request returns no exception, a 60-second countdown disables the
 * label and sets mHasGetVerifyCode. That flag gates the submit tap, which passes the account and
 * code to ResetPwdStep2Activity and finishes this screen. One shared text watcher keeps submit
 * enabled only while both fields are non-empty.
 */
package com.ellevan.android.module.login

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.RegexUtils
import com.ellevan.android.R
import com.ellevan.android.net.api.IApi
import com.ellevan.base.ui.core.IKBaseActivity
import com.sydato.uikit.utils.PPSafeCountDownTimer

class ResetPwdActivity : IKBaseActivity(), View.OnClickListener {
    private lateinit var mMobileEmailEt: EditText
    private lateinit var mVerifyCodeTv: TextView
    private lateinit var mVerifyCodeEt: EditText
    private lateinit var mSubmitTv: TextView
    private var mCountTimer: PPSafeCountDownTimer? = null
    /**
     * Set only after a send request returns without exception and never reset, so submit stays
     * allowed after the countdown ends.
     */
    private var mHasGetVerifyCode = false

    override fun initView() {
        initImmersionBar()
        mMobileEmailEt = findViewById(R.id.et_mobile_or_email)
        mMobileEmailEt.addTextChangedListener(mTextWatcher)
        mVerifyCodeTv = findViewById(R.id.tv_verify_code_label)
        mVerifyCodeTv.setOnClickListener(this)
        mVerifyCodeEt = findViewById(R.id.et_verify_code)
        mVerifyCodeEt.addTextChangedListener(mTextWatcher)
        mSubmitTv = findViewById(R.id.tv_submit)
        mSubmitTv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_verify_code_label -> {
                onSendVerifyCode()
            }

            R.id.tv_submit -> {
                // The watcher checks only emptiness, so submit can be tapped with both fields
                // typed before any code was sent; this flag rejects that case.
                if (!mHasGetVerifyCode) {
                    showToast("请先获取验证码")
                    return
                }
                val account = mMobileEmailEt.text.toString()
                val verifyCode = mVerifyCodeEt.text.toString()
                // The code is not checked against the server here; it travels as an extra and is
                // sent with the new password in the next step.
                startActivity(ResetPwdStep2Activity.getIntent(this, account, verifyCode))
                finish()
            }
        }
    }

    private fun onCheckHasRegister(account: String, callback: ((hasRegister: Boolean) -> Unit)?) {
        // Any input not matching the simple mobile pattern is sent as an email; the only caller
        // has already required it to be one of the two.
        val type = if (RegexUtils.isMobileSimple(account)) {
            "phone"
        } else {
            "email"
        }
        val requestParam = IApi.checkAccountHasRegisterParam(account, type)
        // The result is read as Int? under the request's tag; only 1 counts as registered, so null
        // or any other number yields false.
        mRequest.excute(requestParam) { response ->
            val value = response.getData(requestParam.tag) as Int?
            callback?.invoke(value == 1)
        }
    }

    private fun onSendVerifyCode() {
        val account = mMobileEmailEt.text.toString()
        // The input must pass one of the two checks; for example "abc" fails both and returns
        // before any dialog or request.
        if (!RegexUtils.isMobileSimple(account) && !RegexUtils.isEmail(account)) {
            showToast("请输入正确的手机号或邮箱")
            return
        }
        showLoadingDialog()
        // The loading dialog stays up across both chained requests and is dismissed on each exit
        // path inside the callbacks.
        onCheckHasRegister(account) { hasRegister ->
            if (!hasRegister) {
                dismissLoadingDialog()
                showToast("账号不存在，请核查后重试")
                return@onCheckHasRegister
            }
            val requestParam = if (RegexUtils.isMobileSimple(account))
                IApi.sendRegisterPhoneCodeParam(account)
            else
                IApi.sendRegisterEmailCodeParam(account)

            mRequest.excute(requestParam) { response ->
                dismissLoadingDialog()
                // On error the server message is shown and the countdown never starts, so the
                // label stays enabled for a retry.
                if (response.hasException()) {
                    showToast(response.headExceptionMsg)
                    return@excute
                } else {
                    showToast("验证码发送成功")
                }
                onVerifyCodeSendSuccessed()
            }
        }
    }

    private fun onVerifyCodeSendSuccessed() {
        // Any earlier timer is cancelled first, so repeated sends never leave two timers writing
        // to the label.
        mCountTimer?.cancel()
        mCountTimer = PPSafeCountDownTimer.Builder(60000, 1000)
            .bind(this)
            .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                override fun onTick(millisUntilFinished: Long) {
                    // One is added to the whole seconds left, so the label rounds up: 59400 ms
                    // shows 60 and 999 ms shows 1, never 0.
                    mVerifyCodeTv.text =
                        String.format("%ss后重新获取", (millisUntilFinished / 1000 + 1).toString())
                    mVerifyCodeTv.setTextColor(
                        ContextCompat.getColor(
                            this@ResetPwdActivity,
                            R.color.color_999999
                        )
                    )
                }

                override fun onFinish() {
                    mVerifyCodeTv.setTextColor(
                        ContextCompat.getColor(
                            this@ResetPwdActivity,
                            R.color.color_BA4AFF
                        )
                    )
                    mVerifyCodeTv.text = "获取验证码"
                    mVerifyCodeTv.isEnabled = true
                }
            }).build()
        // The label is disabled while counting so no new code can be requested; onFinish
        // re-enables it and restores the colour and text.
        mVerifyCodeTv.isEnabled = false
        mCountTimer?.start()
        mHasGetVerifyCode = true
    }

    private val mTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            onCheckTextFullState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Runs after every edit in either field; format and code validity are not checked here.
     */
    private fun onCheckTextFullState() {
        if (mMobileEmailEt.text.isEmpty() || mVerifyCodeEt.text.isEmpty()) {
            mSubmitTv.isEnabled = false
        } else {
            mSubmitTv.isEnabled = true
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_ellevan_account_reset_layout
    }
}
