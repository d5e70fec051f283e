/*
 * Exercises the task centre reached from the MINE tab's side menu, with served answers for the
 * profile, wallet, sign-in info, task list and sign-in request. mineMenu is shared navigation for
 * other tests too. It logs in, opens MainActivity, switches to the tab, opens the drawer, runs
 * frames so the slide completes, clears the click guard and then taps the entry by its text. The
 * test checks that signing in posts the request, shows a dialog and moves the streak from 4 to 5
 * days. It also checks that a task tap starts MainActivity at page index 2.
 */
package com.ellevan.android.module.task

import android.content.Intent
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.accompany.resetClickGuard
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.module.login.V1
import com.ellevan.android.module.task.activity.TaskListActivity
import com.ellevan.android.module.user.PROFILE
import com.ellevan.android.module.user.clickText
import com.ellevan.android.module.user.frames
import com.ellevan.android.ok
import com.ellevan.android.module.user.posted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Opens MAIN, the MINE tab and its side menu, and taps the menu entry. */
fun AppDriver.mineMenu(entry: String) {
    loggedIn().open(MainActivity.getIntent(app, false))
    click(R.id.v_tab_mine)
    // The drawer is opened directly instead of by a gesture. The frames() call that follows draws
    // it so the slide completes, because clickText only finds views that are shown.
    current!!.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawerlayout).openDrawer(current!!.findViewById<android.view.View>(R.id.slide_listview))
    frames()
    resetClickGuard()
    clickText(entry)
}

@RunWith(RobolectricTestRunner::class)
class TaskListTest {

    /** 活动中心 in the MINE menu opens the task centre; signing in shows the reward and the streak grows; task taps open the named tabs. */
    @Test
    fun signInAndTaskTapsOpenTabs() {
        // The task list has one open task (is_out 0) and one finished task (is_out 1), which is
        // why the screen must show both 做任务 and 已完成.
        AppDriver(AppDriver.dataWith("$V1/user_api/personal_center" to PROFILE, "$V1/wallet_api/get_info" to ok("{}"),
            "$V1/sign_api/get_sign_info" to ok("""{"date_count":4,"is_sign":0}"""),
            "$V1/sign_api/get_task_list" to ok("""[{"id":8,"name":"语音房","coin":5,"is_out":0},{"id":1,"name":"绑定手机","coin":5,"is_out":1}]"""),
            "$V1/sign_api/request_sign_in" to ok("""{"number":10,"type":1}"""))).use { app ->
            app.mineMenu("活动中心")
            assertTrue(app.follow() is TaskListActivity)
            // screen() is also passed as the failure message, so a miss prints what was on screen.
            assertTrue(app.screen(), app.screen().contains("做任务") && app.screen().contains("已完成"))
            assertTrue(app.screen(), app.screen().contains("已连续签到4天"))
            app.clickText("签 到")
            assertTrue(app.posted("GET $V1/sign_api/request_sign_in").isNotEmpty())
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            ShadowDialog.getLatestDialog().dismiss()
            // The served date_count of 4 must read 5 after the sign-in request, and the button
            // must change to 已签到.
            assertTrue(app.screen(), app.screen().contains("已签到") && app.screen().contains("已连续签到5天"))
            // Cleared again because the sign-in tap just before would otherwise still count for
            // the click guard.
            resetClickGuard()
            app.clickText("做任务")
            // The shadow records the started intent. The default of -1 makes a missing
            // key_page_index fail the check against 2.
            val next = shadowOf(app.current).nextStartedActivity
            assertEquals(MainActivity::class.java.name, next.component!!.className)
            assertEquals(2, next.getIntExtra("key_page_index", -1))
        }
    }
}
