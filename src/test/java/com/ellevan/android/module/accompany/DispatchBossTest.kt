package com.ellevan.android.module.accompany

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.manager.DispatchOrderManager
import com.ellevan.android.module.order.ui.PlayerListInviteActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The boss creates a hall dispatch, waits while it is polled, picks players and invites them. */
@RunWith(RobolectricTestRunner::class)
class DispatchBossTest {

    private val v1 = "/app/v1/api"
    private fun player(uid: String, name: String) =
        """{"receive_order_id":"r$uid","receive_price":"30","receive_order_type":"局","receive_desc":"我来带你","player":{"uid":"$uid","user_nickname":"$name","game_name":"王者荣耀"}}"""
    private val order = "$v1/dispatch_api/my_dispatch_order" to """{"code":1,"data":{"has_dispatch_order":1,"dispatch_order_info":{"dispatch_order_id":"88"}}}"""
    private val receivers = "$v1/dispatch_api/receive_order_list" to """{"code":1,"data":{"list":[${player("7", "小七")},${player("9", "阿九")}]}}"""

    @After
    fun reset() = DispatchOrderManager.getInstance().stopCheckDispatchRecive()

    @Test
    fun createHallDispatchWithGameInfoPicker() {
        AppDriver(AppDriver.dataWith(
            "$v1/dispatch_api/rotation_list" to """{"code":1,"data":[{"dispatch_user_nickname":"老王","require":"找个大神","receive_order_count":"3"}]}""",
            "$v1/page_data_api/get_player_list" to """{"code":1,"data":[{"id":1,"avatar":""}]}""",
            "$v1/dispatch_api/game_options" to """{"code":1,"data":{"game_options":[{"name":"段位","val":["青铜","王者"]},{"name":"区服","val":["微信","QQ"]}]}}""",
            "$v1/dispatch_api/create_dispatch_order" to """{"code":1,"data":{}}""", order)).use { app ->
            app.loggedIn()
            val a = app.open(CreateDispatchActivity.getIntent(app.app))
            assertTrue(app.server.requests().any { it.startsWith("POST $v1/dispatch_api/game_options") && it.contains("game_id=1") })
            assertTrue(app.screen().contains("王者荣耀") && app.screen().contains("老王在\"找个大神\"中找到了3位大神"))
            app.tap(R.id.tv_submit)   // options exist but none picked: the picker opens instead
            val sheet = ShadowDialog.getLatestDialog()
            assertTrue(sheet.isShowing)
            app.tap(sheet.findViewById<View>(R.id.tv_confirm))
            assertEquals("段位青铜;区服微信;", a.findViewById<TextView>(R.id.tv_input_operate_info).text.toString())
            app.tap(R.id.tv_gender_famale)
            a.findViewById<EditText>(R.id.et_ext_desc).setText("来个会玩的")
            app.tap(R.id.tv_submit)
            val sent = app.server.requests().last { it.contains("create_dispatch_order") }
            listOf("game_id=1", "require_gender=2", "require_audio_receive=0", "require_desc=来个会玩的", "青铜").forEach { assertTrue(sent, sent.contains(it)) }
            assertEquals(GameDispatchActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            assertTrue(app.waitFor { app.server.requests().any { it.contains("my_dispatch_order") } })
        }
    }

    /** Opens the waiting screen as the submit does, lets the poll find the served players and follows to the cards. */
    private fun waitForPlayers(app: AppDriver): android.app.Activity {
        app.open(GameDispatchActivity.getIntent(app.app))
        DispatchOrderManager.getInstance().checkMyDispatchOrder()
        app.waitFor { app.server.requests().any { it.contains("receive_order_list") } }
        app.settle()
        return app.follow()!!
    }

    @Test
    fun waitingBossIsSentToTheCardsWhenThePollFindsPlayers() {
        AppDriver(AppDriver.dataWith(order, receivers)).use { app ->
            app.loggedIn()
            val cards = waitForPlayers(app)
            assertTrue(app.server.requests().any { it.contains("receive_order_list") && it.contains("dispatch_order_id=88") })
            assertTrue(cards is SelectDispatchPlayerActivity)
            assertEquals(listOf("7", "9"), DispatchOrderManager.getInstance().mReceivePlayerList.map { it.player?.uid })
            assertEquals("88", DispatchOrderManager.getInstance().getCurrentDispatchOrderId())
        }
    }

    /** An order that the server reports ended stops the poll; the next order is polled under its own id. */
    @Test
    fun aNewOrderAfterAnEndedOneIsPolledUnderItsOwnId() {
        val dir = AppDriver.dataWith(order, receivers)
        AppDriver(dir).use { app ->
            app.loggedIn()
            val manager = DispatchOrderManager.getInstance()
            fun serve(json: String) = java.io.File(dir, order.first.trimStart('/') + ".json").writeText(json)
            manager.checkMyDispatchOrder()
            assertTrue(app.waitFor { app.server.requests().any { it.contains("dispatch_order_id=88") } })
            serve("""{"code":1,"data":{"has_dispatch_order":0}}""")
            manager.checkMyDispatchOrder()
            assertTrue(app.waitFor { manager.getCurrentDispatchOrderId() == null })
            serve(order.second.replace("88", "99"))
            manager.checkMyDispatchOrder()
            assertTrue(app.waitFor { app.server.requests().any { it.contains("receive_order_list") && it.contains("dispatch_order_id=99") } })
        }
    }

    @Test
    fun cancellingTheWaitPostsCancelAndStopsPolling() {
        AppDriver(AppDriver.dataWith(order, "$v1/dispatch_api/cancel_dispatch_order" to """{"code":1}""")).use { app ->
            app.loggedIn()
            val a = app.open(GameDispatchActivity.getIntent(app.app))
            DispatchOrderManager.getInstance().checkMyDispatchOrder()
            app.settle()
            app.tap(R.id.tv_cancel)
            val dialog = ShadowDialog.getLatestDialog()
            val confirm = ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }.first()
            app.tap(confirm)
            assertTrue(app.server.requests().any { it.startsWith("POST $v1/dispatch_api/cancel_dispatch_order") })
            assertEquals("取消成功", ShadowToast.getTextOfLatestToast())
            assertTrue(a.isFinishing)
            assertEquals(null, DispatchOrderManager.getInstance().getCurrentDispatchOrderId())
        }
    }

