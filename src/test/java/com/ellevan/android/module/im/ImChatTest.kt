/*
 * Robolectric tests of the IM screens: the conversation list on the message tab, the chat screen
 * with its header, banner, text and gift sending, order cards, calls, chat settings, customer
 * service, and the push token. IMCloud is reset before each test and is used to add users, deliver
 * messages as user 2002 and read block lists. history() and lastInList() read stored messages back
 * through V2TIMManager. start() logs user 1001 in, calls the application's consent hook and
 * registers 2002; every test runs inside use. rows(), texts() and byText() lay out and search view
 * trees so assertions can read what the chat UI shows.
 */
package com.ellevan.android.module.im

import com.ellevan.android.ok
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.EllevanApplication
import com.ellevan.android.R
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.module.im.chat.ElleVanChatActivity
import com.ellevan.android.module.order.ui.PlayOrderDetailActivity
import com.ellevan.android.utils.IKGlobalConfig
import com.tencent.imsdk.v2.IMCloud
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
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
class ImChatTest {
    companion object {
        const val V1 = "/app/v1/api"
        /**
         * mutual fills mutual_attention: the call test passes 0 to get the refusal toast and 1 to
         * be let through. Other tests pass 0.
         */
        fun userInfo(mutual: Int) = "$V1/user_api/get_other_user_info" to
            ok("""{"id":2002,"user_nickname":"Alice","sex":2,"age":20,"is_online":1,"is_attention":0,"mutual_attention":$mutual}""")
        /**
         * This is the custom payload of an order card with orderID 77 and orderStatus "1". The
         * order test also sends it with the status changed to "2".
         */
        const val ORDER = """{"businessID":"TUIOrderInfoCellBussinessID","orderID":77,"orderStatus":"1","gameName":"王者","buyCount":"2","buyUnit":"局"}"""
    }

    /**
     * An EventBus subscriber that records every OrderTypeIMEventMsg it receives, in arrival order.
     */
    class OrderEvents {
        val got = mutableListOf<com.ellevan.android.event.order.OrderTypeIMEventMsg>()
        @org.greenrobot.eventbus.Subscribe
        fun on(e: com.ellevan.android.event.order.OrderTypeIMEventMsg) { got += e }
    }

    /**
     * JUnit runs this before each test, so every test starts from IMCloud.reset() before start()
     * adds user 2002.
     */
    @Before
    fun reset() = IMCloud.reset()

    /** Logs 1001 in as the app does at start (cached user, consent given); Alice (2002) is known to the IM. */
    private fun start(vararg files: Pair<String, String>): AppDriver {
        val app = AppDriver(AppDriver.dataWith(*files)).loggedIn()
        (app.app as EllevanApplication).onProvacyAgress()
        // User 2002 is registered with an empty third argument; conversations and the chat header
        // refer to this id.
        IMCloud.putUser("2002", "Alice", "")
        return app
    }

    private fun text(s: String) = V2TIMManager.getMessageManager().createTextMessage(s)
    /**
     * The payload is stored as the string's bytes, and tests read it back with
     * String(customElem.data).
     */
    private fun custom(s: String) = V2TIMManager.getMessageManager().createCustomMessage(s.toByteArray())

    private fun rows(rv: RecyclerView): List<View> {
        // The RecyclerView has no window here, so it is measured and laid out at a fixed 1080 by
        // 6000 size to create its rows. The tall height leaves room for every row of these short
        // conversations.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        // Children are returned in layout order, so last() is the bottom, newest row.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * A hidden view yields an empty string only when its root is attached to a window; otherwise
     * its texts are read whatever isShown says. Each TextView text is followed by a space, so "a"
     * and "b" give "a b ".
     */
    private fun texts(v: View): String = if (!v.isShown && v.parent != null && v.rootView.isAttachedToWindow) "" else if (v is TextView) v.text.toString() + " "
        else if (v is ViewGroup) (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) } else ""

    /**
     * Depth-first search that returns the first TextView whose text equals s exactly, or null.
     */
    private fun byText(v: View, s: String): View? = if (v is TextView && v.text.toString() == s) v
        else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { byText(v.getChildAt(it), s) } else null

