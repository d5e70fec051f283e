/*
 * Robolectric tests of LoginActivity: password login by phone or email, input and server errors,
 * WeChat, Google and Discord login, and the agreement rules. openLogin() stores privacy consent in
 * IKCache, opens the screen and can tick the agreement box. Tests then type, tap and check the
 * recorded requests, the user held by IKUserManager, and the started activity. userJson() builds
 * the answer shared by every successful login route. freshEventBus() drops EventBus's default
 * instance before each test.
 */
package com.ellevan.android.module.login

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.event.WXEventMsg
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.module.webview.WebActivity
import com.ellevan.android.net.bean.wx.WXOperateResult
import com.ellevan.android.wxapi.WXEntryActivity
import com.ellevan.base.utils.IKCache
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigInteger
import java.security.MessageDigest

/**
 * Path prefix of every endpoint these tests answer.
 */
const val V1 = "/app/v1/api"

/**
 * is_reg_perfect defaults to 1. With 0 the email test expects PerfectRegisterInfoActivity and no
 * cached user.
 */
fun userJson(perfect: Int = 1) =
    """{"code":1,"msg":"","data":{"id":"2001","token":"t2001","user_nickname":"u2001","is_reg_perfect":$perfect,"user_sign":"s"}}"""

/**
 * BigInteger(1, ...) reads the digest as a positive number, and %032x pads it back to 32 hex
 * digits, keeping the leading zeros the number drops.
 */
