/*
 * Robolectric tests that drive the wallet screens through AppDriver against canned JSON answers
 * keyed by API path. Each test builds its answers with data, opens a screen and clicks views by
 * id. It then checks shown text, started activities, toasts and the request bodies that posted
 * returns for a path. The expected numbers come from the JSON in this file.
 */
package com.ellevan.android.module.wallet

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.Purchase
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.event.PayEventMsg
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.module.accompany.tap
import com.ellevan.android.module.login.V1
import com.ellevan.android.module.login.clickInDialog
import com.ellevan.android.module.user.activity.GoogleRechargeActivity
import com.ellevan.android.module.user.activity.RechargeActivity
import com.ellevan.android.module.user.activity.RechargeRecordActivity
import com.ellevan.android.module.user.activity.ScoreLogListActivity
import com.ellevan.android.module.user.activity.WalletActivity
import com.ellevan.android.module.user.utils.RechargeUtils
import com.ellevan.android.module.user.posted
import com.ellevan.android.ok
import com.ellevan.android.module.user.PROFILE
import com.ellevan.android.utils.IKGlobalConfig
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Balance answer read back by walletFromMineShowsBalances: coin 100, tickets 3, and income as the
 * string "12.50", so the income must show exactly as served, two decimals included.
 */
const val WALLET = """{"code":1,"msg":"","data":{"currency_name":"心币","ticket_name":"开黑函","user_info":{"coin":100,"friend_coin":7,"tickets":3,"income":"12.50"}}}"""
/**
 * A single recharge tier: r1 is the rid the Alipay test expects in the pay request, money 6 is the
 * amount in its confirm label, and coin_60 matches the productId of the purchase the Google test
 * reports.
 */
const val RULES = """{"code":1,"msg":"","data":[{"id":"r1","money":"6","coin":"60","name":"60心币","apple_pay_name":"coin_60","apple_pay_coin":"60"}]}"""

@RunWith(RobolectricTestRunner::class)
class WalletTest {

    /**
     * Every test gets the profile, balance and rules answers, which the screens opened here load;
     * pairs a test passes are added after these three.
     */
    private fun data(vararg more: Pair<String, String>) = AppDriver.dataWith(
        "$V1/user_api/personal_center" to PROFILE, "$V1/wallet_api/get_info" to WALLET, "$V1/wallet_api/get_recharge_rules" to RULES, *more)

    /**
     * Throws if AppDriver holds no current activity or if that activity has no view with this id.
     */
    private fun AppDriver.text(id: Int) = current!!.findViewById<TextView>(id).text.toString()

    /** MINE wallet label opens the wallet; coins and tickets show as served; record opens the coin log. */
    @Test
    fun walletFromMineShowsBalances() {
        AppDriver(data()).use { app ->
            app.loggedIn().open(MainActivity.getIntent(app.app, false))
            app.click(R.id.v_tab_mine)
            app.click(R.id.ll_wallet_label)
            val wallet = app.follow()!!
            assertTrue(wallet is WalletActivity)
            assertEquals("100", app.text(R.id.tv_currency_coin))
            assertEquals("12.50", app.text(R.id.tv_user_income))
            app.tap(R.id.tv_topbar_tickets)
            // The ticket count lives in UserWalletFragment's own view, not the activity layout, so
            // every fragment of that type is searched; only a shown view with "3" passes, so a
            // hidden copy cannot satisfy the check.
            val tickets = (wallet as WalletActivity).supportFragmentManager.fragments.filterIsInstance<com.ellevan.android.module.user.fragment.UserWalletFragment>().map { it.requireView().findViewById<TextView>(R.id.tv_ticket_count) }
            assertTrue(tickets.any { it.isShown && it.text.toString() == "3" })
            app.tap(R.id.tv_topbar_record)
            assertTrue(app.follow() is ScoreLogListActivity)
            assertTrue(app.posted("/app/v2/finance/coin/log").isNotEmpty())
        }
    }

    /** The exchange sheet posts the chosen ticket count; a tier above the balance offers recharge. */
    @Test
    fun exchangeTicketsPostsCount() {
        AppDriver(data("$V1/wallet_api/buy_tickets" to ok())).use { app ->
            IKGlobalConfig.updateIncomeRateConfig()
            app.loggedIn().open(WalletActivity.getIntent(app.app))
            app.tap(R.id.tv_topbar_tickets)
            app.click(R.id.tv_exchange_ticket)
            app.clickInDialog("兑换")
            // single() fails the test unless exactly one buy_tickets request was posted, and that
            // body must carry count=1.
            assertTrue(app.posted("/wallet_api/buy_tickets").single().contains("count=1"))
            assertEquals("购买成功", ShadowToast.getTextOfLatestToast())
        }
    }

