package com.ellevan.android.module.voiceroom

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.voiceroom.ui.VoiceLiveBgSelectActivity
import com.ellevan.android.module.voiceroom.ui.VoiceLiveCreateActivity
import com.ellevan.android.module.voiceroom.ui.live.ChatLiveRoomActivity
import com.ellevan.base.ui.widget.IKCheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ellevan.android.module.voiceroom.entity.msg.IMMsgEntity
import android.Manifest
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowSettings
import com.tencent.imsdk.v2.V2TIMManager
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoom
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoomDef
import com.ellevan.android.module.voiceroom.helper.VoiceRoomManager
import com.ellevan.android.module.voiceroom.service.VoiceFloatService
import com.ellevan.android.module.voiceroom.widget.VoiceRoomTextInputView
import org.junit.Before
import android.view.View
import com.tencent.imsdk.v2.IMCloud
import com.ellevan.android.module.voiceroom.ui.live.ILiveRoomActivity
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VoiceRoomTest {

    private fun ok(data: String = "null") = """{"code":1,"msg":"","data":$data}"""

    private val roomData = arrayOf(
        "/app/v2/live/voice/detail" to ok("""{"id":"88","title":"派对","user_id":"1001","voice_type":1,"score_switch":1,"is_autosm":0,"playway":"欢迎"}"""),
        "/app/v2/live/enter" to ok(), "/app/v2/live/leave" to ok(), "/app/v2/live/punish/check" to ok(),
        "/app/v2/live/room/mgr" to ok("[]"), "/app/v2/live/mic/queue" to ok("[]"),
        "/app/v1/api/chat_api/get_room_ranking" to ok("""{"rows":[]}"""), "/app/v2/live/score/details" to ok("[]"),
        "/app/v2/live/micpos/sign/in" to ok(), "/app/v2/live/micpos/sign/out" to ok(),
    )

    /** Enters room 88 as user [me]; the owner (1001) creates it, anyone else joins the existing group. */
    private fun enter(app: AppDriver, me: String = "1001", create: Boolean = me == "1001"): ILiveRoomActivity<*> {
        app.loggedIn(me)
        if (!create) TRTCVoiceRoom.sharedInstance(app.app).apply {
            // the owner made the room (9 free seats) before
            login(0, "1001", "s", null)
            createRoom(88, TRTCVoiceRoomDef.RoomParam().apply { seatCount = 9 }, null)
            exitRoom(null)
        }
        shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val intent = Intent(app.app, ChatLiveRoomActivity::class.java).putExtra("key_room_id", "88")
            .putExtra("key_room_name", "派对").putExtra("key_init_create_room", create)
        val room = app.open(intent) as ILiveRoomActivity<*>
        app.settle()
        return room
    }

    private fun room(vararg extra: Pair<String, String>) = AppDriver(AppDriver.dataWith(*roomData, *extra))

    @Before
    fun reset() = IMCloud.reset()

    @Test
    fun ownerEntersNewRoomAndTakesOwnerSeat() {
        room().use { app ->
            val room = enter(app)
            assertEquals(listOf("1001"), IMCloud.getGroupMembers("88"))
            val paths = app.server.requests().joinToString("\n")
            for (p in listOf("/live/voice/detail", "/live/enter", "/live/punish/check", "/live/room/mgr", "/live/mic/queue"))
                assertTrue(p, paths.contains(p))
            assertTrue(app.screen(), app.screen().contains("派对"))
            room.findViewById<View>(R.id.tv_request_mic_seat).performClick()
            app.settle()
            println(app.screen())
        }
    }

    /** Clicks the view showing [text] in the latest dialog. */
    private fun tapDialog(app: AppDriver, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        app.settle()
    }

    private fun msgs(room: Activity) = (room.findViewById<RecyclerView>(R.id.rv_msg_content).adapter as BaseQuickAdapter<*, *>)
        .data.joinToString("|") { (it as IMMsgEntity).content ?: "" }

    private fun push(code: String, tuid: String, msg: String) {
        val data = """{"event_code":"$code","tuids":["$tuid"],"message":${JSONObject.quote(msg)}}"""
        IMCloud.joinGroup("admin", "88")
        IMCloud.sendAs("admin", null, "88", V2TIMManager.getMessageManager().createCustomMessage(data.toByteArray()))
    }

    @Test
    fun audienceTakesSeatChatsAndObeysMuteAndKick() {
        room().use { app ->
            val room = enter(app, "2002")
            assertTrue(IMCloud.getGroupMembers("88")!!.contains("2002"))
            // take the free seat 1
            room.findViewById<View>(R.id.v_seat_01).findViewById<View>(R.id.fl_avatar_container).performClick()
            app.settle()
            tapDialog(app, "确定")
            assertEquals("上麦成功", ShadowToast.getTextOfLatestToast())
            assertTrue(app.server.requests().any { it.contains("/live/micpos/sign/in") && it.contains("2002") })
            assertEquals("下麦", room.findViewById<TextView>(R.id.tv_request_mic_seat).text.toString())
            // text
            app.click(R.id.ll_msg_input_label)
            room.findViewById<EditText>(R.id.et_input_message).setText("大家好")
            room.findViewById<View>(R.id.tv_submit).performClick(); app.settle()
            assertEquals("发送成功", ShadowToast.getTextOfLatestToast())
            assertTrue(msgs(room).contains("大家好"))
            // served mute: sending is refused with the deadline dialog
            val deadline = System.currentTimeMillis() / 1000 + 3600
            push("10000", "2002", """{"deadline":$deadline,"enforced":{"uid":2002,"nickname":"小明"}}""")
            app.settle()
            assertTrue(msgs(room).contains("被禁言"))
            ShadowToast.reset()
            (room as VoiceRoomTextInputView.OnTextSendListener).onTextSend("再说一句")
            app.advance(Duration.ofSeconds(1))
            assertEquals(null, ShadowToast.getTextOfLatestToast())
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            // served kick: the room is left
            push("10001", "2002", """{"deadline":$deadline,"enforced":{"uid":2002,"nickname":"小明"}}""")
            app.settle()
            assertTrue(room.isFinishing)
            assertTrue(app.server.requests().any { it.contains("/live/leave") })
            assertFalse(IMCloud.getGroupMembers("88")!!.contains("2002"))
        }
    }

    @Test
    fun backMinimisesToFloatWindowOrExits() {
        room().use { app ->
            ShadowSettings.setCanDrawOverlays(true)
            val room = enter(app, "2002")
            room.onBackPressed(); app.settle()
            assertTrue(room.isFinishing)
            val service = shadowOf(app.app).nextStartedService
            assertEquals(VoiceFloatService::class.java.name, service.component!!.className)
            assertEquals("88", VoiceRoomManager.get().mLastRoomId)
            // without the permission: asked once, refusing leaves the room
            ShadowSettings.setCanDrawOverlays(false)
            VoiceRoomManager.get().hasAskPermission = false
            val again = enter(app, "2002")
            assertEquals(null, VoiceRoomManager.get().mLastRoomId)
            again.onBackPressed(); app.settle()
            tapDialog(app, "取消")
            assertTrue(again.isFinishing)
            assertTrue(app.server.requests().any { it.contains("/live/leave") })
        }
    }

    @Test
    fun createRoomOpensItAsNew() {
        AppDriver(AppDriver.dataWith(
            "/app/v1/api/chat_api/get_chat_info_by_uid" to ok(),
            "/app/v1/api/chat_api/get_voice_type" to ok("""[{"id":"3","name":"交友"}]"""),
            "/app/v1/api/voice_api/get_voice_bg" to """{"code":1,"voice_bg_list":[{"id":"1","image":"http://x/bg.png"}]}""",
            "/app/v1/api/chat_api/is_can_chat" to ok(),
            "/app/v1/api/chat_api/start_chatroom" to ok("""{"room_id":"88","title":"t","avatar":"a"}"""),
        )).use { app ->
            app.loggedIn()
            val create = app.open(Intent(app.app, VoiceLiveCreateActivity::class.java))
            app.click(R.id.ll_selected_voice_type)
            val typeRv = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_content)
            typeRv.measure(0, 0); typeRv.layout(0, 0, 1000, 1000)
            typeRv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            app.click(R.id.ll_selected_background)
            val bgIntent = shadowOf(create).nextStartedActivityForResult
            val bg = app.open(bgIntent.intent)
            val bgRv = bg.findViewById<RecyclerView>(R.id.rv_content)
            bgRv.measure(0, 0); bgRv.layout(0, 0, 1000, 1000)
            bgRv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            app.click(R.id.tv_submit)
            shadowOf(create).receiveResult(bgIntent.intent, Activity.RESULT_OK, shadowOf(bg).resultIntent)
            create.findViewById<EditText>(R.id.et_title).setText("我的房间")
            create.findViewById<IKCheckBox>(R.id.cb_live_agreement).performClick()
            create.findViewById<android.view.View>(R.id.tv_submit).performClick()
            app.settle()
            val req = app.server.requests().first { it.contains("start_chatroom") }
            assertTrue(req, req.contains("我的房间") && req.contains("http://x/bg.png") && req.contains("type=3"))
            val next = shadowOf(create).nextStartedActivity
            assertEquals(ChatLiveRoomActivity::class.java.name, next.component!!.className)
            assertEquals("88", next.getStringExtra("key_room_id"))
            assertTrue(next.getBooleanExtra("key_init_create_room", false))
        }
    }
}
