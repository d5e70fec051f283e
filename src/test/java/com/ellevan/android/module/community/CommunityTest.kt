/*
 * Runs the community feed and post detail against canned JSON replies: liking, publishing with an
 * image, commenting and replying, deleting, gifting, sharing and reporting. Views are found by
 * helpers that walk the live view tree. shown collects visible views with a given id, row takes
 * the first child of the first non-empty visible list, and clickText clicks the nearest clickable
 * ancestor of a TextView with exact text. openDetail and sendRose chain these helpers into shared
 * setups. Each test then checks app.server.requests() for what was posted.
 */
package com.ellevan.android.module.community

import com.ellevan.android.ok
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.certification.IdentifyCertificationActivity
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.module.user.activity.ReportActivity
import com.ellevan.android.net.bean.community.DynamicBean
import com.ellevan.android.utils.IKGlobalConfig
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.Proxy
import com.ellevan.android.module.common.dialog.IKShareSheet
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI

@RunWith(RobolectricTestRunner::class)
class CommunityTest {

    private val v1 = "/app/v1/api"
    /**
     * The single served post; its id 7 and uid 55 are the zone_id and to_user_id values that later
     * requests are checked for.
     */
    private val post = """{"id":7,"uid":55,"user_nickname":"阿青","msg_content":"今晚一起开黑","sex":1,"age":"20","img_list":[{"img":"http://x/a.png"}],"like_count":3,"is_like":0,"comments":1,"gift_total":2}"""
    /**
     * The liked copy is made by exact text replacement, so it relies on like_count and is_like
     * sitting side by side in that order in post; otherwise replace changes nothing and the count
     * stays 3.
     */
    private val liked = post.replace("\"like_count\":3,\"is_like\":0", "\"like_count\":4,\"is_like\":1")
    private val feed = "$v1/bzone_api/get_dynamic_list" to """{"code":1,"data":{"list":[$post]}}"""
    /**
     * One top-level comment with comments set to 1, which the detail screen shows as 展开1条回复.
     */
    private val comments = "/app/v2/comment/list" to """{"code":1,"data":[{"id":11,"uid":1001,"nickname":"我","content":"算我一个","comments":1}]}"""
    /**
     * Drops a whole subtree as soon as its root is not shown, so hidden pages and tabs never add a
     * match; the root itself counts when its id matches.
     */
    private fun shown(root: View, id: Int): List<View> =
        if (!root.isShown) emptyList() else (if (root.id == id) listOf(root) else emptyList()) +
            ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it), id) } } ?: emptyList())

    /**
     * Several lists share rv_content, so only visible ones with at least one child qualify; first
     * throws if none has bound a row yet.
     */
    private fun Activity.row(): View = shown(window.decorView, R.id.rv_content).map { it as RecyclerView }.first { it.childCount > 0 }.getChildAt(0)

    /**
     * Dialogs are searched through their own window's decor view, not the activity's.
     */
    private fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    private fun clickText(root: View, text: String) {
        // Depth-first search for the first TextView whose whole text equals the target; partial
        // matches do not count.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The !! throws when no view in the tree carries the text.
        var v = find(root)!!
        // Text views often have no listener of their own, so the walk climbs to the nearest
        // ancestor that has one; if none does, the top-most view is clicked.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
    }

    private fun openDetail(app: AppDriver): Activity {
        app.loggedIn()
        app.open(CommunityDetailActivity.getIntent(app.app, DynamicBean(id = 7, uid = 55, msgContent = "今晚一起开黑")))
        return app.current!!
    }

    @Test
    fun feedShowsServedPostsAndLikes() {
        AppDriver(AppDriver.dataWith(feed, "$v1/bzone_api/request_like" to ok(liked))).use { app ->
            app.loggedIn()
            // Page index 1 opens the main screen on the community page.
            val main = app.open(MainActivity.getIntentByPageIndex(app.app, 1))
            assertTrue(app.waitFor { app.screen().contains("今晚一起开黑") })
            val reqs = app.server.requests().toString()
            // Both feed kinds are requested, type=all and type=att.
            assertTrue(reqs.contains("type=all") && reqs.contains("type=att"))
            // Liking sends request_like for zone_id=7, and the row then shows the count from that
            // reply: 4 from liked rather than 3 from the feed.
            main.row().findViewById<View>(R.id.ll_like_label).performClick()
            app.settle()
            assertTrue(app.server.requests().any { it.startsWith("POST $v1/bzone_api/request_like") && it.contains("zone_id=7") })
            // The row is looked up again after the like, so the count read is the one now bound.
            assertEquals("4", main.row().findViewById<TextView>(R.id.tv_like_count).text.toString())
            main.row().performClick()
            assertTrue(app.follow() is CommunityDetailActivity)
        }
    }

    @Test
    fun unverifiedUserIsSentToCertification() {
        // auth_status 0 makes publish open a dialog instead of the publish page.
        AppDriver(AppDriver.dataWith(feed, "$v1/auth_api/get_auth_status" to ok("""{"auth_status":0}"""))).use { app ->
            app.loggedIn()
            val main = app.open(MainActivity.getIntentByPageIndex(app.app, 1))
            app.click(R.id.ll_publish_community)
            clickText(dialogView(), "去认证")
            assertEquals(IdentifyCertificationActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun publishUploadsChosenImageAndPostsText() {
        // A new temp upload directory lets the test check which file was uploaded.
        val upDir = java.nio.file.Files.createTempDirectory("up").toFile()
        System.setProperty("ellevan.upload.dir", upDir.path)
        AppDriver(AppDriver.dataWith(feed, "$v1/auth_api/get_auth_status" to ok("""{"auth_status":1}"""),
            "$v1/app_api/get_qiniu_upload_token" to """{"code":1,"domain":"http://cdn.test","token":"tk"}""",
            "$v1/bzone_api/add_dynamic_new" to ok())).use { app ->
            app.loggedIn()
            app.open(MainActivity.getIntentByPageIndex(app.app, 1))
            app.click(R.id.ll_publish_community)
            val publish = app.follow() as PublishZoneActivity
            publish.findViewById<EditText>(R.id.et_content).setText("周末约起")
            shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val gallery = publish.findViewById<ViewGroup>(R.id.v_gallery).getChildAt(0) as RecyclerView
            app.advance(java.time.Duration.ofSeconds(1)) // PictureSelector ignores taps within 600 ms of boot
            gallery.getChildAt(0).performClick()
            app.settle()
            // Drains started-for-result intents until it reaches the picker's request code 1;
            // first throws if none matches.
            val pick = generateSequence { shadowOf(publish).nextStartedActivityForResult }.first { it.requestCode == 1 }
            val img = File.createTempFile("pic", ".png").apply { writeText("png") }
            shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(arrayListOf(LocalMedia.create().apply { realPath = img.path; path = img.path })))
            app.click(R.id.tv_submit)
            assertTrue(app.waitFor { app.server.requests().any { it.contains("add_dynamic_new") } })
            val sent = app.server.requests().first { it.contains("add_dynamic_new") }
            // type=1 is expected for an image post, and imgs carries a URL built on the token
            // reply's domain.
            assertTrue(sent, sent.contains("msg_content=周末约起") && sent.contains("type=1") && sent.contains("imgs=http://cdn.test/"))
            // The uploaded copy's name ends with the temp file's name, which ties the upload to
            // this image.
            assertTrue(upDir.listFiles()!!.any { it.name.endsWith(img.name) })
            // A successful publish closes the page.
            assertTrue(app.waitFor { publish.isFinishing })
            System.clearProperty("ellevan.upload.dir")
        }
    }

    @Test
    fun detailShowsCommentsRepliesAndDeletes() {
        AppDriver(AppDriver.dataWith(comments, "$v1/bzone_api/get_dynamic_info" to ok(post),
            "/app/v2/comment/sub/list" to ok("""[{"id":12,"comment_id":11,"uid":9,"nickname":"小明","content":"带我","reply_user":{"nickname":"我"}}]"""),
            "/app/v2/comment/new" to ok(), "/app/v2/comment/del" to ok("[]"))).use { app ->
            val detail = openDetail(app)
            // Both the top comment and its reply counter must be shown before the replies are
            // expanded.
            assertTrue(app.waitFor { app.screen().contains("算我一个") && app.screen().contains("展开1条回复") })
            clickText(detail.window.decorView, "展开1条回复")
            app.settle()
            // Expanding loads sub/list, and the reply is shown as 回复, reply_user's nickname, then
            // the content.
            assertTrue(app.screen(), app.screen().contains("回复 我：带我"))
            val input = detail.findViewById<EditText>(R.id.et_comment)
            input.setText("好啊")
            // Sending goes through the keyboard's send action rather than a button.
            input.onEditorAction(EditorInfo.IME_ACTION_SEND)
            app.settle()
            // A plain comment carries the post's zone_id=7 and no comment_id.
            assertTrue(app.server.requests().any { it.startsWith("POST /app/v2/comment/new") && it.contains("content=好啊") && it.contains("zone_id=7") })
            app.settle(600)
            // Tapping the first visible comment container aims the next send at comment 11, so
            // that send must carry comment_id=11.
            shown(detail.window.decorView, R.id.v_replay_container).first().performClick()
            input.setText("几点")
            input.onEditorAction(EditorInfo.IME_ACTION_SEND)
            app.settle()
            assertTrue(app.server.requests().any { it.startsWith("POST /app/v2/comment/new") && it.contains("content=几点") && it.contains("comment_id=11") })
            // A long press on the same comment opens the action dialog that holds 删除.
            shown(detail.window.decorView, R.id.v_replay_container).first().performLongClick()
            app.settle()
            clickText(dialogView(), "删除")
            app.settle()
            assertTrue(app.server.requests().any { it.startsWith("POST /app/v2/comment/del") && it.contains("comment_id=11") })
            // After the delete, the comment's text is gone from the screen.
            assertFalse(app.screen().contains("算我一个"))
        }
    }

    /**
     * The rose costs coin 10, so the wallet reply in each test decides whether the balance covers
     * it: 50 does and 5 does not.
     */
    private val gifts = arrayOf("$v1/gift_api/get_gift_list" to """{"code":1,"list":[{"id":3,"name":"玫瑰","coin":"10","coin_type":1}]}""",
        "$v1/gift_api/moral" to ok("""[{"sum":10}]"""), "$v1/gift_api/send_gift_giving" to ok("""{"from_msg":"送出玫瑰"}"""))

    /**
     * Opens the detail, opens the gift panel from the visible gift label, picks the first gift on
     * the first non-empty wall, and taps 赠送.
     */
    private fun sendRose(app: AppDriver) {
        val detail = openDetail(app)
        shown(detail.window.decorView, R.id.ll_gift_label).first().performClick()
        app.settle()
        val wall = shown(dialogView(), R.id.rv_gift_wall).map { it as RecyclerView }.first { it.childCount > 0 }
        wall.getChildAt(0).performClick()
        clickText(dialogView(), "赠送")
        app.settle()
    }

    @Test
    fun giftToPostIsSent() {
        AppDriver(AppDriver.dataWith(comments, *gifts, "$v1/wallet_api/get_info" to ok("""{"user_info":{"coin":50}}"""))).use { app ->
            sendRose(app)
            // to_user_id=55 and other_id=7 come from the DynamicBean given to openDetail, and
            // gid=3 comes from the gift list.
            assertTrue(app.server.requests().any { it.startsWith("POST $v1/gift_api/send_gift_giving") && it.contains("to_user_id=55") && it.contains("other_id=7") && it.contains("gid=3") })
            assertTrue(app.screen().contains("送出玫瑰"))
        }
    }

    @Test
    fun giftBeyondBalanceIsRefused() {
        AppDriver(AppDriver.dataWith(comments, *gifts, "$v1/wallet_api/get_info" to ok("""{"user_info":{"coin":5}}"""))).use { app ->
            sendRose(app)
            // With 5 coins against a 10-coin rose, the send is refused by a toast and
            // send_gift_giving is never called.
            assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast())
            assertFalse(app.server.requests().any { it.contains("send_gift_giving") })
        }
    }

    @Test
    fun shareHandsRequestToWeChatAndReportPostsZone() {
        AppDriver(AppDriver.dataWith(comments, "$v1/user_api/do_report_user" to ok())).use { app ->
            IKGlobalConfig.updateSystemConfig()
            val detail = openDetail(app)
            val more = detail.findViewById<ViewGroup>(R.id.topbar)
            // The more button has no id, so it is taken as the last visible ImageView in the top
            // bar.
            shown(more, View.NO_ID).filterIsInstance<android.widget.ImageView>().last().performClick()
            app.settle()
            // The real SDK gets the request; a recording proxy in front of it keeps what it was handed.
            val sheet = ShadowDialog.getLatestDialog() as IKShareSheet
            val handed = mutableListOf<SendMessageToWX.Req>()
            // The sheet holds its API in a Kotlin lazy delegate, whose backing field carries the
            // $delegate suffix.
            val field = IKShareSheet::class.java.getDeclaredField("mWXApi\$delegate").apply { isAccessible = true }
            // Reading value forces the real API to be created before it is wrapped.
            val real = (field.get(sheet) as Lazy<*>).value as IWXAPI
            // The proxy records any SendMessageToWX.Req passed as the first argument and forwards
            // every call unchanged, so the real SDK still runs.
            field.set(sheet, lazyOf(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, m, a ->
                (a?.firstOrNull() as? SendMessageToWX.Req)?.let { handed += it }
                m.invoke(real, *(a ?: emptyArray()))
            }))
            clickText(dialogView(), "微信好友")
            // Scene 0 is the SDK's chat-session scene, the one 微信好友 must use.
            assertEquals(0, handed.single().scene)
            // The shared web page URL must end with the download_api path.
            assertTrue((handed.single().message.mediaObject as WXWebpageObject).webpageUrl.endsWith("/mapi/public/index.php/api/download_api/index"))
            // The SDK's own log line shows that the request reached the real API.
            assertTrue(ShadowLog.getLogs().any { it.tag == "MicroMsg.SDK.WXApiImplV10" && it.msg.startsWith("sendReq") })
            app.settle(600) // the sheet ignores taps within 500 ms
            clickText(dialogView(), "举报")
            val report = app.follow() as ReportActivity
            clickText(report.window.decorView, "广告骚扰")
            report.findViewById<EditText>(R.id.et_content).setText("广告")
            app.click(R.id.tv_submit)
            // The report names the post as zone_id=7, and 广告骚扰 is expected to be sent as type=2.
            assertTrue(app.server.requests().any { it.startsWith("POST $v1/user_api/do_report_user") && it.contains("zone_id=7") && it.contains("type=2") })
        }
    }
}