    /**
     * Takes the first ChatView under the decor view and casts its child at index 1 to the message
     * list. The cast fails if that child is something else, and !! fails when there is no
     * ChatView.
     */
    private fun messageList(chat: Activity) = chat.window.decorView.let { d ->
        fun find(v: View): RecyclerView? = if (v is ChatView) v.getChildAt(1) as RecyclerView else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) } else null
        find(d)!!
    }

    /** The logged-in user's history with peer, oldest first. */
    private fun history(peer: String): List<V2TIMMessage> {
        // out is read as soon as the call returns, so only a callback run synchronously fills it;
        // on error the list stays empty.
        var out: List<V2TIMMessage> = emptyList()
        // Asks for up to 50 messages starting from the newest (null last message); they arrive
        // newest first, hence the reversal.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, 50, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) { out = t.reversed() }
            override fun onError(code: Int, desc: String?) {}
        })
        return out
    }

    private fun lastInList(): V2TIMMessage? {
        var out: V2TIMMessage? = null
        V2TIMManager.getConversationManager().getConversationList(0, 10, object : V2TIMValueCallback<V2TIMConversationResult> {
            // Returns the last message of the first of up to 10 conversations, or null when there
            // are none.
            override fun onSuccess(t: V2TIMConversationResult) { out = t.conversationList.firstOrNull()?.lastMessage }
            override fun onError(code: Int, desc: String?) {}
        })
        return out
    }

    private fun openChat(app: AppDriver, uid: String = "2002") = app.open(ElleVanChatActivity.getIntent(app.app, uid))

    @Test
    fun messageTabListsConversationsAndOpensTheChat() {
        start().use { app ->
            IMCloud.sendAs("2002", "1001", null, text("你好"))
            // Index 2 selects the message tab.
            val main = app.open(MainActivity.getIntentByPageIndex(app.app, 2))
            val rv = main.findViewById<RecyclerView>(R.id.rv_conversation)
            val row = rows(rv).single()
            // The row shows the sender's name, the last text and an unread count of 1; the row
            // text doubles as the failure message.
            assertTrue(texts(row), texts(row).contains("Alice") && texts(row).contains("你好") && texts(row).contains("1"))
            IMCloud.sendAs("2002", "1001", null, text("在吗"))
            app.settle(100)
            // single() also checks that the second message updates the existing row rather than
            // adding a new one.
            assertTrue(texts(rows(rv).single()).contains("在吗"))
            app.click(R.id.tv_open_notify)
            // Enabling notifications opens the app's details page in system settings.
            assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)
            app.click(R.id.tv_close_notify)
            assertEquals(View.GONE, main.findViewById<View>(R.id.ll_message_notify_container).visibility)
            rows(rv).single().performClick()
            assertEquals(ElleVanChatActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun chatShowsHeaderBannerAndSendsTextAndGift() {
        // Canned answers for the peer's profile, player list, follow, gift list, gift wall, a
        // wallet with 100 coins, and the gift send. The only gift costs 10.
        start(userInfo(0),
            "$V1/playwith_api/get_player_list" to ok("""[{"id":5,"uid":2002,"game_name":"王者荣耀","price":"20","order_type":"局"}]"""),
            "$V1/personal_api/click_attention" to """{"code":1,"msg":"","follow":1}""",
            "$V1/gift_api/get_gift_list" to """{"code":1,"msg":"","list":[{"id":9,"name":"玫瑰","coin":"10","coin_type":1}]}""",
            "$V1/gift_api/moral" to ok("""[]"""),
            "$V1/wallet_api/get_info" to ok("""{"user_info":{"coin":100,"friend_coin":0}}"""),
            "$V1/gift_api/send_gift_giving" to ok("""{"prop_icon":""}""")).use { app ->
            val chat = openChat(app)
            val screen = app.screen()
            assertTrue(screen, screen.contains("Alice") && screen.contains("在线") && screen.contains("王者荣耀") && screen.contains("找ta开黑"))
            // Opening the chat also requests pair_orders with buyer_uid 1001.
            assertTrue(app.server.requests().any { it.startsWith("POST $V1/user_order_api/pair_orders") && it.contains("buyer_uid=1001") })
            // follow
            app.click(R.id.tv_attention)
            assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
            assertTrue(app.server.requests().any { it.startsWith("POST $V1/personal_api/click_attention") && it.contains("id=2002") })
            // text
            val root = chat.window.decorView
            (root.findViewById<View>(R.id.fl_content) as ViewGroup).let { content ->
                fun edit(v: View): EditText? = if (v is EditText) v else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { edit(v.getChildAt(it)) } else null
                // The input box is the first EditText found under fl_content.
                edit(content)!!.setText("晚上开黑吗")
            }
            byText(root, "发送")!!.performClick()
            app.settle(100)
            // The sent text must be the newest message stored with 2002.
            assertEquals("晚上开黑吗", history("2002").last().textElem.text)
            assertTrue(texts(messageList(chat)).contains("晚上开黑吗"))
            // gift: sheet, choose, send
            byText(root, "礼物")!!.performClick()
            app.settle()
            val sheet = ShadowDialog.getLatestDialog()
            val wall = sheet.findViewById<RecyclerView>(R.id.rv_gift_wall)
            // The first gift in the wall is chosen, then tv_submit sends it with type=2 to user
            // 2002.
            rows(wall).first().performClick()
            sheet.findViewById<View>(R.id.tv_submit).performClick()
            app.settle()
            assertTrue(app.server.requests().any { it.startsWith("POST $V1/gift_api/send_gift_giving") && it.contains("type=2") && it.contains("to_user_id=2002") })
            // After the send, a custom message carrying the gift business id and gift name is the
            // newest message in history. It also becomes the conversation's last message.
            val gift = String(history("2002").last().customElem.data)
            assertTrue(gift, gift.contains("TUIGiftCellBussinessID") && gift.contains("玫瑰"))
            assertEquals(gift, String(lastInList()!!.customElem.data))
            assertTrue(texts(messageList(chat)).contains("送出 玫瑰"))
        }
    }

    @Test
    fun orderCardIsShownAndOpensTheOrder() {
        start(userInfo(0)).use { app ->
            IMCloud.sendAs("2002", "1001", null, custom(ORDER))
            val chat = openChat(app)
            val list = messageList(chat)
            val card = rows(list).last()
            // Status "1" renders as the invitation line, plus the game name joined to buyCount and
            // buyUnit.
            assertTrue(texts(card), texts(card).contains("收到开黑邀请") && texts(card).contains("王者 2局"))
            card.findViewById<View>(R.id.order_frame).performClick()
            val next = shadowOf(chat).nextStartedActivity
            assertEquals(PlayOrderDetailActivity::class.java.name, next.component!!.className)
            // orderID 77 reaches the detail screen as a string extra.
            assertEquals("77", next.getStringExtra("key_order_id"))
            // a card arriving while the chat is open joins the list and reloads the banner's orders
            val pairs = { app.server.requests().count { it.contains("/user_order_api/pair_orders") } }
            val before = pairs()
            // The replace changes only orderStatus, the one value in ORDER quoted as "1".
            IMCloud.sendAs("2002", "1001", null, custom(ORDER.replace("\"1\"", "\"2\"")))
            app.advance(java.time.Duration.ofMillis(1100))
            assertTrue(texts(rows(list).last()).contains("对方已接受邀请"))
            // Besides joining the list, the new card must cause at least two more pair_orders
            // requests than before it arrived.
            assertTrue(app.waitFor { pairs() >= before + 2 })
        }
    }

    @Test
    fun callsNeedMutualFollowNoBlockAndTheSwitch() {
        // The switch is a global field: with it off, the voice button must be absent or hidden.
        // The method sets it back to false at the end.
        IKGlobalConfig.mIs1v1VoiceSwitch = false
        start(userInfo(0)).use { app ->
            assertEquals(null, byText(openChat(app).window.decorView, "语音")?.takeIf { it.isShown })
        }
        IKGlobalConfig.mIs1v1VoiceSwitch = true
        start(userInfo(0)).use { app ->
            byText(openChat(app).window.decorView, "语音")!!.performClick()
            // With the switch on but no mutual follow, the call is refused by a toast.
            assertEquals("需要互相关注才可进行语音/视频通话！", ShadowToast.getTextOfLatestToast())
        }
        start(userInfo(1)).use { app ->
            val root = openChat(app).window.decorView
            ShadowToast.reset()
            byText(root, "视频")!!.performClick()
            assertEquals(null, ShadowToast.getTextOfLatestToast()) // the call kit answered success
            // Alice blocks 1001: the call kit answers 20007
            V2TIMManager.getInstance().login("2002", "s", null)
            V2TIMManager.getFriendshipManager().addToBlackList(listOf("1001"), null)
            V2TIMManager.getInstance().login("1001", "s", null)
            // The clock is advanced one second before each further tap on the call buttons.
            app.advance(java.time.Duration.ofSeconds(1))
            byText(root, "视频")!!.performClick()
            assertEquals("您在对方黑名单中,无法进行语音/视频通话！", ShadowToast.getTextOfLatestToast())
            // Now each user blocks the other, and the toast names 1001's own list, so that message
            // is shown when both lists apply.
            V2TIMManager.getFriendshipManager().addToBlackList(listOf("2002"), null)
            app.advance(java.time.Duration.ofSeconds(1))
            byText(root, "语音")!!.performClick()
            assertEquals("该用户在您黑名单中，无法进行语音/视频通话！", ShadowToast.getTextOfLatestToast())
        }
        IKGlobalConfig.mIs1v1VoiceSwitch = false
    }

    @Test
    fun chatSettingsBlockUnblockAndClearHistory() {
        // Both block endpoints answer with a null payload wrapped by ok().
        start(userInfo(0), "$V1/personal_api/black_user" to ok("null"), "$V1/personal_api/cancel_black" to ok("null")).use { app ->
            IMCloud.sendAs("2002", "1001", null, text("旧消息"))
            val chat = openChat(app)
            app.click(R.id.iv_chat_setting)
            // setting is the activity started by the settings icon; the report check reads its
            // next started activity.
            val setting = app.follow()!!
            assertTrue(app.screen(), app.screen().contains("Alice"))
            // The first tap blocks 2002 both in IMCloud for 1001 and on the server with
            // to_user_id. The second tap, one second later, unblocks it with dest_user_id.
            app.click(R.id.iv_black_switch)
            assertTrue(IMCloud.isInBlackList("1001", "2002"))
            assertTrue(app.server.requests().any { it.startsWith("POST $V1/personal_api/black_user") && it.contains("to_user_id=2002") })
            app.advance(java.time.Duration.ofSeconds(1))
            app.click(R.id.iv_black_switch)
            assertTrue(!IMCloud.isInBlackList("1001", "2002"))
            assertTrue(app.server.requests().any { it.startsWith("POST $V1/personal_api/cancel_black") && it.contains("dest_user_id=2002") })
            app.click(R.id.tv_delete_record)
            // The deletion is confirmed by the dialog button found by its label.
            byText(ShadowDialog.getLatestDialog().window!!.decorView, "删除")!!.performClick()
            app.settle(100)
            assertEquals("删除聊天记录成功", ShadowToast.getTextOfLatestToast())
            assertTrue(history("2002").isEmpty())
            // Deleting empties the stored history and also removes the old text from the open
            // chat's list.
            assertTrue(!texts(messageList(chat)).contains("旧消息"))
            app.click(R.id.ll_report_container)
            assertTrue(shadowOf(setting).nextStartedActivity.component!!.className.endsWith("ReportActivity"))
        }
    }

    @Test
    fun customerServiceChatUsesTheConfiguredId() {
        start().use { app ->
            com.ellevan.android.net.bean.config.ConfigModel.saveInitData(
                com.google.gson.Gson().fromJson("""{"custom_service_qq":"10001"}""", com.ellevan.android.net.bean.config.ConfigModel::class.java))
            val main = app.open(MainActivity.getIntentByPageIndex(app.app, 2))
            com.ellevan.android.manager.IKIMManager.getInstance().openEllevanServiceChatActivity(main)
            val chat = shadowOf(main).nextStartedActivity
            // The chat target travels as a serialized ChatInfo under "chatInfo".
            val info = chat.getSerializableExtra("chatInfo") as com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
            assertEquals("10001", info.id)
            // blank and own ids are refused
            com.ellevan.android.manager.IKIMManager.getInstance().openImChatActivity(main, "1001")
            assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast())
            // An empty ConfigModel leaves no service id, so the service chat is refused with a
            // toast.
            com.ellevan.android.net.bean.config.ConfigModel.saveInitData(com.ellevan.android.net.bean.config.ConfigModel())
            com.ellevan.android.manager.IKIMManager.getInstance().openEllevanServiceChatActivity(main)
            assertEquals("用户不存在", ShadowToast.getTextOfLatestToast())
            // The earlier started intent was consumed above, so null shows that neither refused
            // call started an activity.
            assertEquals(null, shadowOf(main).nextStartedActivity)
        }
    }

    @Test
    fun orderCardOverImBecomesAnOrderEventAndPushTokenIsRegistered() {
        start().use { app ->
            val sub = OrderEvents()
            // The subscriber is registered before the messages arrive and unregistered in finally,
            // so it never stays on the default bus even when the assertion fails.
            org.greenrobot.eventbus.EventBus.getDefault().register(sub)
            try {
                // A gift payload is sent first; only the order card becomes an event, so the list
                // holds just 77.
                IMCloud.sendAs("2002", "1001", null, custom("""{"businessID":"TUIGiftCellBussinessID"}"""))
                IMCloud.sendAs("2002", "1001", null, custom(ORDER))
                assertEquals(listOf(77), sub.got.map { it.data?.orderID })
            } finally {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(sub)
            }
            // A new push token must end up in the IM offline push config.
            com.ellevan.android.firebase.MyFirebaseMessageService().onNewToken("fcm-token")
            assertEquals("fcm-token", IMCloud.getOfflinePushConfig()!!.token)
        }
    }
}