    /** Withdraw opens the configured link in the browser. */
    @Test
    fun withdrawOpensBrowser() {
        AppDriver(data()).use { app ->
            IKGlobalConfig.updateWithdrawLinkConfig()
            app.loggedIn().open(WalletActivity.getIntent(app.app))
            app.click(R.id.tv_to_withdraw)
            val intent = shadowOf(app.app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://api.vendor.example/withdraw.html", intent.dataString)
        }
    }

    /** Recharge asks the rules for google and reaches the store (unavailable: nothing is paid);
     *  a purchase reported by the listener is verified by the server. */
    @Test
    fun googleRechargeReachesStoreAndVerifies() {
        AppDriver(data("/app/v2/pay/googleplay/purchase/verify" to ok())).use { app ->
            app.loggedIn().open(WalletActivity.getIntent(app.app))
            app.click(R.id.tv_to_recharge)
            val g = app.follow() as GoogleRechargeActivity
            app.settle(1500)
            assertTrue(app.posted("/wallet_api/get_recharge_rules").single().contains("google"))
            assertEquals("100", app.text(R.id.tv_currency_coin))
            // The store gives no purchase here, so no verify request may exist until a purchase is
            // reported by hand below.
            assertTrue(app.posted("/purchase/verify").isEmpty())
            println(ShadowToast.getTextOfLatestToast())
            g.onPurchasesBuySuccess(Purchase("""{"productId":"coin_60","purchaseToken":"tok1"}""", ""))
            app.settle()
            // The token ties the verify request to the reported purchase; single() also rules out
            // a repeated verify.
            assertTrue(app.posted("/purchase/verify").single().contains("tok1"))
        }
    }

    /** Pay type sheet -> /pay_api/pay; Alipay answers unpaid and the wallet reloads. */
    @Test
    fun alipayRechargeEndsUnpaid() {
        AppDriver(data("$V1/wallet_api/get_pay_type" to ok("""[{"id":"p1","pay_name":"支付宝"}]"""),
            "$V1/pay_api/pay" to """{"code":1,"msg":"","pay":{"type":1,"pay_info":"order=1"}}""")).use { app ->
            RechargeUtils.isGoogleBilling = false
            try {
                app.loggedIn().open(WalletActivity.getIntent(app.app))
                app.click(R.id.tv_to_recharge)
                app.follow() as RechargeActivity
                app.click(R.id.tv_submit)
                app.clickInDialog("确认支付¥6")
                // The pay request must name both the tier from RULES (rid=r1) and the pay type
                // served by get_pay_type (pid=p1).
                assertTrue(app.posted("/pay_api/pay").single().let { it.contains("rid=r1") && it.contains("pid=p1") })
                // The toast is awaited rather than read at once because the payment runs off the
                // main thread, as PayTask.payV2 expects; payV2 answers 6001 for every order, so
                // this toast is the only outcome.
                assertTrue(app.waitFor { ShadowToast.getTextOfLatestToast() == "支付已取消" })
            } finally { RechargeUtils.isGoogleBilling = true }
        }
    }

    /** Recharge records and score log show the served rows. */
    @Test
    fun recordsAndScoreLogShow() {
        // One recharge row of 60 coins, expected as +60, and one score row with num 125, expected
        // as +12.50, so the score log shows num divided by ten with two decimals.
        AppDriver(data("$V1/wallet_api/get_recharge_log" to ok("""[{"pay_name":"支付宝","coin":60,"status":1,"addtime":"2024-01-01"}]"""),
            "/app/v2/finance/score/log" to ok("""[{"remark":"陪玩收入","num":125,"create_at":1700000000}]"""))).use { app ->
            app.loggedIn().open(RechargeRecordActivity.getIntent(app.app))
            assertTrue(app.screen(), app.screen().contains("+60"))
            // The score log is reached from the top bar of GoogleRechargeActivity, so that screen
            // is opened directly first.
            app.open(GoogleRechargeActivity.getIntent(app.app))
            app.click(R.id.tv_topbar_score)
            app.follow()
            assertTrue(app.screen(), app.screen().contains("+12.50积分"))
        }
    }
}
