/*
 * Checks the accompany home page and its filter sheets against canned page_data_api replies. The
 * page is reached through the main screen's accompany tab and its nested fragments. Rows in the
 * recommend and hot-game lists start their detail screens, and each filter choice is then traced
 * into the next get_player_list request. Filters add up: the game choice stays in the sex request,
 * and the more sheet posts game type, price and sex together.
 */
package com.ellevan.android.module.home

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.accompany.GamePlayClassifyActivity
import com.ellevan.android.module.accompany.GameSkillDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccompanyHomeTest {

    /**
     * Prefix for the page data endpoints, separate from the shorter v1 prefix used in other tests.
     */
    private val V1 = "/app/v1/api/page_data_api"

    /** Recommend, banner, hot games and the player list, then the game, sex and more filter sheets. */
    @Test
    fun accompanyHomeListsAndFilters() {
        AppDriver(AppDriver.dataWith(
            "$V1/get_player_new_list" to """{"code":1,"data":[{"id":"7","user_nickname":"小红","price":"20","order_type":"局"}]}""",
            "$V1/shuffling" to """{"code":1,"data":[{"id":"1","image":"","url":"https://example.com/a","title":"活动"}]}""",
            "/app/v2/play_game/hot" to """{"code":1,"data":[{"id":"3","name":"热门王者"}]}""",
            "$V1/get_player_list" to """{"code":1,"data":[{"id":9,"user_nickname":"阿杰","game_name":"王者荣耀","price":"30","order_type":"小时","sex":1,"is_online":1}]}""",
            "$V1/get_player_list@page=2" to """{"code":1,"data":[]}""",
            "$V1/get_game_type" to """{"code":1,"data":{"list":[{"id":"1","name":"段位","val":[{"name":"王者"}]}],"price":[{"id":"1","name":"10-20","min_price":"10","max_price":"20"}]}}"""
        )).use { app ->
            val main = app.loggedIn().open(MainActivity.getIntent(app.app, false)) as FragmentActivity
            app.click(R.id.tv_to_accompany)
            val page = main.supportFragmentManager.findFragmentByTag("tag_main_home")!!.child("tag_accompany_home").requireView()
            val texts = page.texts()
            assertTrue(texts.toString(), texts.containsAll(listOf("小红", "热门王者", "阿杰", "/小时")))
            // The banner is fetched with GET and shuffling=5.
            assertTrue(app.server.requests().any { it.startsWith("GET $V1/shuffling") && "shuffling=5" in it })

            page.findViewById<android.view.View>(R.id.v_recommend_view).findViewById<RecyclerView>(R.id.rv_recommend_list).clickRow(0)
            assertEquals(GameSkillDetailActivity::class.java.name, app.started())
            app.settle() // taps closer than 500 ms count as one
            page.findViewById<RecyclerView>(R.id.rv_hot_game).clickRow(0)
            assertEquals(GamePlayClassifyActivity::class.java.name, app.started())

            // the more sheet needs a game first
            app.click(R.id.ll_filtra_more)
            // Opening the more sheet before a game is chosen is refused with this toast.
            assertEquals("筛选功能需要先选择游戏分类", ShadowToast.getTextOfLatestToast())

            app.click(R.id.ll_filtra_game)
            val gameSheet: Dialog = ShadowDialog.getLatestDialog()
            app.settle()
            val games = gameSheet.findViewById<RecyclerView>(R.id.rv_game_file).findViewHolderForAdapterPosition(0)!!.itemView
                .findViewById<RecyclerView>(R.id.rv_game_type)
            // Row 1 of the first game group is 和平精英, sent as game_id=2 both to get_player_list and
            // to the get_game_type fetch.
            games.clickRow(1)
            app.settle()
            assertEquals("和平精英", main.findViewById<android.widget.TextView>(R.id.tv_filtra_game).text.toString())
            assertTrue(app.server.requests().any { it.startsWith("POST $V1/get_player_list") && "game_id=2" in it })
            assertTrue(app.server.requests().any { it.startsWith("GET $V1/get_game_type") && "game_id=2" in it })

            app.click(R.id.ll_filtra_sex)
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_sex_male).performClick()
            app.settle()
            assertEquals("男", main.findViewById<android.widget.TextView>(R.id.tv_filtra_sex).text.toString())
            // The sex choice is added to the game filter rather than replacing it.
            assertTrue(app.server.requests().any { it.startsWith("POST $V1/get_player_list") && "sex=1" in it && "game_id=2" in it })

            app.click(R.id.ll_filtra_more)
            val more = ShadowDialog.getLatestDialog()
            app.settle()
            val rows = more.findViewById<RecyclerView>(R.id.rv_more_filtra)
            rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rv_feature_type).clickRow(0)
            // The first feature value and the first price range are picked; the price row 10-20
            // gives min_price=10 and max_price=20.
            more.findViewById<RecyclerView>(R.id.rv_price_filtra).clickRow(0)
            more.findViewById<android.view.View>(R.id.tv_submit).performClick()
            app.settle()
            // The last list request joins the type name and its value as other=段位-王者 and still
            // keeps sex=1.
            assertTrue(app.server.requests().last { it.startsWith("POST $V1/get_player_list") }.let {
                "other=段位-王者" in it && "min_price=10" in it && "max_price=20" in it && "sex=1" in it })
        }
    }
}
