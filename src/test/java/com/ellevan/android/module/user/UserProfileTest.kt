/*
 * Tests profile editing, another user's home page and reporting a user, including the photo
 * picking and upload token these flows need. pickPhoto takes the first picker request an activity
 * started for a result and answers it with an 8-byte file from the cache dir wrapped as
 * LocalMedia. It then waits on a condition the caller gives. home() builds server data for a user
 * page with a chosen is_attention and click_attention answer, so the same data serves both the
 * follow and the unfollow test. Results are checked through the request log, toasts and shown
 * labels.
 */
package com.ellevan.android.module.user

import com.ellevan.android.ok
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.module.login.V1
import com.ellevan.android.module.login.clickInDialog
import com.ellevan.android.module.login.type
import com.ellevan.android.module.user.activity.ReportActivity
import com.ellevan.android.module.user.activity.UserInfoEditActivity
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.android.utils.IKGlobalConfig
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UserProfileTest {

    /**
     * Upload-token answer for the tests that send a picture. Its domain is the prefix that the
     * avatar and report picture URLs must start with.
     */
    private val upload = "$V1/app_api/get_qiniu_upload_token" to """{"code":1,"msg":"","domain":"http://cdn.example","token":"qt","bucket":"b"}"""

    /** Answers the photo picker the app opened with a local picture (where PictureSelector's result reaches the app). */
    private fun AppDriver.pickPhoto(from: Activity, done: () -> Boolean) {
        // Pulls started-for-result activities until one has a positive request code. If the shadow
        // runs out (null), the sequence ends and first() throws.
        val picker = generateSequence { shadowOf(from).nextStartedActivityForResult }.first { it.requestCode > 0 }
        // Eight bytes are enough, because the file only needs to exist with some content.
        val file = File(app.cacheDir, "me.jpg").apply { writeBytes(ByteArray(8)) }
        val media = LocalMedia().apply { realPath = file.path; path = file.path }
        // putIntentResult packs the media list into the result data, which is delivered as
        // RESULT_OK for the picker's intent.
        shadowOf(from).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        // The test fails here if waitFor never sees the condition become true.
        assertTrue(waitFor(condition = done))
    }

    /** From MINE, edit sex, signature and avatar (picker + upload); the save posts EditUserJsonBody as JSON and MINE reloads. */
    @Test
    fun editProfilePostsChangedFields() {
        // edit_user_info answers with the profile the edit screen starts from: sex 1 and one
        // gallery image, whose URL the save must send again.
        AppDriver(AppDriver.dataWith(upload, "$V1/user_api/personal_center" to PROFILE, "$V1/user_api/update_user_info" to ok(), "$V1/wallet_api/get_info" to ok("{}"),
            "$V1/user_api/edit_user_info" to ok("""{"id":"1001","user_nickname":"小明","sex":1,"avatar":"http://x/a.png","img":[{"img":"http://x/p1.png"}]}"""))).use { app ->
            app.loggedIn().open(MainActivity.getIntent(app.app, false))
            app.click(R.id.v_tab_mine)
            app.click(R.id.tv_edit_info)
            val edit = app.follow()!!
            assertTrue(edit is UserInfoEditActivity)
            // The served sex 1 shows as 男; choosing 女 below must make the save send sex 2.
            assertEquals("男", edit.findViewById<TextView>(R.id.tv_sex).text.toString())
            app.click(R.id.ll_sex_container)
            app.clickInDialog("女")
            edit.type(R.id.et_signature, "你好")
            app.advance(java.time.Duration.ofSeconds(1)) // past the 500 ms double-tap guard
            app.click(R.id.ll_avatar_container)
            // The upload counts as done once the app's files dir holds a non-empty qiniu folder.
            app.pickPhoto(edit) { File(app.app.filesDir, "qiniu").list()?.isNotEmpty() == true }
            app.settle()
            app.clickText("保存")
            // single() fails unless exactly one update request was logged.
            val saved = app.posted("POST $V1/user_api/update_user_info").single()
            // The avatar is matched only by the upload domain prefix, because the test does not
            // fix the rest of the uploaded URL.
            for (part in listOf("\"uid\":\"1001\"", "\"token\":\"token-1001\"", "\"sex\":2", "\"user_nickname\":\"小明\"", "\"signature\":\"你好\"",
                    "\"img\":\"http://x/p1.png\"", "\"avatar\":\"http://cdn.example/")) assertTrue(saved, saved.contains(part))
            assertEquals("编辑成功", ShadowToast.getTextOfLatestToast())
            assertTrue(edit.isFinishing)
            assertEquals(3, app.posted("personal_center").size) // start, MINE, and the reload after the edit
        }
    }

    /**
     * follow sets is_attention on the served user; answer is the follow value that click_attention
     * returns, which the page must show after the tap.
     */
    private fun home(follow: Int, answer: Int) = AppDriver.dataWith(
        "$V1/user_api/get_other_user_info" to ok("""{"id":2002,"user_nickname":"阿花","sex":2,"age":18,"is_attention":$follow,"focus":4,"fans":9}"""),
        "$V1/personal_api/click_attention" to """{"code":1,"msg":"","follow":$answer}""",
        "$V1/user_api/get_other_user_dynamic" to ok("""{"list":[]}"""),
        "/app/v2/gift/wall/lighted" to ok("""[{"gift_id":1,"count":"3","name":"玫瑰"},{"gift_id":2,"count":"1"}]"""))

    /** Someone's page shows the served info, its tabs load their data, and follow takes the served state. */
    @Test
    fun homePageShowsUserTabsAndFollows() {
        AppDriver(home(0, 1)).use { app ->
            val page = app.loggedIn().open(UserHomePageActivity.getIntent(app.app, 2002))
            assertTrue(app.screen().contains("阿花"))
            assertEquals("9", page.findViewById<TextView>(R.id.tv_user_fans_count).text.toString())
            // is_attention 0 shows 关注ta before any tap.
            assertEquals("关注ta", page.findViewById<TextView>(R.id.tv_follow_state).text.toString())
            app.clickText("动态")
            app.frames()
            assertEquals(1, app.posted("get_other_user_dynamic", "touid=2002", "page=1").size)
            app.clickText("礼物")
            app.frames()
            assertTrue(app.screen(), app.screen().contains("玫瑰") && app.screen().contains("--"))
            app.click(R.id.tv_follow_state)
            // click_attention answers follow 1, so there must be a success toast and the label
            // must turn to 已关注.
            assertEquals(1, app.posted("POST $V1/personal_api/click_attention", "id=2002").size)
            assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
            assertEquals("已关注", page.findViewById<TextView>(R.id.tv_follow_state).text.toString())
        }
    }

    @Test
    fun unfollowTakesTheServedAnswer() {
        // Starts followed (is_attention 1) with a served answer of 0, so the label must fall back
        // to 关注ta.
        AppDriver(home(1, 0)).use { app ->
            val page = app.loggedIn().open(UserHomePageActivity.getIntent(app.app, 2002))
            assertEquals("已关注", page.findViewById<TextView>(R.id.tv_follow_state).text.toString())
            app.click(R.id.tv_follow_state)
            assertEquals("取消成功", ShadowToast.getTextOfLatestToast())
            assertEquals("关注ta", page.findViewById<TextView>(R.id.tv_follow_state).text.toString())
        }
    }

    /** A report needs a reason; then it posts the reason, text and the uploaded picture. */
    @Test
    fun reportUserPostsReasonAndPicture() {
        AppDriver(AppDriver.dataWith(upload, "$V1/user_api/do_report_user" to ok())).use { app ->
            app.loggedIn()
            IKGlobalConfig.updateSystemConfig()
            // Waits for report_type in the config before opening the screen where a reason is
            // chosen.
            app.waitFor { ConfigModel.getInitData().report_type != null }
            // Camera and storage are granted up front, so the gallery tap does not wait on a
            // permission prompt.
            shadowOf(app.app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val report = app.open(ReportActivity.getIntent(app.app, 1, "2002"))
            app.click(R.id.tv_submit)
            assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast())
            app.clickText("广告骚扰")
            report.type(R.id.et_content, "骚扰我")
            // The first child inside the gallery container's first child is the cell tapped below
            // to add a picture.
            val gallery = report.findViewById<android.view.ViewGroup>(R.id.v_sellect_gallery).getChildAt(0) as android.view.ViewGroup
            app.advance(java.time.Duration.ofSeconds(1))
            gallery.getChildAt(0).performClick()
            app.pickPhoto(report) { true }
            app.advance(java.time.Duration.ofSeconds(1))
            app.click(R.id.tv_submit)
            app.waitFor { app.posted("do_report_user").isNotEmpty() }
            // After choosing 广告骚扰, the request must carry type=2 along with the target id and the
            // typed text.
            val sent = app.posted("POST $V1/user_api/do_report_user", "to_user_id=2002", "type=2", "desc=骚扰我")
            assertEquals(1, sent.size)
            // The picture goes out as imgs, starting with the upload domain.
            assertTrue(sent[0], sent[0].contains("imgs=http://cdn.example/"))
        }
    }
}
