/*
 * Runs the play-order flows between buyer 1001 and player 2002 under Robolectric. The flows
 * covered are inviting, accepting, starting, finishing, cancelling, refunds and rating. Each test
 * serves canned JSON per API path, drives the list, detail, refund or rating screens, and checks
 * the requests the server saw. Custom order cards sent over the IM SDK are read back with cards();
 * IMCloud is reset before every test, so that history holds only the current test's messages. Some
 * tests rewrite a served JSON file mid-test, so a later fetch of the same path gets the new order
 * state.
 */
package com.ellevan.android.module.order

import com.ellevan.android.ok
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.EllevanApplication
import com.ellevan.android.module.im.chat.ElleVanChatActivity
import com.ellevan.android.module.order.ui.OrderEvaluateDetailsActivity
import com.ellevan.android.module.order.ui.OrderListActivity
import com.ellevan.android.module.order.ui.PlayOrderDetailActivity
import com.ellevan.android.module.order.ui.PlayOrderEvaluateActivity
import com.ellevan.android.module.order.ui.RefundDetailActivity
import com.ellevan.android.net.bean.accompany.PlayOrderBean
import com.ellevan.android.module.order.ui.OrderListFragment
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

    /**
     * Clears IM state before each test, so neither cards() nor incoming-card handling sees another
     * test's messages.
     */
    @Before
    fun resetIm() = IMCloud.reset()

    @Test
    fun inviteChargesCountTimesPriceAddsOrderSendsCardAndOpensChat() {
        // Wallet holds 100 tickets; request_add_order answers with order 55 in status 1.
        AppDriver(AppDriver.dataWith(WALLET to ok("""{"user_info":{"tickets":100}}"""),
            "$V1/player_order_api/request_add_order" to ok("""{"id":"55","uid":"1001","touid":"2002","status":1,"game_name":"王者","num":"2"}"""))).use { app ->
            app.user()
            val screen = app.open(PlayerInviteActivity.getIntent(app.app, SKILL))
            assertEquals("券包：100", screen.text(R.id.tv_wallet_ticket_count))
            // The count starts at 1; one tap makes it 2, and with SKILL's price of 10 the cost
            // shown is 2 × 10 = 20.
            app.click(R.id.iv_order_count_add)
            assertEquals("20", screen.text(R.id.tv_consume_ticket_count))
            screen.findViewById<EditText>(R.id.et_order_content).setText("上分")
            app.click(R.id.tv_submit)
            // Checks the request's path and that each key=value appears as a whole parameter, so
            // num=2 would not match num=20.
            assertTrue(app.sent("request_add_order", "skills_id=7", "num=2", "touid=2002", "content=上分"))
            assertEquals("邀请成功", ShadowToast.getTextOfLatestToast())
            // Inviting sends one card with orderStatus 1 to the player, then opens the chat with
            // that player.
            assertEquals(listOf("1"), cards("2002"))
            assertTrue(app.follow() is ElleVanChatActivity)
            assertTrue(app.screen().contains("王者"))
        }
    }

    @Test
    fun tooFewTicketsOpensTipsDialogThenWallet() {
        // Only 5 tickets against a one-unit cost of 10, so submit opens the top-up dialog showing
        // the shortfall 10 − 5 = 5 instead of ordering.
        AppDriver(AppDriver.dataWith(WALLET to ok("""{"user_info":{"tickets":5}}"""))).use { app ->
            app.user()
            val screen = app.open(PlayerInviteActivity.getIntent(app.app, SKILL))
            app.click(R.id.tv_submit)
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("余额不足还差5", dialog.findViewById<TextView>(R.id.tv_diff_ticket_desc).text.toString())
            assertFalse(app.sent("request_add_order"))
            dialog.findViewById<View>(R.id.tv_to_pay).performClick()
            assertEquals(WalletActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
            // Going to the wallet from the dialog sets the static refresh flag on
            // PlayerInviteActivity.
            assertTrue(PlayerInviteActivity.NEED_REFRESH_DATA)
        }
    }

    @Test
    fun playerAcceptsStartsAndFinishesFromTheListEachWithItsCard() {
        // The player's tab lists order 5 in status 1; every status request is accepted.
        val data = AppDriver.dataWith(BUYER_LIST to ok("[]"), PLAYER_LIST to ok("[${order(5, 1)}]"), STATUS to ok())
        AppDriver(data).use { app ->
            app.user("2002")
            val rv = app.list(OrderListActivity.getIntent(app.app), 1)
            // Each button is pressed on row 0 in turn, and each must post the next status for
            // order 5: 2, then 3, then 4.
            for ((button, status) in listOf("接受邀请" to 2, "开始开黑" to 3, "开黑结束" to 4)) {
                app.clickRow(rv, 0, button)
                assertTrue(app.sent("reuqest_order_status", "order_id=5", "status=$status"))
            }
            assertEquals("待确认", rv.row(0).findViewById<TextView>(R.id.tv_order_state_desc).text)
            // One card per status change goes to the buyer, in click order.
            assertEquals(listOf("2", "3", "4"), cards("1001"))
        }
    }

    @Test
    fun buyerRemindsOncePerMinuteConfirmsAndAcceptsRefundRejection() {
        // Buyer rows 0, 1 and 2 hold orders in status 1, 4 and 11. The detail stub keyed with
        // @order_id=11 serves order 11 in status 8, the state row 2 must show after agreeing.
        val data = AppDriver.dataWith(PLAYER_LIST to ok("[]"), BUYER_LIST to ok("[${order(1, 1)},${order(4, 4)},${order(11, 11)}]"),
            "$V1/user_order_api/reuqest_confirm_order" to ok(), "$V1/user_order_api/confirm_refund_rejected" to ok(),
            "$DETAIL@order_id=11" to ok(order(11, 8)))
        AppDriver(data).use { app ->
            app.user()
            val rv = app.list(OrderListActivity.getIntent(app.app), 0)
            app.clickRow(rv, 0, "提醒接受")
            assertEquals("已提醒对方接受邀请", ShadowToast.getTextOfLatestToast())
            // A second remind on the same order within a minute is refused with a different toast
            // and sends no second card.
            app.clickRow(rv, 0, "提醒接受")
            assertEquals("该订单已提醒过对方，请稍后再试", ShadowToast.getTextOfLatestToast())
            app.clickRow(rv, 1, "确认结束")
            // Confirming ends in a dialog whose 确定 button must be pressed before the request is
            // made.
            ShadowDialog.getLatestDialog().window!!.decorView.clickText("确定")
            app.settle()
            assertTrue(app.sent("reuqest_confirm_order", "order_id=4"))
            app.clickRow(rv, 2, "同意")
            assertTrue(app.sent("confirm_refund_rejected", "order_id=11"))
            assertEquals("已取消", rv.row(2).findViewById<TextView>(R.id.tv_order_state_desc).text)
            // Cards to the player in action order: the remind, the confirm and the accepted
            // rejection, with no card from the refused second remind.
            assertEquals(listOf("102", "5", "101"), cards("2002"))
        }
    }

    /** A game name with a percent sign is shown as it is. */
    @Test
    fun gameNameWithAPercentSignIsListed() {
        // order() has 王者 only in game_name, so this replacement changes that field alone.
        AppDriver(AppDriver.dataWith(PLAYER_LIST to ok("[]"), BUYER_LIST to ok("[${order(5, 1).replace("王者", "100%上分")}]"))).use { app ->
            app.user()
            val rv = app.list(OrderListActivity.getIntent(app.app), 0)
            assertEquals("游戏:100%上分", rv.row(0).findViewById<TextView>(R.id.tv_game_name).text.toString())
        }
    }

    /** The buyer's 提醒开始 on a status-2 order sends the 103 card, as the detail's does. */
    @Test
    fun buyerRemindsToStartFromTheList() {
        AppDriver(AppDriver.dataWith(PLAYER_LIST to ok("[]"), BUYER_LIST to ok("[${order(2, 2)}]"))).use { app ->
            app.user()
            app.clickRow(app.list(OrderListActivity.getIntent(app.app), 0), 0, "提醒开始")
            assertEquals("已提醒对方开始游戏", ShadowToast.getTextOfLatestToast())
            assertEquals(listOf("103"), cards("2002"))
        }
    }

    /** The other side's status-10 card tells the buyer that the refund was agreed. */
    @Test
    fun agreedRefundCardSaysTheRefundWasAgreed() {
        // No stubs: the chat only needs the card already sitting in IM history.
        AppDriver(AppDriver.dataWith()).use { app ->
            app.user()
            // Injects a status-10 card from the player before the chat opens, carrying refundPrice
            // 5, which must appear in the shown text.
            IMCloud.sendAs("2002", "1001", null, V2TIMManager.getMessageManager().createCustomMessage(
                """{"businessID":"TUIOrderInfoCellBussinessID","orderStatus":"10","orderID":5,"refundPrice":"5"}""".toByteArray()))
            app.open(ElleVanChatActivity.getIntent(app.app, "2002"))
            assertTrue(app.screen(), app.screen().contains("同意取消开黑") && app.screen().contains("对方已同意退还5开黑函申请"))
        }
    }

    @Test
    fun listReloadsWhenTheOtherSideSendsANewOrderCard() {
        // The player's tab starts with one order (5, status 2).
        val data = AppDriver.dataWith(BUYER_LIST to ok("[]"), PLAYER_LIST to ok("[${order(5, 2)}]"))
        AppDriver(data).use { app ->
            app.user("2002")
            val rv = app.list(OrderListActivity.getIntent(app.app), 1)
            assertEquals(1, rv.adapter!!.itemCount)
            // Rewrites the served list so the next fetch returns two orders, without touching the
            // screen.
            java.io.File(data, "$PLAYER_LIST.json").writeText(ok("[${order(6, 1)},${order(5, 2)}]"))
            val card = V2TIMManager.getMessageManager().createCustomMessage(
                """{"businessID":"TUIOrderInfoCellBussinessID","orderStatus":"1","orderID":6}""".toByteArray())
            IMCloud.sendAs("1001", "2002", null, card)
            // Only an incoming order card from the buyer triggers the refetch, so the count
            // reaching 2 shows the list reloaded on it.
            assertTrue(app.waitFor { rv.adapter!!.itemCount == 2 })
        }
    }

    @Test
    fun detailAcceptReloadsOnItsOrderMsgAndOffersTheNextStep() {
        // Detail of order 5 starts in status 1.
        val data = AppDriver.dataWith(DETAIL to ok(order(5, 1)), STATUS to ok())
        AppDriver(data).use { app ->
            app.user("2002")
            val screen = app.open(PlayOrderDetailActivity.getIntent(app.app, "5"))
            assertEquals("开黑编号：NO5", screen.text(R.id.tv_order_no))
            // The detail is rewritten to status 2 before accepting, so the reload after the accept
            // card shows the next step.
            java.io.File(data, "$DETAIL.json").writeText(ok(order(5, 2)))
            screen.findViewById<View>(R.id.ll_action_container).clickText("接受邀请")
            app.settle()
            assertTrue(app.sent("reuqest_order_status", "order_id=5", "status=2"))
            assertEquals(listOf("2"), cards("1001"))
            // clickText throws when the text is absent or hidden, so this click is itself the
            // check that the next action is offered.
            screen.findViewById<View>(R.id.ll_action_container).clickText("开始开黑")
        }
    }

    @Test
    fun buyerCancelsFromTheListWithAReasonAndTheListRefetchesTheOrder() {
        // Cancel reasons come from get_refuse with a single entry, which row 0 selects.
        val data = AppDriver.dataWith(PLAYER_LIST to ok("[]"), BUYER_LIST to ok("[${order(1, 1)}]"),
            "$V1/player_order_api/get_refuse" to ok("""[{"id":"1","name":"时间冲突"}]"""), "$V1/user_order_api/request_cancel_order" to ok())
        AppDriver(data).use { app ->
            app.user()
            val rv = app.list(OrderListActivity.getIntent(app.app), 0)
            app.clickRow(rv, 0, "取消订单")
            val cancel = app.follow()!!
            app.click(R.id.tv_submit)
            // Submitting without a reason is refused locally and sends no cancel request.
            assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast())
            app.clickRow(cancel.findViewById(R.id.rv_content), 0)
            app.click(R.id.tv_submit)
            assertTrue(app.sent("request_cancel_order", "order_id=1", "refuse_reason=时间冲突"))
            assertEquals(listOf("8"), cards("2002"))
            // After cancelling, the single order is fetched again by id.
            assertTrue(app.sent("fetch_order_info", "order_id=1"))
        }
    }

    @Test
    fun playerRejectsFromTheListWithAReason() {
        AppDriver(AppDriver.dataWith(BUYER_LIST to ok("[]"), PLAYER_LIST to ok("[${order(5, 1)}]"), STATUS to ok())).use { app ->
            app.user("2002")
            app.clickRow(app.list(OrderListActivity.getIntent(app.app), 1), 0, "拒绝邀请")
            val reject = app.follow()!!
            app.click(R.id.tv_submit)
            // An empty reason is refused before any status request.
            assertEquals("请输入有效拒接原因", ShadowToast.getTextOfLatestToast())
            reject.findViewById<EditText>(R.id.et_content).setText("没空")
            app.click(R.id.tv_submit)
            // Rejection is status 7 and carries the typed reason.
            assertTrue(app.sent("reuqest_order_status", "order_id=5", "status=7", "denial_reason=没空"))
            assertEquals(listOf("7"), cards("1001"))
        }
    }

    @Test
    fun buyerAppliesForARefundFromTheDetail() {
        AppDriver(AppDriver.dataWith(DETAIL to ok(order(5, 2)), "$V1/user_order_api/request_refund" to ok())).use { app ->
            app.user()
            app.open(PlayOrderDetailActivity.getIntent(app.app, "5")).findViewById<View>(R.id.ll_action_container).clickText("取消开黑")
            val apply = app.follow()!!
            app.click(R.id.ll_part_refund_container)
            // A partial refund of 20 equals the order's total_coin of 20, so it must be refused.
            apply.findViewById<EditText>(R.id.et_part_refund_count).setText("20")
            app.click(R.id.tv_submit)
            assertEquals("退回开黑函不能大于等于消耗开黑函", ShadowToast.getTextOfLatestToast())
            app.click(R.id.ll_all_refund_container)
            // Switching to a full refund and picking reason row 1 gives refund_type 0 and that
            // row's reason text.
            app.clickRow(apply.findViewById(R.id.rv_content), 1)
            app.click(R.id.tv_submit)
            assertTrue(app.sent("request_refund", "order_id=5", "refund_type=0", "refund_info=响应效率低，不想打了"))
            assertEquals(listOf("9"), cards("2002"))
        }
    }

    @Test
    fun refundDetailPlayerAgreesOrRejectsWithAReason() {
        // The player sees order 5 in refund status 9; agree and reject both go through the player
        // status endpoint.
        AppDriver(AppDriver.dataWith(DETAIL to ok(order(5, 9)), STATUS to ok())).use { app ->
            app.user("2002")
            app.open(RefundDetailActivity.getIntent(app.app, "5"))
            app.click(R.id.tv_agree)
            assertTrue(app.sent("reuqest_order_status", "order_id=5", "status=10"))
            app.click(R.id.tv_reject)
            val sheet = ShadowDialog.getLatestDialog()
            // The reject sheet's reason row 2 supplies the denial_reason sent with status 11.
            app.clickRow(sheet.findViewById(R.id.rv_content), 2)
            sheet.findViewById<View>(R.id.tv_submit).performClick()
            app.settle()
            assertTrue(app.sent("reuqest_order_status", "order_id=5", "status=11", "denial_reason=水平不到位，不想打了"))
            assertEquals(listOf("10", "11"), cards("1001"))
        }
    }

    @Test
    fun refundDetailBuyerRecallsOrAcceptsTheRejection() {
        // Same status-9 order seen by the buyer, whose screen offers recall and, after a
        // rejection, acceptance.
        val data = AppDriver.dataWith(DETAIL to ok(order(5, 9)), "$V1/user_order_api/refund_recall" to ok(),
            "$V1/user_order_api/confirm_refund_rejected" to ok())
        AppDriver(data).use { app ->
            app.user()
            app.open(RefundDetailActivity.getIntent(app.app, "5"))
            app.click(R.id.tv_submit)
            assertTrue(app.sent("refund_recall", "order_id=5"))
            // Serves status 11 and reopens the screen, so the reject button now reads 同意 and
            // accepts the rejection.
            java.io.File(data, "$DETAIL.json").writeText(ok(order(5, 11)))
            val screen = app.open(RefundDetailActivity.getIntent(app.app, "5"))
            assertEquals("同意", screen.text(R.id.tv_reject))
            app.click(R.id.tv_reject)
            assertTrue(app.sent("confirm_refund_rejected", "order_id=5"))
            // Only the accepted rejection sends a card; the recall adds none.
            assertEquals(listOf("101"), cards("2002"))
        }
    }

    @Test
    fun evaluateNeedsAScoreThenSendsScoreLabelsAndText() {
        val data = AppDriver.dataWith("$V1/user_order_api/get_comment_label" to ok("""[{"label_name":"技术好"},{"label_name":"有趣"}]"""),
            "$V1/user_order_api/request_add_comment" to ok())
        AppDriver(data).use { app ->
            app.user()
            // The evaluate screen takes the order bean parsed from order(5, 5) rather than
            // fetching it.
            val screen = app.open(PlayOrderEvaluateActivity.getIntent(app.app, com.google.gson.Gson().fromJson(order(5, 5), PlayOrderBean::class.java)))
            app.click(R.id.tv_submit)
            assertEquals("请选择满意度", ShadowToast.getTextOfLatestToast())
            // The fourth star sends is_recommend 4; only the tapped label 有趣 is sent.
            app.click(R.id.iv_star04)
            screen.findViewById<View>(R.id.fl_evaluate_flag_container).clickText("有趣")
            screen.findViewById<EditText>(R.id.et_content).setText("很好")
            app.click(R.id.tv_submit)
            assertTrue(app.sent("request_add_comment", "order_id=5", "is_recommend=4", "label_name=有趣", "content=很好"))
            assertEquals(listOf("100"), cards("2002"))
        }
    }

    @Test
    fun evaluationDetailShowsScoreLabelsAndText() {
        // Comment answer with score "4" and two labels.
        val data = AppDriver.dataWith("$V1/player_order_api/get_order_comment" to
            ok("""{"user_nickname":"boss","is_recommend":"4","addtime":"2024-01-01","label":["技术好","有趣"],"content":"很好"}"""))
        AppDriver(data).use { app ->
            app.user("2002")
            val screen = app.open(OrderEvaluateDetailsActivity.getIntent(app.app, "5"))
            assertTrue(app.sent("get_order_comment", "order_id=5"))
            // Labels are joined with one space and the score is shown with one decimal place.
            assertEquals("技术好 有趣", screen.text(R.id.tv_comment_label))
            assertEquals("4.0", screen.text(R.id.tv_evaluate_score))
            assertEquals("很好", screen.text(R.id.tv_comment_content))
        }
    }

    /**
     * Shared stub paths and helpers. Each path constant doubles as the key for dataWith and, with
     * .json appended, as the name of the file that tests overwrite.
     */
    companion object {
        const val V1 = "/app/v1/api"
        const val WALLET = "$V1/wallet_api/get_info"
        const val BUYER_LIST = "$V1/user_order_api/get_order_list"
        const val PLAYER_LIST = "$V1/player_order_api/get_order_list"
        const val STATUS = "$V1/player_order_api/reuqest_order_status"
        const val DETAIL = "$V1/user_order_api/fetch_order_info"
        /**
         * Player 2002's skill with id 7 and price 10; its id becomes skills_id and its price
         * drives the ticket cost.
         */
        val SKILL = AccompanyBean(id = 7, uid = 2002, price = "10", orderType = "局", gameName = "王者", userNickName = "player")

        /**
         * Builds an order JSON with the given id and status; num 2, total_coin 20 and order_id
         * "NO" plus the id are what the screens display.
         */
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
            // Only filled if the history callback runs before this returns; onError leaves the
            // list empty.
            var out = listOf<String>()
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, 50, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(t: List<V2TIMMessage>) {
                    // History is reversed to read oldest first; messages without custom data are
                    // dropped and cards without orderStatus give "".
                    out = t.reversed().mapNotNull { m -> m.customElem?.data?.let { JSONObject(String(it)).optString("orderStatus") } }
                }

                override fun onError(code: Int, desc: String?) {}
            })
            return out
        }

        /** Opens the order list and answers the RecyclerView of tab [tab] (0 buyer, 1 player). */
        fun AppDriver.list(intent: android.content.Intent, tab: Int): RecyclerView {
            // settle() lets both list fragments load before they are read.
            val screen = open(intent) as androidx.fragment.app.FragmentActivity
            settle()
            // Picks the tab by the position of OrderListFragment among the manager's fragments.
            return screen.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>()
                .map { it.requireView().findViewById<RecyclerView>(R.id.rv_content) }[tab]
        }

        fun RecyclerView.row(pos: Int): View {
            // Measures and lays the list out at 1080×4000 so view holders get bound; a row outside
            // that area has no holder and the !! throws.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
            return findViewHolderForAdapterPosition(pos)!!.itemView
        }

        /** Clicks the visible view showing [text] in row [pos] of [rv], or the row itself. */
        fun AppDriver.clickRow(rv: RecyclerView, pos: Int, text: String? = null) {
            // With no text the whole row is clicked; settle() then lets the resulting requests and
            // screens finish.
            rv.row(pos).let { if (text == null) it.performClick() else it.clickText(text) }
            settle()
        }

        fun View.clickText(text: String) {
            // Only shown TextViews whose text equals the string count, found depth-first; the
            // first match is clicked.
            fun find(v: View): View? = if (v.isShown && v is TextView && v.text.toString() == text) v
                else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            (find(this) ?: error("no '$text'")).performClick()
        }
    }
}
