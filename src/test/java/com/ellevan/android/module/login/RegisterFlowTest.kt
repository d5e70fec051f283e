/*
 * Drives the sign-up, password-reset and profile-completion screens through Robolectric with an
 * AppDriver whose server answers each API path with a canned JSON body. Each test opens a screen,
 * types into its fields and clicks through it. It then checks three things: the latest toast, the
 * requests the server recorded, the logged-in user held by IKUserManager, and which activity was
 * started. Text is always awaited with waitFor when it depends on a network answer. It is asserted
 * directly when the screen decides it locally.
 */
package com.ellevan.android.module.login

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.net.bean.user.UserBean
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Clicks the view showing the text in the latest dialog (picker and message dialogs). */
fun AppDriver.clickInDialog(text: String) {
    // Depth-first search over the view tree that returns the first TextView whose text equals the
    // given string by ==, checking children in index order. Unlike View.clickText in the order
    // tests, it does not skip hidden views.
    fun find(v: View): View? = if (v is TextView && v.text == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    // The latest dialog is cast and its decor view searched, so a missing dialog or a missing text
    // fails here with an exception rather than a quiet no-op. settle() then lets the click's work
    // finish before the caller asserts.
    find((ShadowDialog.getLatestDialog() as Dialog).window!!.decorView)!!.performClick()
    settle()
}

@RunWith(RobolectricTestRunner::class)
class RegisterFlowTest {

    /**
     * Generic success envelope with null data, served for endpoints whose answer only needs to be
     * accepted.
     */
    private val ok = """{"code":1,"msg":"","data":null}"""
    /**
     * check_account_exist answer whose data is the given flag; the tests serve 0 where the account
     * must be new and 1 where it must already exist.
     */
    private fun exists(n: Int) = """{"code":1,"msg":"","data":$n}"""

    @Test
    fun registerChecksAccountCountsDownAndSubmits() {
        // Account absent, code sending accepted and do_login answering with userJson(), so
        // registration can run end to end and log in user 2001.
        AppDriver(AppDriver.dataWith("$V1/login_api/check_account_exist" to exists(0), "$V1/login_api/code" to ok,
            "$V1/login_api/do_login" to userJson())).use { app ->
            val login = app.openLogin()
            app.click(R.id.tv_register)
            val reg = app.follow()!!
            reg.type(R.id.et_mobile_or_email, "13800000000")
            app.click(R.id.tv_verify_code_label)
            // The code request is answered asynchronously, so the success toast is polled for
            // rather than read at once.
            assertTrue(app.waitFor { ShadowToast.getTextOfLatestToast() == "验证码已经发送成功!" })
            val label = reg.findViewById<TextView>(R.id.tv_verify_code_label)
            assertFalse(label.isEnabled)
            // While the countdown runs the label is disabled; moving the clock 61 seconds past the
            // request must restore its original text.
            app.advance(Duration.ofSeconds(61))
            assertEquals("获取验证码", label.text.toString())
            reg.type(R.id.et_verify_code, "1234")
            reg.type(R.id.et_pwd_input, "abc123")
            reg.type(R.id.et_pwd_confirm, "abc123")
            app.click(R.id.tv_submit)
            assertTrue(app.waitFor { IKUserManager.getInstant().user?.id == "2001" })
            val submit = app.server.requests().last { it.contains("/login_api/do_login") }
            // The request string is the assertion message, so a failure prints the whole submitted
            // request; it must carry the hashed password, the typed code and a uuid field.
            assertTrue(submit, submit.contains(md5("abc123")) && submit.contains("1234") && submit.contains("uuid"))
            assertEquals(MainActivity::class.java.name, app.started())
        }
    }

    @Test
    fun registerRefusesWeakPasswordsAndExistingAccounts() {
        // The account is reported as existing, which only the third, valid password reaches.
        AppDriver(AppDriver.dataWith("$V1/login_api/check_account_exist" to exists(1))).use { app ->
            val reg = app.open(Intent(app.app, RegisterActivity::class.java))
            reg.type(R.id.et_mobile_or_email, "a@b.com")
            reg.type(R.id.et_verify_code, "1234")
            // Each pair is a password and the toast it must produce: too short (3 characters),
            // letters only, then a valid one that passes local checks and is refused by the
            // account check.
            for ((pwd, msg) in listOf("ab1" to "密码长度不可以小于6位", "abcdef" to "密码必须为字母和数字组合", "abc123" to "用户已存在！请直接登录！")) {
                reg.type(R.id.et_pwd_input, pwd)
                reg.type(R.id.et_pwd_confirm, pwd)
                app.click(R.id.tv_submit)
                assertTrue(msg, app.waitFor { ShadowToast.getTextOfLatestToast() == msg })
            }
            // None of the three attempts may reach an email_login request.
            assertFalse(app.server.requests().any { it.contains("email_login") })
        }
    }

    @Test
    fun forgotPasswordResetsAndLogsOut() {
        AppDriver(AppDriver.dataWith("$V1/login_api/check_account_exist" to exists(1), "$V1/login_api/email_code" to ok,
            "$V1/login_api/upd_pass_email" to ok)).use { app ->
            app.loggedIn()
            app.openLogin()
            app.click(R.id.tv_forget_pwd)
            val reset = app.follow()!!
            reset.type(R.id.et_mobile_or_email, "a@b.com")
            reset.type(R.id.et_verify_code, "5678")
            app.click(R.id.tv_submit)
            // Read without waiting: submitting before any code was requested is rejected on the
            // screen itself.
            assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast())
            app.click(R.id.tv_verify_code_label)
            assertTrue(app.waitFor { ShadowToast.getTextOfLatestToast() == "验证码发送成功" })
            // Only after the code request succeeded does submit move on to the second reset step.
            app.click(R.id.tv_submit)
            val step2 = app.follow()!!
            assertTrue(step2 is ResetPwdStep2Activity)
            step2.type(R.id.et_pwd_input, "new123")
            step2.type(R.id.et_pwd_confirm, "new123")
            app.click(R.id.tv_submit)
            assertTrue(app.waitFor { ShadowToast.getTextOfLatestToast() == "修改成功，请重新登录！" })
            val upd = app.server.requests().last { it.contains("/login_api/upd_pass_email") }
            assertTrue(upd, upd.contains(md5("new123")) && upd.contains("5678"))
            // A successful reset returns to login and clears the stored user, even though the test
            // started logged in.
            assertEquals(LoginActivity::class.java.name, app.started())
            assertNull(IKUserManager.getInstant().user)
        }
    }

    @Test
    fun forgotPasswordOfUnknownAccountIsRefused() {
        // Account absent, so asking for a code must stop at the existence check.
        AppDriver(AppDriver.dataWith("$V1/login_api/check_account_exist" to exists(0))).use { app ->
            val reset = app.open(Intent(app.app, ResetPwdActivity::class.java))
            reset.type(R.id.et_mobile_or_email, "13800000000")
            app.click(R.id.tv_verify_code_label)
            assertTrue(app.waitFor { ShadowToast.getTextOfLatestToast() == "账号不存在，请核查后重试" })
            // No code request may be sent for an unknown account.
            assertFalse(app.server.requests().any { it.contains("/login_api/code") })
        }
    }

    @Test
    fun perfectInfoPicksUploadsAvatarAndLogsIn() {
        AppDriver(AppDriver.dataWith(
            "$V1/page_data_api/get_meet_type" to """{"code":1,"msg":"","data":[{"id":"7","label_name":"上分"}]}""",
            "$V1/app_api/get_qiniu_upload_token" to """{"code":1,"domain":"https://cdn.example/","token":"qt","bucket":"b"}""",
            "$V1/login_api/perfect_reg_info" to """{"code":1,"msg":"","data":{"id":"2001","user_nickname":"小明","sex":1,"avatar":"a.png"}}""")).use { app ->
            val page = app.open(PerfectRegisterInfoActivity.getIntent(app.app, UserBean(id = "2001", token = "t2001", userSign = "s", isRegPerfect = 0)))
            val submit = page.findViewById<TextView>(R.id.tv_submit)
            page.type(R.id.et_name, "小明")
            app.click(R.id.v_tab_male)
            app.click(R.id.tv_select_game)
            // Each picker is confirmed with its default selection; the game picker's default is
            // expected to be the one asserted next.
            app.clickInDialog("确定")
            assertEquals("王者荣耀", page.findViewById<TextView>(R.id.tv_select_game).text.toString())
            app.click(R.id.tv_select_interest)
            app.clickInDialog("确定")
            app.click(R.id.tv_age)
            app.clickInDialog("确定")
            // Name, sex, game, interest and age are set but no avatar yet, so submit stays
            // disabled.
            assertFalse(submit.isEnabled)
            // the image PictureSelector hands back (its own double-tap guard needs the clock past 600 ms)
            app.advance(Duration.ofSeconds(1))
            app.click(R.id.fl_avatar_container)
            // A ten-byte file in the cache directory stands as the picked image; realPath is set
            // to the same path.
            val avatar = File(app.app.cacheDir, "a.png").apply { writeBytes(ByteArray(10)) }
            val picked = LocalMedia.generateLocalMedia(avatar.path, "image/png").apply { realPath = avatar.path }
            // Delivers the picker result to the request the avatar click started, in the form
            // PictureSelector packs results.
            shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(arrayListOf(picked)))
            assertTrue(submit.isEnabled)
            app.click(R.id.tv_submit)
            assertTrue(app.waitFor { IKUserManager.getInstant().user?.userNickname == "小明" })
            val sent = app.server.requests().last { it.contains("perfect_reg_info") }
            // The submit must carry the CDN domain from the upload-token answer, the default age
            // picker's birthday and the meet-type id 7 from get_meet_type.
            assertTrue(sent, sent.contains("https://cdn.example/") && sent.contains("1990-02-01") && sent.contains("7"))
            assertEquals(MainActivity::class.java.name, app.started())
        }
    }
}