    @Test
    fun cardsSwipeAndTheInvitePostsWhatWasChosen() {
        AppDriver(AppDriver.dataWith(order, receivers,
            "$v1/wallet_api/get_info" to """{"code":1,"data":{"user_info":{"tickets":100}}}""",
            "$v1/dispatch_api/submit_dispatch_order" to """{"code":1,"data":[{"id":"501","touid":"9"}]}""",
            "$v1/user_order_api/fetch_order_info" to """{"code":1,"data":{"id":"501","uid":"1001","touid":"9","game_name":"王者荣耀","status":1}}""")).use { app ->
            app.loggedIn()
            val a = waitForPlayers(app)
            val rv = a.findViewById<RecyclerView>(R.id.rv_receive_list)
            fun top() = rv.findViewHolderForLayoutPosition(0)!!.itemView
            assertEquals("小七", top().findViewById<TextView>(R.id.tv_nickname).text.toString())
            app.tap(R.id.tv_next_one)
            app.advance(Duration.ofMillis(500))
            assertEquals("阿九", top().findViewById<TextView>(R.id.tv_nickname).text.toString())
            app.tap(R.id.tv_submit_all)                  // nobody chosen yet: a prompt, no invite screen
            assertEquals("请选择邀请玩家~", ShadowToast.getTextOfLatestToast())
            assertEquals(null, shadowOf(a).nextStartedActivity)
            app.tap(top().findViewById<View>(R.id.tv_add))
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_bottom_container).visibility)
            assertEquals("已选择1位", a.findViewById<TextView>(R.id.tv_selected_content).text.toString())
            app.tap(R.id.tv_submit_all)
            val invite = app.follow()!!
            assertTrue(invite is PlayerListInviteActivity)
            assertTrue(app.screen().contains("阿九") && app.screen().contains("券包：100"))
            app.tap(R.id.iv_order_count_add)
            assertEquals("60", invite.findViewById<TextView>(R.id.tv_total_order_coin_number).text.toString())
            invite.findViewById<EditText>(R.id.et_order_content).setText("快来")
            app.tap(R.id.tv_submit)
            val sent = app.server.requests().last { it.contains("submit_dispatch_order") }
            listOf("dispatch_order_id=88", "\"receive_order_id\":\"r9\"", "\"num\":\"2\"", "content=快来").forEach { assertTrue(sent, sent.contains(it)) }
            assertTrue(app.waitFor { app.server.requests().any { it.contains("fetch_order_info") && it.contains("order_id=501") } })
            assertEquals("邀请成功，请耐心等待对方接受", ShadowToast.getTextOfLatestToast())
            assertTrue(invite.isFinishing && a.isFinishing)
        }
    }
}
