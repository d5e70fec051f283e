/*
 * Robolectric tests that drive the voice room screens against the path-to-reply table ROOM_DATA
 * and the IMCloud group state, and check what the app sends and shows. room() builds an AppDriver
 * from ROOM_DATA plus a test's extra endpoint replies. enterRoom logs a user in, seeds the owner's
 * group when that user only joins, and opens the room activity. Tests then click views or tap
 * dialog texts through tapDialog, settling after each step. They assert on the recorded request
 * strings, toasts, views and IMCloud members or attributes. Each test calls enterRoom before
 * touching room views, because the room only exists once the activity is open.
 */
package com.ellevan.android.module.voiceroom

import com.ellevan.android.ok
import android.app.Activity
import android.content.Intent
import org.robolectric.util.ReflectionHelpers
import com.ellevan.android.module.accompany.resetClickGuard
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.voiceroom.ui.VoiceLiveBgSelectActivity
import com.ellevan.android.module.voiceroom.ui.VoiceLiveCreateActivity
import com.ellevan.android.module.voiceroom.ui.VoiceLiveCommActivity
import com.ellevan.android.module.voiceroom.ui.live.ChatLiveRoomActivity
import com.ellevan.base.ui.widget.IKCheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.ellevan.android.module.voiceroom.ui.LiveRankListActivity
import android.media.MediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import com.tencent.trtc.TRTCCloud
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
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
import com.google.gson.Gson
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

/** Room 88 as the API stand-in serves it. */
internal val ROOM_DATA = arrayOf(
    "/app/v2/live/voice/detail" to ok("""{"id":"88","title":"派对","user_id":"1001","voice_type":1,"score_switch":1,"is_autosm":0,"playway":"欢迎"}"""),
    "/app/v2/live/enter" to ok(), "/app/v2/live/leave" to ok(), "/app/v2/live/punish/check" to ok(),
    "/app/v2/live/room/mgr" to ok("[]"), "/app/v2/live/mic/queue" to ok("[]"),
    "/app/v1/api/chat_api/get_room_ranking" to ok("""{"rows":[]}"""), "/app/v2/live/score/details" to ok("[]"),
    "/app/v2/live/micpos/sign/in" to ok(), "/app/v2/live/micpos/sign/out" to ok(),
)

/** A free seat (or [user]'s) as the room keeps it in its group attribute. */
internal fun seat(user: String?) = Gson().toJson(TRTCVoiceRoomDef.SeatInfo().apply { isMicFreeDom = true; userId = user; status = if (user == null) 0 else 1 })

/** Enters room 88 on [cls] as user [me]; the owner (1001) creates it, anyone else joins the existing group. */
internal fun AppDriver.enterRoom(me: String = "1001", cls: Class<*> = ChatLiveRoomActivity::class.java, create: Boolean = me == "1001"): ILiveRoomActivity<*> {
    // The login comes first so that every later request and group action belongs to me.
    loggedIn(me)
    // create is true only when me is "1001", so any other user joins a group that must already
    // exist with the owner's seats.
    if (!create) {
        // the owner made the room (9 free seats) on its own phone before and took seat 2
        IMCloud.putUser("1001", "user1001", null)
        // Group 88 is created by 1001, so when 2002 joins it is a member beside the owner.
        IMCloud.createGroup("1001", "88")
        // Writes nine attributes, seat0 to seat8. Only it == 2 gets seat("1001") with status 1,
        // and the other eight are seat(null) with status 0. This is why the audience test first
        // sees "user1001" on seat 2.
        IMCloud.setGroupAttributes("1001", "88", (0 until 9).associate { "seat$it" to seat(if (it == 2) "1001" else null) }, true)
    }
    // The microphone permission is granted before open, so the activity already holds it when it
    // starts.
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    // The room id, name and create flag go in as extras. The same keys are used in the switch and
    // create tests.
    val intent = Intent(app, cls).putExtra("key_room_id", "88")
        .putExtra("key_room_name", "派对").putExtra("key_init_create_room", create)
    // The cast lets callers use room methods such as onShowSendGiftSheet or onBackPressed
    // whichever cls was opened.
    val room = open(intent) as ILiveRoomActivity<*>
    // Settling before return lets the entry requests and group joins finish before a test makes
    // assertions.
    settle()
    return room
}

@RunWith(RobolectricTestRunner::class)
class VoiceRoomTest {

    /**
     * A test's extra pairs are passed after ROOM_DATA's entries in the same dataWith call.
     */
    private fun room(vararg extra: Pair<String, String>) = AppDriver(AppDriver.dataWith(*ROOM_DATA, *extra))