fun md5(s: String) = "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray())))

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** The activity the app started last, by class name (without opening it). */
/** Opens LoginActivity with consent given and the agreement ticked. */
fun AppDriver.openLogin(tick: Boolean = true): Activity {
    // Consent is stored before the screen opens, so it is in place when the screen starts.
    IKCache.set("key_cache_is_agress_privacy", true)
    val login = open(Intent(app, LoginActivity::class.java))
    // The tap is skipped when tick is false, which lets tests check the unticked state.
    if (tick) click(R.id.cb_agreement_agree)
    return login
}

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /** A fresh bus: LoginActivities of earlier tests are never destroyed and would take the events. */
    @Before
    fun freshEventBus() = EventBus::class.java.getDeclaredField("defaultInstance").run { isAccessible = true; set(null, null) }

    @Test
    fun passwordLoginSendsMd5AndLandsOnMainWithUserCached() {
        AppDriver(AppDriver.dataWith("$V1/login_api/do_mobile_pass" to userJson())).use { app ->
            val login = app.openLogin(tick = false)
            login.type(R.id.et_mobile_or_email, "13800000000")
            login.type(R.id.et_pwd_input, "Abc123")
            // Submit stays disabled with both fields filled until the agreement is ticked.
            assertFalse(login.findViewById<TextView>(R.id.tv_submit).isEnabled)
            app.click(R.id.cb_agreement_agree)
            assertTrue(login.findViewById<TextView>(R.id.tv_submit).isEnabled)
            app.click(R.id.tv_submit)
            assertTrue(app.waitFor { IKUserManager.getInstant().user?.id == "2001" })
            // The request must carry the MD5 of the password typed above.
            assertTrue(app.server.requests().any { it.contains("/login_api/do_mobile_pass") && it.contains(md5("Abc123")) })
            assertEquals(MainActivity::class.java.name, app.started())
        }
    }

    @Test
    fun emailLoginOfUnfinishedProfileOpensPerfectInfo() {
        // An address with "@" goes to do_email_pass rather than do_mobile_pass.
        AppDriver(AppDriver.dataWith("$V1/login_api/do_email_pass" to userJson(0))).use { app ->
            val login = app.openLogin()
            login.type(R.id.et_mobile_or_email, "a@b.com")
            login.type(R.id.et_pwd_input, "Abc123")
            app.click(R.id.tv_submit)
            app.waitFor { app.server.requests().isNotEmpty() }
            // The started activity is checked only after the request has been answered and the app
            // has settled.
            app.settle()
            assertEquals(PerfectRegisterInfoActivity::class.java.name, app.started())
            assertNull(IKUserManager.getInstant().user)
        }
    }

    @Test
    fun invalidAccountAndServerErrorAreShown() {
        AppDriver(AppDriver.dataWith("$V1/login_api/do_mobile_pass" to """{"code":0,"msg":"密码错误","data":null}""")).use { app ->
            val login = app.openLogin()
            // "12ab" is refused locally with a toast before any request; the valid number then
            // gets the server's msg shown verbatim.
            login.type(R.id.et_mobile_or_email, "12ab")
            login.type(R.id.et_pwd_input, "x")
            app.click(R.id.tv_submit)
            assertEquals("请输入正确的手机号或邮箱", ShadowToast.getTextOfLatestToast())
            login.type(R.id.et_mobile_or_email, "13800000000")
            app.click(R.id.tv_submit)
            assertTrue(app.waitFor { ShadowToast.getTextOfLatestToast() == "密码错误" })
            assertNull(IKUserManager.getInstant().user)
        }
    }

    @Test
    fun weChatAnswerLogsInThroughAuthLogin() {
        AppDriver(AppDriver.dataWith("$V1/login_api/auth_login" to userJson())).use { app ->
            app.openLogin()
            // WXEntryActivity passes a refused authorisation back as a WXEventMsg
            Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
                .onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
            // A cancelled authorisation gives the failure toast and no login.
            assertEquals("授权失败，请稍后重试", ShadowToast.getTextOfLatestToast())
            // the unionid WXEntryActivity got from WeChat
            EventBus.getDefault().post(WXEventMsg(2).apply { data = WXOperateResult(true, "").apply { unionid = "union-1" } })
            assertTrue(app.waitFor { IKUserManager.getInstant().user?.id == "2001" })
            assertTrue(app.server.requests().any { it.contains("/login_api/auth_login") && it.contains("union-1") })
            assertEquals(MainActivity::class.java.name, app.started())
        }
    }

    @Test
    fun googleIdTokenIsSentToGoogleLogin() {
        AppDriver(AppDriver.dataWith("$V1/login_api/google_login" to userJson())).use { app ->
            val login = app.openLogin()
            app.click(R.id.iv_google_login)
            val signIn = shadowOf(login).nextStartedActivityForResult
            // the answer Google's sign-in screen gives back
            val account = GoogleSignInAccount.zaa("g1", "id-token-1", "a@b.com", null, null, null, null, 0L, "g1", HashSet<com.google.android.gms.common.api.Scope>())
            val data = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
            // The result is fed back as RESULT_OK for the intent the Google button started.
            shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, data)
            assertTrue(app.waitFor { IKUserManager.getInstant().user?.id == "2001" })
            assertTrue(app.server.requests().any { it.contains("/login_api/google_login") && it.contains("id-token-1") })
        }
    }

    @Test
    fun discordPageBridgeLogsIn() {
        AppDriver(AppDriver.dataWith()).use { app ->
            app.openLogin()
            app.click(R.id.iv_discord_login)
            val web = app.follow() as WebActivity
            // what the dc_login page hands to local_obj.dcLoginHtml
            web.dcLoginHtml(userJson())
            app.settle(200)
            assertEquals("2001", IKUserManager.getInstant().user?.id)
            assertTrue(web.isFinishing)
            assertEquals(MainActivity::class.java.name, app.started())
        }
    }

    @Test
    fun serviceAgreementLinkOpensTheServiceAgreement() {
        AppDriver(AppDriver.dataWith()).use { app ->
            val login = app.openLogin()
            app.click(R.id.tv_service_agreement)
            val web = shadowOf(login).nextStartedActivity!!
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            // The link opens WebActivity with the content page id 33 and the title passed as
            // extras.
            assertTrue(web.getStringExtra("key_url")!!.endsWith("/app/v1/api/novice_guide_api/content/id/33.html"))
            assertEquals("服务协议", web.getStringExtra("key_title"))
        }
    }

    @Test
    fun thirdPartyLoginNeedsTheAgreement() {
        AppDriver(AppDriver.dataWith()).use { app ->
            app.openLogin(tick = false)
            app.click(R.id.iv_discord_login)
            assertEquals("请先勾选同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast())
            // Without the tick, the Discord tap only shows a toast and starts nothing.
            assertNull(app.started())
        }
    }
}
