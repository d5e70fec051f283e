/*
 * Opens the account deregistration flow: a submit tap asks the server for a verification code and,
 * on success, opens UnregisterStep2Activity with the channel used. requestSendCode reads the
 * current user from IKUserManager, and with no user it just closes the dialog and sends nothing.
 */
package com.ellevan.android.module.user.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.ellevan.android.R
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.net.api.IApi
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils

class UnregisterStep1Activity : IKBaseActivity() {

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, UnregisterStep1Activity::class.java)
        }
    }

    override fun attachLayoutRes(): Int = R.layout.activity_unregister_step01_layout

    override fun initView() {
        initImmersionBar()
        // Fast repeated taps are dropped, so a burst of taps sends one code request.
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            if (ClickGestureUtils.isFastDoubleClick())
                return@setOnClickListener
            requestSendCode()
        }
    }

    private fun requestSendCode() {
        showLoadingDialog("数据请求中，请稍后", false, false)
        // The dialog is already showing at this point, so the early return has to dismiss it.
        val user = IKUserManager.instant.getUser() ?: run {
            dismissLoadingDialog()
            return
        }
        // The code goes to the bound mobile number if there is one, otherwise to the e-mail
        val isPhone = !user.mobile.isNullOrBlank()
        val param = IApi.sendVerificationCodeParam(isPhone)
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()){
                showToast(it.headExceptionMsg)
                return@excute
            }
            // isPhone is passed on so step 2 shows and submits against the same channel the code
            // was sent to.
            startActivity(UnregisterStep2Activity.getIntent(this, isPhone))
        }
    }
}
