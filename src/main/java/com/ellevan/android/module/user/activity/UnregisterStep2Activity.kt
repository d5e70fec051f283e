/*
 * Second step of account deregistration. It shows the bound phone number or e-mail, chosen by the
 * boolean extra from step 1, and takes the verification code the user typed. requestSubmit checks
 * the code locally, then sends it with the same channel flag. On any error it shows the server
 * message and stays on the screen, while on success it hands off to LoginUtils.doUserLogout.
 */
package com.ellevan.android.module.user.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import com.ellevan.android.R
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.net.api.IApi
import com.ellevan.android.utils.LoginUtils
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils

class UnregisterStep2Activity : IKBaseActivity() {

    companion object {
        private const val KEY_IS_PHONE="key_is_phone"
        fun getIntent(context: Context, isPhone: Boolean): Intent {
            val intent = Intent(context, UnregisterStep2Activity::class.java)
            intent.putExtra(KEY_IS_PHONE, isPhone)
            return intent
        }
    }

    private var isPhone = true
    private lateinit var mAccount: String

    @BindView(R.id.tv_account_type)
    lateinit var mAccountTypeTv: TextView

    @BindView(R.id.tv_account)
    lateinit var mAccountTv: TextView

    @BindView(R.id.et_code)
    lateinit var mCodeEt: EditText

    override fun attachLayoutRes(): Int = R.layout.activity_unregister_step02_layout

    override fun initView() {
        initImmersionBar().keyboardEnable(true).init()

        // A missing extra is treated as phone, matching the field's default.
        isPhone = intent.getBooleanExtra(KEY_IS_PHONE, true)
        // A missing user or unset field shows an empty account string instead of failing.
        mAccount = if (isPhone) {
            IKUserManager.instant.getUser()?.mobile ?: ""
        } else {
            IKUserManager.instant.getUser()?.userEmail ?: ""
        }
        mAccountTypeTv.text = String.format("当前绑定" + if (isPhone) "手机" else "邮箱")
        mAccountTv.text = mAccount

        findViewById<View>(R.id.tv_submit).setOnClickListener {
            if (ClickGestureUtils.isFastDoubleClick())
                return@setOnClickListener
            requestSubmit()
        }

    }

    private fun requestSubmit() {
        val verifyCode = mCodeEt.text.toString()
        // Empty or whitespace-only input is rejected here, before any dialog is shown or request
        // sent.
        if (verifyCode.isNullOrBlank()) {
            showToast("请输入有效验证码")
            return
        }
        showLoadingDialog("账号注销中，请稍后...", false, false)
        // The isPhone flag received from step 1 goes with the code, so both requests refer to the
        // same channel.
        val param = IApi.createAccountRetrieveParam(isPhone, verifyCode)
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                return@excute
            }
            showToast("注销成功")
            // Logout runs only after the server accepts the code and the success toast has been
            // shown.
            LoginUtils.doUserLogout(this)
        }

    }
}
