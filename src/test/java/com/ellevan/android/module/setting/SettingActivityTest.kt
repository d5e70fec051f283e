/*
 * Covers the settings screen: version check, cache clearing, logout with a later login as another
 * user, and the links to other screens. openSettings logs in, refreshes the global config and
 * waits until the served android_version is in ConfigModel before opening SettingActivity. The
 * version check therefore compares against the config this test served. Requests are read back
 * from the driver's server, and dialogs are driven through clickInDialog.
 */
package com.ellevan.android.module.setting

import android.content.Intent
import android.widget.TextView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.login.LoginActivity
import com.ellevan.android.module.login.V1
import com.ellevan.android.module.login.clickInDialog
import com.ellevan.android.module.login.type
import com.ellevan.android.module.login.userJson
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.ok
import com.ellevan.android.module.user.posted
import com.ellevan.android.module.user.activity.AboutUsActivity
import com.ellevan.android.module.user.activity.BlackListActivity
import com.ellevan.android.module.user.activity.UnregisterStep1Activity
import com.ellevan.android.module.voiceroom.helper.VoiceRoomManager
import com.ellevan.android.update.VersionUpdateDialog
import com.ellevan.android.utils.IKGlobalConfig
import com.ellevan.android.net.bean.config.ConfigModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    /**
     * Config answer with the given android_version, a download URL, an update note and
     * is_force_upgrade 0.
     */
    private fun config(version: String) = """{"code":1,"msg":"","data":{"android_version":"$version",
        "android_download_url":"https://dl.example/app.apk","android_app_update_des":"修复问题","is_force_upgrade":0}}"""

    private fun AppDriver.openSettings(version: String = "12"): AppDriver {
        loggedIn()
        IKGlobalConfig.updateSystemConfig()
        // The screen is opened only after the config refresh has landed; waitFor's result is not
        // checked, so a missing config shows up in the test's later assertions.
        waitFor { ConfigModel.getInitData().android_version == version }
        open(Intent(app, SettingActivity::class.java))
        return this
    }

    @Test
    fun versionCheckOffersTheServedUpdate() {
        AppDriver(AppDriver.dataWith("$V1/app_api/config" to config("13"))).use { app ->
            app.openSettings("13").click(R.id.ll_version_update_label)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog is VersionUpdateDialog && dialog.isShowing)
            assertEquals("修复问题", dialog.findViewById<TextView>(R.id.tv_desc).text.toString())
            app.clickInDialog("立即更新")
            // The update button must start a VIEW intent whose data is the served download URL.
            val browser = org.robolectric.Shadows.shadowOf(app.app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, browser.action)
            assertEquals("https://dl.example/app.apk", browser.dataString)
        }
    }

    @Test
    fun noUpdateIsOfferedForTheInstalledVersion() {
        AppDriver(AppDriver.dataWith("$V1/app_api/config" to config("12"))).use { app ->
            app.openSettings("12").click(R.id.ll_version_update_label)
            // Serving 12 is expected to open no dialog at all, so 12 is treated as the installed
            // version.
            assertNull(ShadowDialog.getLatestDialog())
        }
    }

    @Test
    fun cacheClearingReportsAndClears() {
        AppDriver(AppDriver.dataWith()).use { app ->
            val junk = File(app.app.cacheDir, "junk.bin").apply { writeBytes(ByteArray(3 * 1024)) }
            app.openSettings()
            val size = app.current!!.findViewById<TextView>(R.id.tv_cache_size)
            assertEquals("3.00KB", size.text.toString())
            app.click(R.id.ll_clear_cache_label)
            app.clickInDialog("清除")
            assertFalse(junk.exists())
            assertEquals("应用缓存已清除", ShadowToast.getTextOfLatestToast())
            // After clearing, the file is gone and the size label reads 0KB.
            assertEquals("0KB", size.text.toString())
        }
    }

    /** Logout lands on login with the user gone; logging in as another user, Mine asks for that user's posts. */
    @Test
    fun logoutLandsOnLoginWithTheUserGone() {
        // do_mobile_pass logs in user 2001 after the logout; the dynamic endpoint is served for
        // the Mine tab.
        AppDriver(AppDriver.dataWith("$V1/login_api/do_mobile_pass" to userJson(), "$V1/user_api/get_other_user_dynamic" to ok("{}"))).use { app ->
            app.loggedIn().open(MainActivity.getIntent(app.app, false))
            app.click(R.id.v_tab_mine)
            // Mine requests the logged-in user's posts once, here for 1001.
            assertEquals(1, app.posted("get_other_user_dynamic", "touid=1001").size)
            // A remembered room id makes logout post a leave request for room 88.
            VoiceRoomManager.get().mLastRoomId = "88"
            app.openSettings().click(R.id.tv_logout)
            app.clickInDialog("确定")
            assertTrue(app.waitFor { app.server.requests().any { it.contains("/live/leave") && it.contains("88") } })
            assertNull(IKUserManager.getInstant().user)
            // The settings screen finishes and login is the next screen.
            assertTrue(app.current!!.isFinishing)
            val login = app.follow()!!
            assertTrue(login is LoginActivity)
            login.type(R.id.et_mobile_or_email, "13800000000")
            login.type(R.id.et_pwd_input, "Abc123")
            app.click(R.id.cb_agreement_agree)
            app.click(R.id.tv_submit)
            assertTrue(app.waitFor { IKUserManager.getInstant().user?.id == "2001" })
            app.follow()
            app.click(R.id.v_tab_mine)
            // After logging in as 2001, Mine asks once for that user's posts, not the old user's.
            assertEquals(1, app.posted("get_other_user_dynamic", "touid=2001").size)
        }
    }

    @Test
    fun linksOpenBlacklistAboutAndAccountDeletion() {
        AppDriver(AppDriver.dataWith()).use { app ->
            app.openSettings()
            // Each row id is paired with the activity its click must start.
            for ((id, screen) in listOf(R.id.ll_black_list_label to BlackListActivity::class.java,
                    R.id.ll_about_us_label to AboutUsActivity::class.java, R.id.ll_unregister_account to UnregisterStep1Activity::class.java)) {
                app.click(id)
                assertEquals(screen.name, app.started())
            }
        }
    }
}
