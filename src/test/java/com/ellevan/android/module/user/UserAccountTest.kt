/*
 * Covers account screens opened for a logged-in user: the blacklist, binding an e-mail, deleting
 * the account in two steps, and the about page. Each test serves only the paths it needs and
 * checks outgoing requests with posted, so a check fails when the parameters differ or a request
 * goes out more than once. Several steps advance the clock a second before another tap on the same
 * control, which keeps the taps apart for the click guard.
 */
package com.ellevan.android.module.user

import com.ellevan.android.ok
import android.content.Intent
import android.widget.TextView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.login.LoginActivity
import com.ellevan.android.module.login.V1
import com.ellevan.android.module.login.type
import com.ellevan.android.module.user.activity.AboutUsActivity
import com.ellevan.android.module.user.activity.BindEmailActivity
import com.ellevan.android.module.user.activity.BlackListActivity
import com.ellevan.android.module.user.activity.UnregisterStep1Activity
import com.ellevan.android.module.webview.WebActivity
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.android.utils.IKGlobalConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UserAccountTest {

    /** The blacklist shows the served users; removing the last one posts cancel_black and reloads from page 1. */
    @Test
    fun blacklistRemovesAUser() {
        // Only page 1 is served, keyed with @page=1. It holds user 3003, whose id the removal must
        // send as dest_user_id.
        AppDriver(AppDriver.dataWith("$V1/page_data_api/black_list@page=1" to """{"code":1,"msg":"","list":[{"id":3003,"user_nickname":"坏人"}]}""",
            "$V1/personal_api/cancel_black" to ok())).use { app ->
            app.loggedIn().open(Intent(app.app, BlackListActivity::class.java))
            assertTrue(app.screen().contains("坏人"))
            app.clickText("取消拉黑")
            assertEquals(1, app.posted("POST $V1/personal_api/cancel_black", "dest_user_id=3003").size)
            // Two page-1 requests: the first load and the reload after the only user is removed.
            assertEquals(2, app.posted("black_list", "page=1").size)
        }
    }

    /** A free address gets a code (countdown), then address and code are bound. */
    @Test
    fun bindEmailSendsCodeAndBinds() {
        // check_account_exist answering 0 marks the address as free; the refusing test serves 1.
        AppDriver(AppDriver.dataWith("$V1/login_api/check_account_exist" to ok("0"), "$V1/login_api/email_code" to ok(),
            "$V1/login_api/set_email" to ok())).use { app ->
            val bind = app.loggedIn().open(Intent(app.app, BindEmailActivity::class.java))
            bind.type(R.id.et_mobile_or_email, "a@b.com")
            app.click(R.id.tv_verify_code_label)
            assertEquals("验证码已经发送成功!", ShadowToast.getTextOfLatestToast())
            // Right after the code is sent, both the code button and submit must be disabled.
            assertFalse(bind.findViewById<TextView>(R.id.tv_verify_code_label).isEnabled)
            assertFalse(bind.findViewById<TextView>(R.id.tv_submit).isEnabled)
            bind.type(R.id.et_verify_code, "6789")
            app.click(R.id.tv_submit)
            assertEquals(1, app.posted("POST $V1/login_api/set_email", "email=a@b.com", "code=6789").size)
            assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
            assertTrue(bind.isFinishing)
        }
    }

    @Test
    fun bindEmailRefusesBadOrTakenAddress() {
        AppDriver(AppDriver.dataWith("$V1/login_api/check_account_exist" to ok("1"))).use { app ->
            val bind = app.loggedIn().open(Intent(app.app, BindEmailActivity::class.java))
            bind.type(R.id.et_mobile_or_email, "nope")
            app.click(R.id.tv_verify_code_label)
            // A malformed address is refused with this toast.
            assertEquals("请输入有效邮箱地址", ShadowToast.getTextOfLatestToast())
            bind.type(R.id.et_mobile_or_email, "a@b.com")
            // A second passes so the next tap on the same label is not held back by the click
            // guard.
            app.advance(Duration.ofSeconds(1))
            app.click(R.id.tv_verify_code_label)
            assertEquals("用户已存在！请直接登录！", ShadowToast.getTextOfLatestToast())
            // No email_code request was logged, so a taken address stops before any code is sent.
            assertTrue(app.posted("email_code").isEmpty())
        }
    }

    /** Step 1 sends a code to the bound e-mail, step 2 submits it and logs out. */
    @Test
    fun deleteAccountSendsCodeRetrievesAndLogsOut() {
        AppDriver(AppDriver.dataWith("$V1/login_api/send_verification_code" to ok(), "$V1/login_api/account_retrieve" to ok())).use { app ->
            app.loggedIn().open(UnregisterStep1Activity.getIntent(app.app))
            app.click(R.id.tv_submit)
            // Step one must send a GET with v_type=email; follow() then yields the step-two
            // activity.
            assertEquals(1, app.posted("GET $V1/login_api/send_verification_code", "v_type=email").size)
            val step2 = app.follow()!!
            app.click(R.id.tv_submit)
            // Submitting with an empty code field is refused with a toast.
            assertEquals("请输入有效验证码", ShadowToast.getTextOfLatestToast())
            step2.type(R.id.et_code, "1234")
            app.advance(Duration.ofSeconds(1))
            app.click(R.id.tv_submit)
            assertEquals(1, app.posted("POST $V1/login_api/account_retrieve", "v_type=email", "code=1234").size)
            // After account_retrieve, the cached user must be gone and the login screen must be
            // started.
            assertNull(IKUserManager.getInstant().user)
            assertEquals(LoginActivity::class.java.name, app.started())
        }
    }

    /** About shows the version and opens the served agreement. */
    @Test
    fun aboutShowsVersionAndAgreement() {
        AppDriver(AppDriver.dataWith()).use { app ->
            app.loggedIn()
            // The config is requested directly, and waitFor polls until the privacy clause URL is
            // loaded before AboutUsActivity opens.
            IKGlobalConfig.updateSystemConfig()
            app.waitFor { ConfigModel.getInitData().app_h5.private_clause_url != null }
            val about = app.open(Intent(app.app, AboutUsActivity::class.java))
            assertEquals("版本：v1.0.5", about.findViewById<TextView>(R.id.tv_version_name).text.toString())
            app.click(R.id.tv_service_agreement)
            val web = shadowOf(app.app).nextStartedActivity
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            // The web screen's extras must carry the privacy URL from the served config.
            assertTrue(web.extras.toString().contains("https://api.vendor.example/privacy.html"))
        }
    }
}