    /**
     * Clears IMCloud before each test. Tests assert exact membership, for example listOf("1001"),
     * and enterRoom creates group 88 again each time.
     */
    @Before
    fun reset() = IMCloud.reset()

    @Test
    fun ownerCreatesTrtcRoomFollowsItAndOpensItsRank() {
        room("/app/v1/api/chat_api/add_voice_atten" to ok()).use { app ->
            val room = app.enterRoom()
            // When the owner creates the room, it is the only member of group 88.
            assertEquals(listOf("1001"), IMCloud.getGroupMembers("88"))
            val paths = app.server.requests().joinToString("\n")
            // Each path is matched as a substring of the joined request log, so it only has to
            // appear in some request.
            for (p in listOf("/live/voice/detail", "/live/enter", "/live/punish/check", "/live/room/mgr", "/live/mic/queue"))
                assertTrue(p, paths.contains(p))
            assertTrue(app.screen(), app.screen().contains("派对"))
            app.click(R.id.tv_room_atten)
            assertTrue(app.server.requests().any { it.contains("add_voice_atten") && it.contains("rid=88") })
            app.click(R.id.ll_room_top_rank_container)
            // The rank screen is only recorded as started. It is taken from the shadow's
            // started-activity queue and opened through the driver so its ranking request, with
            // limit=50, is actually made.
            val rank = shadowOf(room).nextStartedActivity
            assertEquals(LiveRankListActivity::class.java.name, rank.component!!.className)
            app.open(rank)
            assertTrue(app.server.requests().any { it.contains("get_room_ranking") && it.contains("limit=50") })
        }
    }

    @Test
    fun legacyRoomScreenOpens() {
        room().use { app ->
            app.loggedIn()
            shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
            // This screen is opened through its own getIntent with the create flag set, not
            // through enterRoom.
            app.open(VoiceLiveCommActivity.getIntent(app.app, "88", "派对", isInitCreateRoom = true))
            assertTrue(app.server.requests().any { it.contains("/live/voice/detail") })
            assertTrue(app.screen(), listOf("派对", "ID:88", "收藏").all { app.screen().contains(it) })
            // the owner takes the host seat and leaves it: the seat is signed out
            app.current!!.findViewById<View>(R.id.seatview_layout).findViewById<View>(R.id.fl_avatar_container).performClick(); app.settle()
            // Taking the host seat is confirmed in a dialog before the seat button changes to
            // leaving.
            tapDialog(app, "确定")
            // resetClickGuard is called before the second click, which follows the first within
            // the same instant.
            resetClickGuard(); app.click(R.id.tv_request_mic_seat)
            tapDialog(app, "下麦")
            assertTrue(app.server.requests().any { it.contains("/live/micpos/sign/out") })
        }
    }

