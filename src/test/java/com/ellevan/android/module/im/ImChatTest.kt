package com.ellevan.android.module.im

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
        fun ok(data: String) = """{"code":1,"msg":"","data":$data}"""
        fun userInfo(mutual: Int) = "$V1/user_api/get_other_user_info" to
            ok("""{"id":2002,"user_nickname":"Alice","sex":2,"age":20,"is_online":1,"is_attention":0,"mutual_attention":$mutual}""")
        const val ORDER = """{"businessID":"TUIOrderInfoCellBussinessID","orderID":77,"orderStatus":"1","gameName":"王者","buyCount":"2","buyUnit":"局"}"""
    }

    @Before
    fun reset() = IMCloud.reset()

    /** Logs 1001 in as the app does at start (cached user, consent given); Alice (2002) is known to the IM. */
    private fun start(vararg files: Pair<String, String>): AppDriver {
        val app = AppDriver(AppDriver.dataWith(*files)).loggedIn()
        (app.app as EllevanApplication).onProvacyAgress()
        IMCloud.putUser("2002", "Alice", "")
        return app
    }

    private fun text(s: String) = V2TIMManager.getMessageManager().createTextMessage(s)
    private fun custom(s: String) = V2TIMManager.getMessageManager().createCustomMessage(s.toByteArray())

    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun texts(v: View): String = if (!v.isShown && v.parent != null && v.rootView.isAttachedToWindow) "" else if (v is TextView) v.text.toString() + " "
        else if (v is ViewGroup) (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) } else ""

    private fun byText(v: View, s: String): View? = if (v is TextView && v.text.toString() == s) v
        else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { byText(v.getChildAt(it), s) } else null

    private fun messageList(chat: Activity) = chat.window.decorView.let { d ->
        fun find(v: View): RecyclerView? = if (v is RecyclerView) v else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) } else null
        find(d)!!
    }

    /** The logged-in user's history with peer, oldest first. */
    private fun history(peer: String): List<V2TIMMessage> {
        var out: List<V2TIMMessage> = emptyList()
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, 50, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) { out = t.reversed() }
            override fun onError(code: Int, desc: String?) {}
        })
        return out
    }

    private fun lastInList(): V2TIMMessage? {
        var out: V2TIMMessage? = null
        V2TIMManager.getConversationManager().getConversationList(0, 10, object : V2TIMValueCallback<V2TIMConversationResult> {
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
            val main = app.open(MainActivity.getIntentByPageIndex(app.app, 2))
            val rv = main.findViewById<RecyclerView>(R.id.rv_conversation)
            val row = rows(rv).single()
            assertTrue(texts(row), texts(row).contains("Alice") && texts(row).contains("你好") && texts(row).contains("1"))
            IMCloud.sendAs("2002", "1001", null, text("在吗"))
            app.settle(100)
            assertTrue(texts(rows(rv).single()).contains("在吗"))
            app.click(R.id.tv_close_notify)
            assertEquals(View.GONE, main.findViewById<View>(R.id.ll_message_notify_container).visibility)
            rows(rv).single().performClick()
            assertEquals(ElleVanChatActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun chatShowsHeaderBannerAndSendsTextAndGift() {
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
            assertTrue(app.server.requests().any { it.startsWith("POST $V1/user_order_api/pair_orders") && it.contains("buyer_uid=1001") })
            // follow
            app.click(R.id.tv_attention)
            assertEquals("已关注", chat.findViewById<TextView>(R.id.tv_attention).text.toString())
            // text
            val root = chat.window.decorView
            (root.findViewById<View>(R.id.fl_content) as ViewGroup).let { content ->
                fun edit(v: View): EditText? = if (v is EditText) v else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { edit(v.getChildAt(it)) } else null
                edit(content)!!.setText("晚上开黑吗")
            }
            byText(root, "发送")!!.performClick()
            app.settle(100)
            assertEquals("晚上开黑吗", history("2002").last().textElem.text)
            assertTrue(texts(messageList(chat)).contains("晚上开黑吗"))
            // gift: sheet, choose, send
            byText(root, "礼物")!!.performClick()
            app.settle()
            val sheet = ShadowDialog.getLatestDialog()
            val wall = sheet.findViewById<RecyclerView>(R.id.rv_gift_wall)
            rows(wall).first().performClick()
            sheet.findViewById<View>(R.id.tv_submit).performClick()
            app.settle()
            assertTrue(app.server.requests().any { it.startsWith("POST $V1/gift_api/send_gift_giving") && it.contains("type=2") && it.contains("to_user_id=2002") })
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
            assertTrue(texts(card), texts(card).contains("收到开黑邀请") && texts(card).contains("王者 2局"))
            card.findViewById<View>(R.id.order_frame).performClick()
            val next = shadowOf(chat).nextStartedActivity
            assertEquals(PlayOrderDetailActivity::class.java.name, next.component!!.className)
            assertEquals("77", next.getStringExtra("key_order_id"))
        }
    }

    @Test
    fun callsNeedMutualFollowNoBlockAndTheSwitch() {
        IKGlobalConfig.mIs1v1VoiceSwitch = false
        start(userInfo(0)).use { app ->
            assertEquals(null, byText(openChat(app).window.decorView, "语音")?.takeIf { it.isShown })
        }
        IKGlobalConfig.mIs1v1VoiceSwitch = true
        start(userInfo(0)).use { app ->
            byText(openChat(app).window.decorView, "语音")!!.performClick()
            assertEquals("需要互相关注才可进行语音/视频通话！", ShadowToast.getTextOfLatestToast())
        }
        start(userInfo(1)).use { app ->
            val root = openChat(app).window.decorView
            ShadowToast.reset()
            byText(root, "视频")!!.performClick()
            assertEquals(null, ShadowToast.getTextOfLatestToast()) // the call kit answered success
            V2TIMManager.getFriendshipManager().addToBlackList(listOf("2002"), null)
            app.advance(java.time.Duration.ofSeconds(1))
            byText(root, "语音")!!.performClick()
            assertEquals("该用户在您黑名单中，无法进行语音/视频通话！", ShadowToast.getTextOfLatestToast())
        }
        IKGlobalConfig.mIs1v1VoiceSwitch = false
    }
}
