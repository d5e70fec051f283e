/*
 * Second step of the password reset: it takes the account and verification code passed as extras,
 * collects a new password twice and submits it. prepareData finishes the screen if either extra is
 * missing, and otherwise fills mAccount and mVerifyCode, which onUpdateAccountPwd reads later. The
 * password must equal its confirmation, be at least six characters and match a letters-and-digits
 * pattern. Only then is its lower-case MD5 sent along with the account, the code and an email
 * flag. On success the user is logged out through LoginUtils.
 */
package com.ellevan.android.module.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.ellevan.android.R
import com.ellevan.android.net.api.IApi
import com.ellevan.android.utils.LoginUtils
import com.ellevan.android.utils.Md5Utils
import com.ellevan.base.ui.core.IKBaseActivity

class ResetPwdStep2Activity : IKBaseActivity(), View.OnClickListener {

    companion object {
        private const val KEY_ACCOUNT = "key_account"
        private const val KEY_VERIFY_CODE = "key_verify_code"

        /**
         * Both extras are always written together under private keys, which is what prepareData
         * checks for.
         */
        fun getIntent(context: Context?, account: String, verifyCode: String): Intent {
            val intent = Intent(context, ResetPwdStep2Activity::class.java)
            intent.putExtra(KEY_ACCOUNT, account)
            intent.putExtra(KEY_VERIFY_CODE, verifyCode)
            return intent
        }
    }

    private lateinit var mPwdInputEt: EditText
    private lateinit var mPwdConfirmEt: EditText
    private lateinit var mSubmitTv: TextView

    private lateinit var mAccount: String
    private lateinit var mVerifyCode: String

    override fun initView() {
        initImmersionBar()
        mPwdInputEt = findViewById(R.id.et_pwd_input)
        mPwdInputEt.addTextChangedListener(mTextWatcher)
        mPwdConfirmEt = findViewById(R.id.et_pwd_confirm)
        mPwdConfirmEt.addTextChangedListener(mTextWatcher)
        mSubmitTv = findViewById(R.id.tv_submit)
        mSubmitTv.setOnClickListener(this)
    }

    override fun prepareData() {
        super.prepareData()
        // If either extra is absent the screen finishes and the two lateinit fields are never
        // assigned.
        if (!intent.hasExtra(KEY_ACCOUNT) || !intent.hasExtra(KEY_VERIFY_CODE)) {
            showToast("数据初始化异常，请重试")
            finish()
        } else {
            // An extra that is present but null becomes an empty string.
            mAccount = intent.getStringExtra(KEY_ACCOUNT) ?: ""
            mVerifyCode = intent.getStringExtra(KEY_VERIFY_CODE) ?: ""
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_submit -> {
                onUpdateAccountPwd()
            }
        }
    }

    private fun onUpdateAccountPwd() {
        KeyboardUtils.hideSoftInput(this)
        val pwdInput = mPwdInputEt.text.toString()
        val pwdConfirm = mPwdConfirmEt.text.toString()

        // Checks run in order, mismatch then length then pattern, so "ab1" against "ab2" reports
        // the mismatch rather than the length.
        if (pwdInput != pwdConfirm) {
            showToast("两次密码输入不一致")
            return
        }
        if (pwdInput.length < 6) {
            showToast("密码长度不可以小于6位")
            return
        }
        // Password must mix letters and digits, starting with either
        if (RegexUtils.isMatch(
                "((^[a-zA-Z]{1,}[0-9]{1,}[a-zA-Z0-9]*)+)|((^[0-9]{1,}[a-zA-Z]{1,}[a-zA-Z0-9]*)+)\$",
                pwdInput
            )
        ) {
            // The pattern must match the whole input. "abc123" and "1a2b3c" reach this branch,
            // while "abcdef", "123456" or "abc12!" fall to the else toast.
            showLoadingDialog()
            // Only the lower-case MD5 of the password is sent; a null hash becomes an empty
            // string.
            val md5UpdateKey = Md5Utils.md5Lcase(pwdInput) ?: ""
            val requestParam =
                IApi.updateAccountPwd(
                    mAccount,
                    mVerifyCode,
                    md5UpdateKey,
                    !RegexUtils.isMobileSimple(mAccount)
                )

            mRequest.excute(requestParam) { response ->
                dismissLoadingDialog()
                // On error the screen stays open, so the user can retry with the same account and
                // code.
                if (response.hasException()) {
                    showToast(response.headExceptionMsg)
                    return@excute
                }
                showToast("修改成功，请重新登录！")
                // Success shows a toast and then calls LoginUtils.doUserLogout with this activity.
                LoginUtils.doUserLogout(this)
            }
        } else {
            showToast("密码必须为字母和数字组合")
        }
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
     * Uses the same emptiness rule as step one; the length and pattern checks wait for the tap.
     */
    private fun onCheckTextFullState() {
        if (mPwdInputEt.text.isEmpty() || mPwdConfirmEt.text.isEmpty()) {
            mSubmitTv.isEnabled = false
        } else {
            mSubmitTv.isEnabled = true
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_ellevan_account_reset_pwd_step2_layout
    }
}