    @Test
    fun roomOpenedAgainForAnotherRoomSwitchesToIt() {
        // Room 99 gets its own detail reply, with 3003 as owner, so 1001 is audience there.
        room("/app/v2/live/voice/detail@room_id=99" to ok("""{"id":"99","title":"夜聊","user_id":"3003","voice_type":1}""")).use { app ->
            val room = app.enterRoom()
            // Group 99 must exist before the room switches to it.
            IMCloud.createGroup("3003", "99")
            val next = Intent(app.app, ChatLiveRoomActivity::class.java).putExtra("key_room_id", "99").putExtra("key_room_name", "夜聊")
            // Activity.onNewIntent is protected, so it is called by reflection on the open room
            // instance.
            ReflectionHelpers.callInstanceMethod<Unit>(room, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent::class.java, next))
            app.settle()
            assertTrue(app.screen(), app.screen().contains("ID:99") && app.screen().contains("夜聊"))
            assertTrue(app.server.requests().any { it.contains("/live/enter") && it.contains("room_id=99") })
            // the owner of room 88 is an audience member in room 99
            assertTrue(room.findViewById<View>(R.id.tv_request_mic_seat).isShown)
        }
    }

    /** Clicks the view showing [text] in the latest dialog. */
    private fun tapDialog(app: AppDriver, text: String, root: View = ShadowDialog.getLatestDialog().window!!.decorView) {
        // The dialog is measured at exactly 1080 wide and at most 1920 high, then laid out. A
        // RecyclerView inside it creates no row views until it is laid out, so without this find
        // could not see row texts.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 1080, root.measuredHeight)
        // Depth-first search for the first TextView whose text equals text exactly. It returns
        // null when nothing matches, and the !! that follows then fails the test.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(root)!!
        // a list row answers the click on its item view
        while (v.parent is View && v.parent !is RecyclerView && !v.hasOnClickListeners()) v = v.parent as View
        (if (v.parent is RecyclerView || v.hasOnClickListeners()) v else find(root)!!).performClick()
        // Settling lets the click's requests, dialogs and toasts finish before the caller asserts.
        app.settle()
    }

    /**
     * Joins message contents with "|", with null content as "", so a contains check finds any
     * message text.
     */
    private fun msgs(room: Activity) = (room.findViewById<RecyclerView>(R.id.rv_msg_content).adapter as BaseQuickAdapter<*, *>)
        .data.joinToString("|") { (it as IMMsgEntity).content ?: "" }

    private fun push(code: String, tuid: String, msg: String) {
        // message is a JSON string that holds JSON. JSONObject.quote escapes msg, for example its
        // quotes become \", so the outer object still parses.
        val data = """{"event_code":"$code","tuids":["$tuid"],"message":${JSONObject.quote(msg)}}"""
        // admin joins group 88 before sending to it.
        IMCloud.joinGroup("admin", "88")
        // The event is sent as a custom message whose bytes are the JSON above.
        IMCloud.sendAs("admin", null, "88", V2TIMManager.getMessageManager().createCustomMessage(data.toByteArray()))
    }

    @Test
    fun audienceTakesSeatChatsAndObeysMuteAndKick() {
        room().use { app ->
            val room = app.enterRoom("2002")
            assertTrue(IMCloud.getGroupMembers("88")!!.contains("2002"))
            // the owner's seat 2 shows; when the owner leaves it on its phone, it shows free
            val seat2 = room.findViewById<View>(R.id.v_seat_02).findViewById<TextView>(R.id.tv_name)
            assertEquals("user1001", seat2.text.toString())
            // The owner frees seat 2 through the group attribute only, and the label falls back to
            // the seat's numbered name.
            IMCloud.setGroupAttributes("1001", "88", mapOf("seat2" to seat(null)), false); app.settle()
            assertEquals("2号麦", seat2.text.toString())
            // take the free seat 1
            room.findViewById<View>(R.id.v_seat_01).findViewById<View>(R.id.fl_avatar_container).performClick()
            app.settle()
            tapDialog(app, "确定")
            assertEquals("上麦成功", ShadowToast.getTextOfLatestToast())
            assertTrue(app.server.requests().any { it.contains("/live/micpos/sign/in") && it.contains("2002") })
            // Taking a seat writes the user's id into that seat's group attribute, here seat1.
            assertTrue(IMCloud.getGroupAttributes("88")!!["seat1"]!!.contains("2002"))
            assertEquals("下麦", room.findViewById<TextView>(R.id.tv_request_mic_seat).text.toString())
            // text
            app.click(R.id.ll_msg_input_label)
            room.findViewById<EditText>(R.id.et_input_message).setText("大家好")
            room.findViewById<View>(R.id.tv_submit).performClick(); app.settle()
            assertEquals("发送成功", ShadowToast.getTextOfLatestToast())
            assertTrue(msgs(room).contains("大家好"))
            // served mute: sending is refused with the deadline dialog
            val deadline = System.currentTimeMillis() / 1000 + 3600
            // Event 10000 aimed at 2002 mutes it, and a notice containing "被禁言" is added to the
            // message list.
            push("10000", "2002", """{"deadline":$deadline,"enforced":{"uid":2002,"nickname":"小明"}}""")
            app.settle()
            assertTrue(msgs(room).contains("被禁言"))
            // The toast log is cleared so that a null latest toast afterwards proves that the
            // blocked send showed no toast.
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
    fun audienceQueuesForASeat() {
        room("/app/v2/live/mic/request" to ok()).use { app ->
            app.enterRoom("2002")
            app.click(R.id.tv_request_mic_seat)
            // Choosing a seat option reloads the mic queue for that position, here position=2.
            tapDialog(app, "老板麦位")
            assertTrue(app.server.requests().any { it.contains("/live/mic/queue") && it.contains("position=2") })
            tapDialog(app, "请求上麦")
            assertTrue(app.server.requests().any { it.contains("/live/mic/request") && it.contains("room_id=88") })
            assertEquals("申请已发出，请等待主播处理", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun backMinimisesToFloatWindowOrExits() {
        room().use { app ->
            ShadowSettings.setCanDrawOverlays(true)
            val room = app.enterRoom("2002")
            room.onBackPressed(); app.settle()
            assertTrue(room.isFinishing)
            val service = shadowOf(app.app).nextStartedService
            assertEquals(VoiceFloatService::class.java.name, service.component!!.className)
            assertEquals("88", VoiceRoomManager.get().mLastRoomId)
            // without the permission: asked once, refusing leaves the room
            ShadowSettings.setCanDrawOverlays(false)
            // The flag is reset so the next back asks for the overlay permission again.
            VoiceRoomManager.get().hasAskPermission = false
            val again = app.enterRoom("2002")
            // Entering the room again clears mLastRoomId.
            assertEquals(null, VoiceRoomManager.get().mLastRoomId)
            again.onBackPressed(); app.settle()
            // Refusing the permission dialog exits the room for real, so the leave request is
            // sent.
            tapDialog(app, "取消")
            assertTrue(again.isFinishing)
            assertTrue(app.server.requests().any { it.contains("/live/leave") })
            // granting it in the settings, which set no result, minimises
            VoiceRoomManager.get().hasAskPermission = false
            val third = app.enterRoom("2002")
            third.onBackPressed(); app.settle()
            tapDialog(app, "去授权")
            // The settings screen was started for a result. The permission is granted and then
            // RESULT_CANCELED is delivered, and the room still minimises.
            val settings = shadowOf(third).nextStartedActivityForResult
            ShadowSettings.setCanDrawOverlays(true)
            shadowOf(third).receiveResult(settings.intent, Activity.RESULT_CANCELED, null); app.settle()
            assertTrue(third.isFinishing)
            assertEquals("88", VoiceRoomManager.get().mLastRoomId)
        }
    }

    @Test
    fun hostEditsNoticeSwitchesAndClearsScoreAndClearsScreen() {
        room("/app/v1/api/chat_api/update_voice_info" to ok("""{"id":"88","title":"派对","playway":"新公告"}"""),
            "/app/v2/live/score/switch" to ok(), "/app/v2/live/score/clear" to ok()).use { app ->
            val room = app.enterRoom()
            app.click(R.id.iv_btm_more_operate)
            tapDialog(app, "房间公告")
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_content).setText("新公告")
            tapDialog(app, "修改")
            assertTrue(app.server.requests().any { it.contains("update_voice_info") && it.contains("play_way=新公告") && it.contains("room_id=88") })
            assertEquals("新公告", room.findViewById<TextView>(R.id.tv_float_notice_content).text.toString())
            app.click(R.id.iv_btm_more_operate)
            tapDialog(app, "关闭心动值")
            tapDialog(app, "关闭")
            assertTrue(app.server.requests().any { it.contains("/live/score/switch") && it.contains("switch=0") })
            assertEquals("关闭成功", ShadowToast.getTextOfLatestToast())
            app.click(R.id.iv_btm_more_operate)
            tapDialog(app, "开启心动值")
            tapDialog(app, "开启")
            app.click(R.id.iv_btm_more_operate)
            tapDialog(app, "清空心动值")
            tapDialog(app, "清空")
            assertTrue(app.server.requests().any { it.contains("/live/score/clear") })
            assertEquals("清空成功", ShadowToast.getTextOfLatestToast())
            app.click(R.id.iv_btm_more_operate)
            tapDialog(app, "清屏")
            tapDialog(app, "清空")
            // After the screen is cleared, exactly one entry remains in the message list.
            assertEquals(1, (room.findViewById<RecyclerView>(R.id.rv_msg_content).adapter as BaseQuickAdapter<*, *>).data.size)
        }
    }

    @Test
    fun audienceListOpensUserCardWhoseGiftIsPostedAndAnimated() {
        val dir = AppDriver.dataWith(*ROOM_DATA, "/app/v2/live/audiences" to ok("""[{"uid":"3003","nickname":"小红"}]"""),
            "/app/v1/api/user_api/get_other_user_info" to ok("""{"id":3003,"user_nickname":"小红","is_attention":0}"""),
            "/app/v1/api/gift_api/get_gift_list" to """{"code":1,"list":[{"id":7,"name":"火箭","coin":"10","coin_type":1,"svga":"http://x/rocket.svga"}]}""",
            "/app/v1/api/gift_api/moral" to ok("[]"),
            "/app/v1/api/wallet_api/get_info" to ok("""{"user_info":{"coin":5}}"""),
            "/app/v1/api/gift_api/reward_gift" to ok("""[{"to_user_id":"3003","to_user_name":"小红"}]"""))
        AppDriver(dir).use { app ->
            val wallet = java.io.File(dir, "app/v1/api/wallet_api/get_info.json")
            val room = app.enterRoom()
            app.click(R.id.tv_room_online_number)
            tapDialog(app, "小红")
            assertTrue(app.server.requests().any { it.contains("get_other_user_info") && it.contains("touid=3003") })
            tapDialog(app, "打赏")
            tapDialog(app, "火箭")
            tapDialog(app, "赠送")
            // 10 coins against a balance of 5: refused
            assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast())
            assertFalse(app.server.requests().any { it.contains("reward_gift") })
            // The served balance becomes 50, above the rocket's price of 10 coins, so the second
            // send goes through.
            wallet.writeText(wallet.readText().replace("5", "50"))
            ShadowDialog.getLatestDialog().dismiss()
            // The sheet is reopened for 3003 directly after the refused one is dismissed.
            room.onShowSendGiftSheet("3003"); app.settle()
            tapDialog(app, "火箭")
            app.advance(Duration.ofSeconds(1))
            tapDialog(app, "赠送")
            // The reward request carries the target user and the gift id 7 from the gift list
            // reply.
            assertTrue(app.server.requests().any { it.contains("reward_gift") && it.contains("to_user_ids=3003") && it.contains("gid=7") })
            // the full-screen animation played the gift's SVGA and, finished, hid itself
            app.advance(Duration.ofSeconds(5))
            val played = room.findViewById<SVGAImageView>(R.id.svga_gift_play).drawable as SVGADrawable
            // The drawable's video item keeps the gift's svga URL as its source.
            assertEquals("http://x/rocket.svga", played.videoItem.source)
            assertEquals(View.GONE, room.findViewById<View>(R.id.svga_gift_anim_layout).visibility)
        }
    }

    @Test
    fun hostOnSeatPlaysChosenMusic() {
        room("/app/v2/src/music/search" to ok("""[{"id":5,"name":"晴天","source_url":"http://x/sunny.mp3"}]""")).use { app ->
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("http://x/sunny.mp3", HashMap<String, String>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
            val room = app.enterRoom()
            // The owner takes the owner seat first, and the music is played from that seat.
            room.findViewById<View>(R.id.v_seat_owner).findViewById<View>(R.id.fl_avatar_container).performClick()
            app.settle()
            tapDialog(app, "确定")
            app.click(R.id.iv_btm_more_operate)
            tapDialog(app, "音效")
            tapDialog(app, "选择背景音乐")
            // The music list is requested with page_size=200.
            assertTrue(app.server.requests().any { it.contains("/src/music/search") && it.contains("page_size=200") })
            tapDialog(app, "播放")
            // The track is looked up under 5, the id of the chosen song in the search reply.
            val track = TRTCCloud.sharedInstance(app.app).audioEffectManager.tracks[5]!!
            assertEquals("http://x/sunny.mp3", track.param.path)
            // The track's path is the song's source_url, and it is published and playing.
            assertTrue(track.param.publish && !track.paused)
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
            // measure(0, 0) passes UNSPECIFIED specs, and layout then gives the list 1000 by 1000
            // so its first row view exists.
            typeRv.measure(0, 0); typeRv.layout(0, 0, 1000, 1000)
            typeRv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            app.click(R.id.ll_selected_background)
            // The background picker is started for a result. It is opened separately, and its
            // result intent is passed back to the create screen after the pick is submitted.
            val bgIntent = shadowOf(create).nextStartedActivityForResult
            val bg = app.open(bgIntent.intent)
            val bgRv = bg.findViewById<RecyclerView>(R.id.rv_content)
            bgRv.measure(0, 0); bgRv.layout(0, 0, 1000, 1000)
            bgRv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            app.click(R.id.tv_submit)
            shadowOf(create).receiveResult(bgIntent.intent, Activity.RESULT_OK, shadowOf(bg).resultIntent)
            create.findViewById<EditText>(R.id.et_title).setText("我的房间")
            // The agreement box is ticked before submit.
            create.findViewById<IKCheckBox>(R.id.cb_live_agreement).performClick()
            create.findViewById<android.view.View>(R.id.tv_submit).performClick()
            app.settle()
            val req = app.server.requests().first { it.contains("start_chatroom") }
            // The create request carries the typed title, the chosen background image and type=3,
            // the id of the chosen voice type.
            assertTrue(req, req.contains("我的房间") && req.contains("http://x/bg.png") && req.contains("type=3"))
            val next = shadowOf(create).nextStartedActivity
            assertEquals(ChatLiveRoomActivity::class.java.name, next.component!!.className)
            assertEquals("88", next.getStringExtra("key_room_id"))
            // The started room gets the room id from the start_chatroom reply and the create flag
            // set to true.
            assertTrue(next.getBooleanExtra("key_init_create_room", false))
        }
    }
}
