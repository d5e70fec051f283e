/*
 * Lets the user bind an email to the account using a verification code. Sending a code first
 * checks the address format, then asks the server whether the email is already registered, and
 * requests a code only for an unregistered address. A 60-second countdown then locks the code
 * label. Both inputs share one text watcher that enables submit only while both are non-empty.
 * Submit sends the email and code and closes the screen on success. Every request goes through the
 * inherited mRequest, with a loading dialog shown around it.
 */
package com.ellevan.android.module.user.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import com.blankj.utilcode.util.RegexUtils
import com.ellevan.android.R
import com.ellevan.android.net.api.IApi
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.libnet.bean.IKNetResponse
import com.sydato.uikit.utils.PPSafeCountDownTimer
import com.sydato.uikit.widget.topbar.PUITopBar

class BindEmailActivity : IKBaseActivity() {

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, BindEmailActivity::class.java)
        }
    }

    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar

    @BindView(R.id.et_mobile_or_email)
    lateinit var mMobileEmailEt: EditText

    @BindView(R.id.et_verify_code)
    lateinit var mVerifyCodeEt: EditText

    @BindView(R.id.tv_verify_code_label)
    lateinit var mVerifyCodeTv: TextView

    @BindView(R.id.tv_submit)
    lateinit var mSubmitTv: TextView

    private var mCountTimer: PPSafeCountDownTimer? = null

    /**
     * Attached to both inputs, so any edit to either field re-evaluates whether submit is enabled.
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

    override fun attachLayoutRes(): Int {
        return R.layout.activity_bind_phone_email_layout
    }

    override fun initView() {
        initImmersionBar()
        mMobileEmailEt.addTextChangedListener(mTextWatcher)
        mVerifyCodeEt.addTextChangedListener(mTextWatcher)
    }

    @OnClick(
        value = [R.id.tv_verify_code_label, R.id.tv_submit]
    )
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_verify_code_label -> {
                // Taps that ClickGestureUtils.isFastDoubleClick flags are ignored, so repeated
                // tapping cannot fire duplicate requests.
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    onSendVerifyCode()
                }
            }
            R.id.tv_submit -> {
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    onSubmit()
                }
            }
        }
    }

    private fun onSendVerifyCode() {
        val account = mMobileEmailEt.text.toString()
        // Only the email format is accepted here, even though the input id mentions mobile.
        // Invalid input stops before any request is made.
        if (!RegexUtils.isEmail(account)) {
            showToast("请输入有效邮箱地址")
            return
        }
        showLoadingDialog("加载中，请稍候...")
        // The loading dialog covers both chained requests. The callback runs only when the check
        // succeeded, because the failure path in onCheckHasRegister returns without invoking it.
        onCheckHasRegister(account) { has ->
            dismissLoadingDialog()
            // An email that is already registered ends the flow here without requesting a code.
            if (has) {
                showToast("用户已存在！请直接登录！")
                dismissLoadingDialog()
                return@onCheckHasRegister
            }
            IApi.sendRegisterEmailCodeParam(account).let { param ->
                mRequest.excute(param) { resp ->
                    dismissLoadingDialog()
                    if (resp.hasException()) {
                        showToast(resp.headExceptionMsg)
                        return@excute
                    }
                    showToast("验证码已经发送成功!")

                    // The countdown starts only after the server accepted the send request, so a
                    // failed send leaves the label tappable.
                    onVerifyCodeSendSuccessed()
                }
            }
        }
    }

    /**
     * Failure is handled here by dismissing the dialog and showing an error toast, and the
     * callback is skipped. On success, the response data for this request's tag is read as an Int.
     * Only the value 1 counts as registered, so null or any other number reports false.
     */
    private fun onCheckHasRegister(account: String, callback: ((Boolean) -> Unit)?) {
        IApi.checkAccountHasRegisterParam(account, "email").let { param ->
            mRequest.excute(param) { resp: IKNetResponse ->
                if (resp.hasException()) {
                    dismissLoadingDialog()
                    showToast(resp.headExceptionMsg)
                    return@excute
                }
                val data = resp.getData(param.tag) as Int?
                callback?.invoke(data == 1)
            }

        }
    }

    /**
     * Submit applies no format check of its own. The button is enabled only when both fields are
     * non-empty. On error the screen stays open and shows the message.
     */
    private fun onSubmit() {
        val account = mMobileEmailEt.text.toString()
        val code = mVerifyCodeEt.text.toString()
        val param = IApi.createSetEmailParam(account, code)
        showLoadingDialog()
        mRequest.excute(param) { resp: IKNetResponse ->
            dismissLoadingDialog()
            if (resp.hasException()) {
                showToast(resp.headExceptionMsg)
                return@excute
            } else {
                showToast("绑定成功")
                finish()
            }
        }
    }

    // region private method
    private fun onVerifyCodeSendSuccessed() {
        // Cancelling any earlier timer stops two countdowns from writing to the label at the same
        // time.
        mCountTimer?.cancel()

        // Runs for 60000 ms in total with a tick every 1000 ms, and is bound to this activity.
        mCountTimer = PPSafeCountDownTimer.Builder(60000, 1000)
            .bind(this)
            .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                override fun onTick(millisUntilFinished: Long) {
                    // Adding 1 to the whole seconds left makes the label count from 60 down to 1
                    // instead of 59 down to 0. For example, 59400 ms left gives 59 + 1, shown as
                    // 60s.
                    mVerifyCodeTv.text =
                        String.format(
                            "%ss后重新获取",
                            (millisUntilFinished / 1000 + 1).toString()
                        )
                    mVerifyCodeTv.setTextColor(
                        ContextCompat.getColor(
                            this@BindEmailActivity,
                            R.color.color_999999
                        )
                    )
                }

                override fun onFinish() {
                    mVerifyCodeTv.setTextColor(
                        ContextCompat.getColor(
                            this@BindEmailActivity,
                            R.color.color_BA4AFF
                        )
                    )
                    mVerifyCodeTv.text = String.format("获取验证码")
                    // Re-enabling the label here is the only place it becomes tappable again after
                    // a successful send.
                    mVerifyCodeTv.isEnabled = true
                }
            })
            .build()

        // Disabled for the whole countdown, so no new code can be requested until onFinish runs.
        mVerifyCodeTv.isEnabled = false
        mCountTimer!!.start()
    }

    private fun onCheckTextFullState() {
        // Checks only whether the fields are empty; whether their contents are valid is not
        // considered here.
        if (mMobileEmailEt.text.isNotEmpty() && mVerifyCodeEt.text.isNotEmpty()) {
            mSubmitTv.isEnabled = true
        } else {
            mSubmitTv.isEnabled = false
        }
    }
    // endregion
}
