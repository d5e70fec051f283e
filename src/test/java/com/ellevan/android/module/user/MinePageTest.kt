/*
 * Holds driver helpers that the task and user tests share, and checks the MINE tab: the served
 * profile and counts, the server-error toast, deleting one's own post, and the follow, fans and
 * visitor lists. clickText walks the window for a shown TextView with the exact text and climbs to
 * a clickable ancestor. frames advances the clock and draws so animations finish. posted filters
 * the server's request log by path and by parameter tokens. PROFILE is the shared personal_center
 * answer whose counts 3, 5 and 7 the tests read back.
 */
package com.ellevan.android.module.user

import com.ellevan.android.ok
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.event.CommunityEventMsg
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.module.im.chat.ElleVanChatActivity
import com.ellevan.android.module.login.V1
import com.ellevan.android.module.login.clickInDialog
import com.ellevan.android.module.setting.SettingActivity
import com.ellevan.android.module.user.activity.FansListActivity
import com.ellevan.android.module.user.activity.FollowListActivity
import com.ellevan.android.module.user.activity.VisitorListActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Finds the shown view with the text and clicks it, or its nearest clickable parent (list rows, labels). */
fun AppDriver.clickText(text: String) {
    // Depth-first search that skips hidden subtrees and returns the first TextView whose whole
    // text equals the target; a partial match never counts.
    fun find(v: View): View? = if (!v.isShown) null else if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    var v: View = find(current!!.window.decorView) ?: error("no \"$text\" on\n" + screen())
    // Climbs until it reaches a clickable view, so tapping a label inside a list row clicks the
    // row. If nothing is clickable, the topmost view is clicked.
    while (!v.isClickable && v.parent is View) v = v.parent as View
    v.performClick()
    settle()
}

/** Runs animation frames (drawer slides settle while the window draws). */
fun AppDriver.frames(n: Int = 20) {
    val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888))
    // Each step moves the clock 30 ms and then draws into a 1x1 bitmap, so the default of 20 steps
    // covers 600 ms.
    repeat(n) { advance(java.time.Duration.ofMillis(30)); current!!.window.decorView.draw(canvas) }
}

/** The logged requests to the path carrying every given parameter (k=v), in any order. */
fun AppDriver.posted(path: String, vararg params: String) =
    server.requests().filter { r -> r.contains(path) && params.all { r.contains(Regex("[{ ]" + Regex.escape(it) + "[,}]")) } }

val PROFILE = ok("""{"id":"1001","user_nickname":"小明","sex":1,"age":"20","focus_count":3,"fans_count":5,"visitors_no_read_count":7}""")

@RunWith(RobolectricTestRunner::class)
class MinePageTest {

    // Returns the driver so a test can chain more calls after it.
    private fun AppDriver.openMine(): AppDriver {
        loggedIn().open(MainActivity.getIntent(app, false))
        click(R.id.v_tab_mine)
        return this
    }

    /** The MINE tab shows the served profile and counts; the drawer opens settings. */
    @Test
    fun minePageShowsServedProfileAndDrawer() {
        AppDriver(AppDriver.dataWith("$V1/user_api/personal_center" to PROFILE, "$V1/wallet_api/get_info" to ok("{}"))).use { app ->
            app.openMine()
            val mine = app.current!!
            assertEquals("小明", mine.findViewById<TextView>(R.id.tv_nickname).text.toString())
            // PROFILE's focus_count, fans_count and visitors_no_read_count must land on the
            // follow, fans and visitor labels in that order.
            assertEquals(listOf("3", "5", "7"), listOf(R.id.tv_follow_count, R.id.tv_fans_count, R.id.tv_visitor_count)
                .map { mine.findViewById<TextView>(it).text.toString() })
            // Exactly one wallet request is expected, so opening the tab must not fetch it twice.
            assertEquals(1, app.posted("POST /app/v1/api/wallet_api/get_info").size)
            // Finds the first ImageView with a click listener under the top bar. Unlike clickText,
            // this search ignores visibility.
            fun find(v: View): View? = if (v is ImageView && v.hasOnClickListeners()) v
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            find(mine.findViewById(R.id.topbar_default))!!.performClick()
            app.frames()
            assertFalse(app.screen().contains("贵族中心"))
            app.clickText("设置")
            assertEquals(SettingActivity::class.java.name, app.started())
        }
    }

    @Test
    fun minePageServerErrorIsToasted() {
        AppDriver(AppDriver.dataWith("$V1/wallet_api/get_info" to ok("{}"), "$V1/user_api/get_other_user_dynamic" to ok("{}"))).use { app ->
            app.openMine()
            // With no personal_center answer served, the server's error text for that path must
            // reach the user as a toast.
            assertEquals("no stand-in data for /app/v1/api/user_api/personal_center", ShadowToast.getTextOfLatestToast())
        }
    }

    /** My own post is deleted after confirming; a new-post event reloads the list. */
    @Test
    fun deleteMyPostAndReloadOnNewPost() {
        // The key with @page=1 carries the single post with id 77; the plain key answers that path
        // with an empty object.
        AppDriver(AppDriver.dataWith("$V1/user_api/personal_center" to PROFILE, "$V1/bzone_api/del_dynamic" to ok(),
            "$V1/user_api/get_other_user_dynamic" to ok("{}"), "$V1/user_api/get_other_user_dynamic@page=1" to ok("""{"list":[{"id":77,"msg_content":"我的动态","addtime":1700000000}]}"""))).use { app ->
            app.openMine()
            assertTrue(app.screen().contains("我的动态"))
            app.clickText("删除")
            app.clickInDialog("确定")
            // zone_id must be the id 77 of the served post.
            assertEquals(1, app.posted("POST $V1/bzone_api/del_dynamic", "zone_id=77").size)
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
            assertFalse(app.screen().contains("我的动态"))
            EventBus.getDefault().post(CommunityEventMsg(CommunityEventMsg.TYPE_NEW))
            app.settle()
            // Two matching requests: the first load and the reload after the TYPE_NEW event is
            // posted.
            assertEquals(2, app.posted("get_other_user_dynamic", "touid=1001", "page=1").size)
        }
    }

    /** Follow list unfollows (row goes), fans list toggles, a visitor opens chat. */
    @Test
    fun followFansAndVisitorLists() {
        // One row with focus 0 serves all three lists.
        val list = ok("""[{"id":2002,"user_nickname":"阿花","focus":0,"addtime":1700000000}]""")
        AppDriver(AppDriver.dataWith("$V1/user_api/personal_center" to PROFILE, "$V1/user_api/get_follow_list" to list,
            "$V1/user_api/get_fans_list" to list, "$V1/user_api/get_visitors_list" to list,
            "$V1/personal_api/click_attention" to """{"code":1,"msg":"","follow":1}""")).use { app ->
            app.openMine()
            app.click(R.id.ll_follow_label)
            assertEquals(FollowListActivity::class.java.name, app.follow()!!.javaClass.name)
            assertTrue(app.screen().contains("阿花"))
            app.clickText("已关注")
            app.clickInDialog("确定")
            assertEquals(1, app.posted("POST $V1/personal_api/click_attention", "id=2002").size)
            assertEquals(2, app.posted("get_follow_list").size) // last row gone: reloaded

            app.open(FansListActivity.getIntent(app.app))
            app.clickText("关注")
            // After the tap on 关注, the fans row must offer 取消关注.
            assertTrue(app.screen().contains("取消关注"))

            app.open(VisitorListActivity.getIntent(app.app))
            app.clickText("私信")
            assertEquals(ElleVanChatActivity::class.java.name, app.started())
        }
    }
}
