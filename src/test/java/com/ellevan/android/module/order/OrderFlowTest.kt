package com.ellevan.android.module.order

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.EllevanApplication
import com.ellevan.android.module.im.chat.ElleVanChatActivity
import com.ellevan.android.module.order.ui.PlayerInviteActivity
import com.ellevan.android.module.user.activity.WalletActivity
import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.tencent.imsdk.v2.IMCloud
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Orders: buyer 1001 invites player 2002; each status change posts to the API and sends the IM order card. */
@RunWith(RobolectricTestRunner::class)
class OrderFlowTest {

    @Before
    fun resetIm() = IMCloud.reset()

    @Test
    fun inviteChargesCountTimesPriceAddsOrderSendsCardAndOpensChat() {
        AppDriver(AppDriver.dataWith(WALLET to ok("""{"user_info":{"tickets":100}}"""),
            "$V1/player_order_api/request_add_order" to ok("""{"id":"55","uid":"1001","touid":"2002","status":1,"game_name":"王者","num":"2"}"""))).use { app ->
            app.user()
            val screen = app.open(PlayerInviteActivity.getIntent(app.app, SKILL))
            assertEquals("券包：100", screen.text(R.id.tv_wallet_ticket_count))
            app.click(R.id.iv_order_count_add)
            assertEquals("20", screen.text(R.id.tv_consume_ticket_count))
            screen.findViewById<EditText>(R.id.et_order_content).setText("上分")
            app.click(R.id.tv_submit)
            assertTrue(app.sent("request_add_order", "skills_id=7", "num=2", "touid=2002", "content=上分"))
            assertEquals("邀请成功", ShadowToast.getTextOfLatestToast())
            assertEquals(listOf("1"), cards("2002"))
            assertTrue(app.follow() is ElleVanChatActivity)
            println(app.screen())
        }
    }

    @Test
    fun tooFewTicketsOpensTipsDialogThenWallet() {
        AppDriver(AppDriver.dataWith(WALLET to ok("""{"user_info":{"tickets":5}}"""))).use { app ->
            app.user()
            val screen = app.open(PlayerInviteActivity.getIntent(app.app, SKILL))
            app.click(R.id.tv_submit)
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("余额不足还差5", dialog.findViewById<TextView>(R.id.tv_diff_ticket_desc).text.toString())
            assertFalse(app.sent("request_add_order"))
            dialog.findViewById<View>(R.id.tv_to_pay).performClick()
            assertEquals(WalletActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
            assertTrue(PlayerInviteActivity.NEED_REFRESH_DATA)
        }
    }

    companion object {
        const val V1 = "/app/v1/api"
        const val WALLET = "$V1/wallet_api/get_info"
        val SKILL = AccompanyBean(id = 7, uid = 2002, price = "10", orderType = "局", gameName = "王者", userNickName = "player")

        fun ok(data: String = "null") = """{"code":1,"msg":"","data":$data}"""

        fun order(id: Int, status: Int) = """{"id":"$id","uid":"1001","touid":"2002","status":$status,"game_name":"王者",
            "coin":"10","num":2,"total_coin":"20","calc_method":"局","order_id":"NO$id","addtime":1700000000,"refunding_coin":5,
            "buyer":{"uid":"1001","user_nickname":"boss"},"seller":{"uid":"2002","user_nickname":"player"}}"""

        /** Logs [id] in, then starts IM as the app does after consent (order cards registered, IM login). */
        fun AppDriver.user(id: String = "1001") = loggedIn(id).also { (app as EllevanApplication).onProvacyAgress() }

        /** Whether a request to [path] carried all the params [kv] ("key=value"). */
        fun AppDriver.sent(path: String, vararg kv: String) = server.requests().any { r ->
            r.contains("/$path ") && kv.all { Regex("[{ ]${Regex.escape(it)}[,}]").containsMatchIn(r) }
        }

        fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

        /** orderStatus of each order card between the logged-in user and [peer], oldest first. */
        fun cards(peer: String): List<String> {
            var out = listOf<String>()
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, 50, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(t: List<V2TIMMessage>) {
                    out = t.reversed().mapNotNull { m -> m.customElem?.data?.let { JSONObject(String(it)).optString("orderStatus") } }
                }

                override fun onError(code: Int, desc: String?) {}
            })
            return out
        }

        /** Clicks view [id] in row [pos] of the list [rv]. */
        fun AppDriver.clickRow(rv: RecyclerView, pos: Int, id: Int) {
            rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
            rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(id).performClick()
            settle()
        }
    }
}
