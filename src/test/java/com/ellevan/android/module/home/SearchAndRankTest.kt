/*
 * Robolectric tests of the player search and the global rank, both reached from the main screen's
 * top bar. Each test registers canned answers, opens MainActivity logged in, taps a top-bar view
 * and takes the started activity with app.follow(). It then checks the requests the server
 * recorded and the texts in lists; the search test also checks the history kept in IKCache. Both
 * tests share the follow answer because both screens offer a follow button.
 */
package com.ellevan.android.module.home

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.accompany.SearchPlayerActivity
import com.ellevan.android.module.user.UserHomePageActivity
import com.ellevan.android.module.voiceroom.ui.LiveRankListActivity
import com.ellevan.base.utils.IKCache
import com.google.android.material.internal.FlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchAndRankTest {

    /**
     * This answer returns follow 1, and both tests expect the button to show the followed label
     * afterwards.
     */
    private val follow = "/app/v1/api/personal_api/click_attention" to """{"code":1,"follow":1}"""

    /** Search from the lobby bar, the result list, follow, history kept and shown again, a tap opens the user page. */
    @Test
    fun searchPlayersKeepsHistoryAndFollows() {
        AppDriver(AppDriver.dataWith(follow,
            "/app/v1/api/page_data_api/request_search" to """{"code":1,"data":{"list":[{"id":21,"user_nickname":"小明","is_attention":0}]}}""")).use { app ->
            app.loggedIn().open(MainActivity.getIntent(app.app, false))
            app.click(R.id.v_topbar_search)
            val search = app.follow() as SearchPlayerActivity
            app.click(R.id.tv_submit)
            // A submit with an empty field only shows a toast; the search request is expected only
            // after text is entered.
            assertEquals("请输入有效关键字", ShadowToast.getTextOfLatestToast())
            search.findViewById<EditText>(R.id.et_search_input).setText("小明")
            app.click(R.id.tv_submit)
            assertTrue(app.server.requests().any { it.startsWith("POST /app/v1/api/page_data_api/request_search") && "key_word=小明" in it })
            val list = search.findViewById<RecyclerView>(R.id.rv_content)
            // Row texts include the nickname, the id with an "ID:" prefix, and the follow label
            // for is_attention 0.
            assertTrue(list.texts().containsAll(listOf("小明", "ID:21", "关注")))
            // The follow button sits inside row 0; tapping it sends id 21 and changes that row's
            // label.
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_follow).performClick()
            app.settle()
            assertTrue(app.server.requests().any { it.startsWith("POST /app/v1/api/personal_api/click_attention") && "id=21" in it })
            assertTrue(list.texts().contains("已关注"))
            list.clickRow(0)
            assertEquals(UserHomePageActivity::class.java.name, app.started())
            // The search history is stored as a JSON array of keywords under
            // key_cache_player_search_label.
            assertEquals("[\"小明\"]", IKCache.getString("key_cache_player_search_label"))

            // A fresh search screen reads that key back into the tag FlowLayout.
            val again = app.open(SearchPlayerActivity.getIntent(app.app))
            assertEquals(listOf("小明"), again.findViewById<FlowLayout>(R.id.fl_tag_container).texts())
            app.click(R.id.v_clear)
            // Clearing stores an empty string under the same key instead of removing it.
            assertEquals("", IKCache.getString("key_cache_player_search_label"))
        }
    }

    /** The global rank from the lobby icon: top three in the header, the rest listed from 4, switches and follow. */
    @Test
    fun globalRankShowsTopThreeAndSwitches() {
        // This builds four rows with uid 1 to 4 and coins 499, 498, 497 and 496. The first three
        // fill the header, and the fourth appears in the list as rank "4" with "496".
        val rows = (1..4).joinToString(",") { """{"uid":$it,"user_nickname":"用户$it","coins":${500 - it},"is_attention":0}""" }
        AppDriver(AppDriver.dataWith(follow, "/app/v1/api/chat_api/get_voice_rank_list" to """{"code":1,"data":[$rows]}""")).use { app ->
            app.loggedIn().open(MainActivity.getIntent(app.app, false))
            app.click(R.id.v_topbar_rank)
            val rank = app.follow() as LiveRankListActivity
            // This is a lambda, so each call rereads the recorded requests after a switch.
            val ranks = { app.server.requests().filter { it.startsWith("POST /app/v1/api/chat_api/get_voice_rank_list") } }
            // The first load uses bangtype=za and time=week.
            assertTrue(ranks().last().let { "bangtype=za" in it && "time=week" in it })
            assertEquals("用户1", rank.findViewById<TextView>(R.id.tv_name_rank01).text.toString())
            assertEquals("用户3", rank.findViewById<TextView>(R.id.tv_name_rank03).text.toString())
            val list = rank.findViewById<RecyclerView>(R.id.rv_content)
            assertTrue(list.texts().containsAll(listOf("4", "用户4", "496")))

            // Each switch changes one parameter: the period switch changes only time, and the kind
            // switch then keeps time=month.
            app.click(R.id.ll_switch_month)
            assertTrue(ranks().last().let { "bangtype=za" in it && "time=month" in it })
            app.click(R.id.tv_switch_ml)
            assertTrue(ranks().last().let { "bangtype=ml" in it && "time=month" in it })

            app.click(R.id.tv_follow_rank02)
            // The header follow button for rank 2 sends id=2, the uid of the second row, and it
            // must be the most recent request.
            assertTrue(app.server.requests().last().let { it.startsWith("POST /app/v1/api/personal_api/click_attention") && "id=2" in it })
            assertEquals("已关注", rank.findViewById<TextView>(R.id.tv_follow_rank02).text.toString())
        }
    }
}
