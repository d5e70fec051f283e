/*
 * Drives a voice room as host, as invitee and as order-room viewer, using ROOM_DATA plus per-test
 * answers and an IM cloud that is reset before each test. room() builds the driver with a user
 * card for 3003. tap() lays out a dialog at 1080 wide and clicks the view for a text. shown()
 * checks the latest dialog for a shown text. seats() reads the activity's private seat list by
 * reflection. rowChild() lays out a list and clicks a child in one row. Tests act through seat
 * views, user-card sheets and dialogs, then check seat state, toasts, started activities and
 * logged requests.
 */
package com.ellevan.android.module.voiceroom

import com.ellevan.android.ok
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.manager.PersonalCenterManager
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity
import com.ellevan.android.net.bean.voice.VoiceRoomUserBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ellevan.android.module.voiceroom.entity.msg.LiveInviteSeatMsg
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoom
import com.ellevan.android.module.voiceroom.ui.live.ILiveRoomActivity
import com.ellevan.android.module.voiceroom.ui.live.OrderLiveRoomActivity
import com.ellevan.android.module.im.chat.ElleVanChatActivity
import com.ellevan.android.module.order.ui.PlayerInviteActivity
import com.tencent.imsdk.v2.IMCloud
import com.tencent.imsdk.v2.V2TIMManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VoiceRoomHostTest {

    /**
     * ROOM_DATA comes first, then the user info for 3003 that every user card here needs, then the
     * test's own answers.
     */
    private fun room(vararg extra: Pair<String, String>) = AppDriver(AppDriver.dataWith(*ROOM_DATA,
        "/app/v1/api/user_api/get_other_user_info" to ok("""{"id":3003,"user_nickname":"小红","is_attention":0}"""), *extra))

    /** Clicks the view showing [text] in [dialog] (the latest one by default). */
    private fun tap(app: AppDriver, text: String, dialog: Dialog = ShadowDialog.getLatestDialog()) {
        val root = dialog.window!!.decorView
        // The decor view is measured and laid out at a fixed 1080 width, up to 1920 high, so its
        // views have sizes before the search and the click.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 1080, root.measuredHeight)
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(root) ?: error("no '$text' in dialog")
        // Climbs to the first ancestor with a click listener, but stops at a direct RecyclerView
        // child so list rows are clicked as items.
        while (v.parent is View && v.parent !is RecyclerView && !v.hasOnClickListeners()) v = v.parent as View
        (if (v.parent is RecyclerView || v.hasOnClickListeners()) v else find(root)!!).performClick()
        app.settle()
    }

    /** Whether the latest dialog shows a text view reading [text]. */
    private fun shown(text: String): Boolean {
        // Unlike tap, only shown views count here, so a text hidden in the dialog reads as absent.
        fun find(v: View): Boolean = v.isShown && (v is TextView && v.text.toString() == text ||
            (v as? ViewGroup)?.let { g -> (0 until g.childCount).any { find(g.getChildAt(it)) } } == true)
        return find(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    @Suppress("UNCHECKED_CAST")
    private fun seats(room: ILiveRoomActivity<*>) = ILiveRoomActivity::class.java.getDeclaredField("mSeatEntityList")
        .apply { isAccessible = true }.get(room) as List<IKSeatEntity>

    private fun posted(app: AppDriver, vararg parts: String) =
        assertTrue(parts.joinToString(), app.server.requests().any { r -> parts.all { r.contains(it) } })

    @Before
    fun reset() = IMCloud.reset()

    @Test
    fun hostSetsSeatTypePicksMutesKicksAndInvites() {
        room("/app/v2/live/mic/queue" to ok("""[{"id":1,"uid":"3003","nickname":"小红","gender":1,"avatar":"","age":"20"}]"""),
            "/app/v2/live/mic/queue/pop" to ok()).use { app ->
            val room = app.enterRoom()
            // seat type: a free seat turns to free taking
            val seat = seats(room)[1]
            room.findViewById<View>(R.id.v_seat_01).findViewById<View>(R.id.fl_avatar_container).performClick(); app.settle()
            // The action offered is the opposite of the seat's current mode, so the test works
            // whichever mode the data starts in.
            tap(app, if (seat.isFreedomSeat) "申请上麦" else "自由上麦")
            // Taken before 确定 confirms the change, then compared with a fresh read of the seat
            // list.
            val wasFree = seat.isFreedomSeat
            tap(app, "确定")
            assertTrue(seats(room)[1].isFreedomSeat != wasFree)
            // pick the queued user onto a seat; the queue entry is popped
            app.click(R.id.fl_wait_mic_list_container)
            val queue = ShadowDialog.getLatestDialog()
            // The queue list is measured and laid out by hand so that row 0 has a view holder to
            // click.
            queue.findViewById<RecyclerView>(R.id.rv_content).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
                .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_set_mic).performClick()
            app.settle()
            assertTrue(seats(room).any { it.userId == "3003" })
            posted(app, "/live/mic/queue/pop", "dest_uid=3003")
            // mute, then kick through the user card
            room.onShowUserInfoSheet("3003"); app.settle()
            tap(app, "闭麦")
            assertTrue(seats(room).first { it.userId == "3003" }.isSeatMute)
            room.onShowUserInfoSheet("3003"); app.settle()
            tap(app, "下麦")
            assertTrue(seats(room).none { it.userId == "3003" })
            // invite to a seat: the invitee gets the room message
            IMCloud.joinGroup("3003", "88")
            room.onShowUserInfoSheet("3003"); app.settle()
            tap(app, "邀请上麦")
            tap(app, "确定")
            assertEquals("邀请成功", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun inviteeAcceptsAndTakesASeat() {
        room().use { app ->
            val room = app.enterRoom("2002")
            // The invite is built as if sent by manager 1001 to 2002, the viewer who entered the
            // room.
            val msg = LiveInviteSeatMsg().apply { inviteType = LiveInviteSeatMsg.NORMAL_TYPE; mgrType = 1; mgrUid = 1001; mgrName = "好评100%"; inviteUid = 2002 }
            val data = JSONObject().put("cmd", LiveInviteSeatMsg.CMD).put("message", msg.toMsgString()).toString()
            IMCloud.joinGroup("1001", "88")
            // Sent as 1001 to group 88 as a custom message whose JSON has cmd and message fields.
            IMCloud.sendAs("1001", null, "88", V2TIMManager.getMessageManager().createCustomMessage(data.toByteArray()))
            app.settle()
            assertTrue(shown("房主[好评100%]邀请您上麦，是否接受？"))
            tap(app, "接受")
            // Accepting must seat 2002 and sign in on the mic position.
            assertTrue(seats(room).any { it.userId == "2002" })
            posted(app, "/live/micpos/sign/in")
        }
    }

    @Test
    fun userCardFollowsChatsOrdersAppointsAndPunishes() {
        room("/app/v1/api/personal_api/click_attention" to ok(), "/app/v1/api/chat_api/click_attention" to ok(),
            "/app/v2/live/room/mgr/update" to ok(), "/app/v2/live/punish/new" to ok(),
            "/app/v1/api/playwith_api/get_player_list" to ok("""[{"id":9,"uid":3003,"game_id":2}]""")).use { app ->
            val room = app.enterRoom()
            // Each action opens a fresh user card for 3003 and taps the named entry in it.
            fun card(action: String) { room.onShowUserInfoSheet("3003"); app.settle(); tap(app, action) }
            card("关注")
            posted(app, "click_attention", "3003")
            card("私聊")
            assertEquals(ElleVanChatActivity::class.java.name, shadowOf(room).nextStartedActivity.component!!.className)
            card("下单")
            posted(app, "/playwith_api/get_player_list", "touid=3003")
            card("设置管理")
            // mgr_type=1 with op_type=1 appoints a manager; the identity screen below revokes with
            // op_type=-1.
            posted(app, "/live/room/mgr/update", "dest_uid=3003", "mgr_type=1", "op_type=1")
            card("禁言")
            val punish = ShadowDialog.getLatestDialog()
            // The time picker opens from ll_time_container. Reason and confirm are then tapped in
            // the punish dialog, passed in explicitly because the time dialog is the latest one.
            punish.findViewById<View>(R.id.ll_time_container).performClick(); app.settle()
            tap(app, "5分钟")
            tap(app, "广告", punish)
            tap(app, "确定", punish)
            posted(app, "/live/punish/new", "type=1", "dest_uid=3003", "minutes=5", "remark=广告")
        }
    }

    @Test
    fun bossOrdersOnSeatPlayer() {
        room("/app/v1/api/playwith_api/get_batch_player_list" to ok("""[{"items":[{"id":9,"uid":3003,"game_id":2,"user_nickname":"小红"}]}]"""),
            "/app/v1/api/dispatch_api/dispatch_order_detail" to ok()).use { app ->
            val room = app.enterRoom(cls = OrderLiveRoomActivity::class.java)
            // Seats 3003 on seat 1 through the TRTC room directly, so the order button has a
            // player on a seat.
            TRTCVoiceRoom.sharedInstance(app.app).pickSeat(1, "3003", null); app.settle()
            app.click(R.id.fl_to_order_container)
            // The batch lookup must carry the seated uid as touids.
            posted(app, "get_batch_player_list", "touids=3003")
            val sheet = ShadowDialog.getLatestDialog()
            tap(app, "下单", sheet)
            assertEquals(PlayerInviteActivity::class.java.name, shadowOf(room).nextStartedActivity.component!!.className)
        }
    }

    /** Clicks child [id] of row [pos] in list [rv]. */
    private fun rowChild(app: AppDriver, rv: RecyclerView, pos: Int, id: Int) {
        // Measured with an unspecified spec and laid out at 1000x2000, so the row's holder exists
        // before the click.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(id).performClick(); app.settle()
    }

    @Test
    fun hostRoomSettingsEditAppointReleaseAndClose() {
        room("/app/v1/api/chat_api/get_voice_info" to ok("""{"id":"88","title":"派对","playway":"欢迎","avatar":"http://x/bg.png","is_autosm":0}"""),
            "/app/v1/api/chat_api/update_voice_info" to ok("""{"id":"88","title":"新派对","playway":"欢迎"}"""),
            "/app/v2/live/audiences" to ok("""[{"uid":"3003","nickname":"小红"},{"uid":"4004","nickname":"小蓝"}]"""),
            "/app/v2/live/room/mgr" to ok("""[{"uid":"4004","nickname":"小蓝"}]"""), "/app/v2/live/room/mgr/update" to ok(),
            "/app/v2/live/punish/list" to ok("""[{"uid":3003,"nickname":"小红"}]"""), "/app/v2/live/punish/release" to ok(),
            "/app/v1/api/chat_api/close_chatroom" to ok()).use { app ->
            val room = app.enterRoom()
            app.click(R.id.iv_btm_more_operate)
            tap(app, "房间设置")
            // The settings activity the room started is opened in the driver from its recorded
            // intent.
            val setting = app.open(shadowOf(room).nextStartedActivity)
            posted(app, "/chat_api/get_voice_info", "88")
            setting.findViewById<EditText>(R.id.et_title).setText("新派对")
            app.click(R.id.tv_submit)
            // The new title is sent with the served playway and the room id 88.
            posted(app, "update_voice_info", "title=新派对", "play_way=欢迎", "room_id=88")
            assertTrue(setting.isFinishing)
            // The room's title label must show the new title after settings finishes.
            assertTrue(app.screen(), room.findViewById<TextView>(R.id.tv_room_title).text.contains("新派对"))
            // managers: an audience member is appointed, the manager revoked; a search then offers only the revoked one
            val settings = app.open(Intent(setting.intent))
            settings.findViewById<View>(R.id.ll_manager_container).performClick()
            val identity = app.open(shadowOf(settings).nextStartedActivity)
            posted(app, "/live/audiences", "room_id=88")
            // Row 0 of the audience list is 3003, appointed with op_type 1; row 0 of the selected
            // list is the existing manager 4004, revoked with op_type -1.
            rowChild(app, identity.findViewById(R.id.rv_content), 0, R.id.tv_operate)
            posted(app, "/live/room/mgr/update", "dest_uid=3003", "mgr_type=1", "op_type=1")
            rowChild(app, identity.findViewById(R.id.rv_top_selected), 0, R.id.tv_operate)
            posted(app, "/live/room/mgr/update", "dest_uid=4004", "mgr_type=1", "op_type=-1")
            identity.findViewById<EditText>(R.id.et_search_input).setText("小"); app.settle()
            // Read from the adapter's data rather than the screen, so rows that are not laid out
            // still count.
            val found = (identity.findViewById<RecyclerView>(R.id.rv_content).adapter as BaseQuickAdapter<*, *>).data
            assertEquals(listOf("小蓝"), found.map { (it as VoiceRoomUserBean).nickname })
            // muted list: released
            settings.findViewById<View>(R.id.ll_im_mute_container).performClick()
            val release = app.open(shadowOf(settings).nextStartedActivity)
            posted(app, "/live/punish/list", "type=1")
            rowChild(app, release.findViewById(R.id.rv_content), 1, R.id.tv_operate)
            posted(app, "/live/punish/release", "dest_uid=3003")
            // close: the room is destroyed and left
            settings.findViewById<View>(R.id.tv_close_room).performClick(); app.settle()
            // Confirming must post close_chatroom and finish the room activity.
            tap(app, "确定")
            posted(app, "/chat_api/close_chatroom")
            assertTrue(room.isFinishing)
        }
    }

    @Test
    fun orderRoomHostDispatchesAnOrder() {
        room("/app/v1/api/playwith_api/get_game_list" to ok("""{"list":[{"type_name":"手游","game_list":[{"id":"2","name":"王者荣耀","img":"g"}]}]}"""),
            "/app/v1/api/dispatch_api/dispatch_order_detail" to ok("""{"has_dispatch_order":1,"dispatch_order_info":{"dispatch_order_id":5,"game_id":2,"game_name":"王者荣耀"}}"""),
            "/app/v1/api/dispatch_api/cancel_voice_dispatch_order" to ok(), "/app/v1/api/dispatch_api/create_dispatch_order" to ok()).use { app ->
            val room = app.enterRoom(cls = OrderLiveRoomActivity::class.java)
            room.findViewById<View>(R.id.fl_dispatch_order).performClick(); app.settle()
            tap(app, "王者荣耀")
            val sheet = ShadowDialog.getLatestDialog()
            sheet.findViewById<EditText>(R.id.et_price_min).setText("10")
            sheet.findViewById<EditText>(R.id.et_price_max).setText("50")
            sheet.findViewById<EditText>(R.id.et_dispatch_desc).setText("上分")
            tap(app, "派单", sheet)
            val reqs = app.server.requests()
            // Indices into the request log, -1 when absent. cancel in 0 until create requires the
            // served order 5 to be cancelled with cancel_type 2 before the new order is created.
            val cancel = reqs.indexOfFirst { it.contains("cancel_voice_dispatch_order") && it.contains("dispatch_order_id=5") && it.contains("cancel_type=2") }
            val create = reqs.indexOfFirst { it.contains("create_dispatch_order") && it.contains("game_id=") && it.contains("rid=88") && it.contains("require_desc=上分") }
            assertTrue(reqs.joinToString("\n"), cancel in 0 until create)
            // A detail request after the creation shows the room reloading the order.
            assertTrue(reqs.drop(create).any { it.contains("dispatch_order_detail") })
            assertTrue(!sheet.isShowing)
            // the detail sheet shows each viewer the buttons of their role only
            room.findViewById<View>(R.id.fl_dispatch_order_detail).performClick(); app.settle()
            assertTrue(shown("放弃派单") && !shown("下单"))
            PersonalCenterManager.instance.mPersonalData = null // the audience member is no player
            app.enterRoom("2002", OrderLiveRoomActivity::class.java).findViewById<View>(R.id.fl_dispatch_order_detail).performClick(); app.settle()
            assertTrue(shown("下单") && !shown("放弃派单"))
        }
    }

    @Test
    fun playTypeSheetOpensPlaySettings() {
        room().use { app ->
            val room = app.enterRoom()
            room.onShowPlayTypeSheet(); app.settle()
            val type = ShadowDialog.getLatestDialog()
            type.findViewById<View>(R.id.iv_play_type_redpack).performClick(); app.settle()
            val setting = ShadowDialog.getLatestDialog()
            // Tapping the red-pack icon must close the type sheet and show a different dialog in
            // its place.
            assertTrue(!type.isShowing && setting.isShowing && setting !== type)
        }
    }
}
