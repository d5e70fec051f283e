/*
 * Screen that shows the app version and opens the service agreement in a web page. The version
 * text is fixed in code rather than read from the package.
 */
package com.ellevan.android.module.user.activity

import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.ellevan.android.R
import com.ellevan.android.module.webview.WebActivity
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.base.ui.core.IKBaseActivity

class AboutUsActivity : IKBaseActivity() {
    @BindView(R.id.tv_version_name)
    lateinit var mVersionNameTv: TextView

    override fun attachLayoutRes(): Int {
        return R.layout.activity_about_us_layout
    }

    override fun initView() {
        initImmersionBar()
        mVersionNameTv.text = String.format("版本：v1.0.5")
    }

    @OnClick(value = [R.id.tv_service_agreement])
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_service_agreement -> {
                // Nothing opens when the configured private_clause_url is null. Otherwise
                // WebActivity opens it with the page title "用户协议".
                ConfigModel.getInitData().app_h5.private_clause_url?.apply {
                    WebActivity.openWebActivity(this@AboutUsActivity, this, "用户协议")
                }
            }
        }
    }

}
