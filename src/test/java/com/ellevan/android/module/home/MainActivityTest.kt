/*
 * Robolectric tests that open the main screen through AppDriver with canned server answers keyed
 * by request path. They then check which fragments are visible, what the views show, which
 * requests reached the server and which activity was started. The top-level helpers walk view and
 * fragment trees: texts() collects the shown TextView texts, child() looks up a child fragment by
 * tag, and clickRow() taps a bound RecyclerView row. Each test builds its own AppDriver inside
 * use, and main() opens the main screen logged in before any assertion.
 */
package com.ellevan.android.module.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.voiceroom.ui.live.ChatLiveRoomActivity
import com.ellevan.android.module.voiceroom.ui.live.OrderLiveRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The texts shown under a view. */
fun View.texts(): List<String> = when {
    // A hidden view and everything under it add nothing, so tabs or rows in hidden pages never
    // appear in the result.
    !isShown -> emptyList()
    this is TextView -> listOf(text.toString())
    // Children are visited in index order and their lists joined, so the result follows layout
    // order; for example, a bar holding three TextViews yields their three texts in that order.
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/**
 * The !! throws when no child fragment has that tag, so a missing fragment fails the test at the
 * lookup itself.
 */
fun Fragment.child(tag: String): Fragment = childFragmentManager.findFragmentByTag(tag)!!

/** The class of the activity the app started last (from an activity or its fragments). */
fun RecyclerView.clickRow(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    // The second voice type has an empty id and the lobby test expects no tab for it. The two
    // rooms have voice_type 1 and 21, which the lobby test expects to open ChatLiveRoomActivity
    // and OrderLiveRoomActivity respectively.
    private val lobbyData = arrayOf(
        "/app/v1/api/chat_api/get_voice_type" to """{"code":1,"data":[{"id":"5","name":"交友"},{"id":"","name":"无效"}]}""",
        "/app/v2/live/room/list" to """{"code":1,"data":[{"id":"11","title":"欢乐房","voice_type":1,"hot":"99"},{"id":"12","title":"接单房","voice_type":21}]}""",
        "/app/v1/api/chat_api/get_voice_info" to """{"code":1,"data":{"id":"11","title":"欢乐房"}}""")

    // The cast gives tests access to supportFragmentManager, and it fails if the opened screen is
    // not a FragmentActivity.
    private fun AppDriver.main() = loggedIn().open(MainActivity.getIntent(app, false)) as FragmentActivity

    /** The four bottom tabs each show their fragment; the message badge adds the system unread count. */
    @Test
    fun bottomTabsShowTheirFragmentsAndBadge() {
        // The unread_messages answer carries count 3, and the badge check below expects exactly
        // that text.
        AppDriver(AppDriver.dataWith("/app/v1/api/system_message_api/unread_messages" to """{"code":1,"count":3}""")).use { app ->
            val fm = app.main().supportFragmentManager
            assertTrue(fm.findFragmentByTag("tag_main_home")!!.isVisible)
            assertEquals("3", app.current!!.findViewById<TextView>(R.id.tv_message_count).text.toString())
            // The loop ends on the home tab, so it also checks a return to the first tab after the
            // other three have been shown.
            for ((tab, tag) in listOf(R.id.v_tab_community to "tag_main_community", R.id.v_tab_message to "tag_main_message",
                    R.id.v_tab_mine to "tag_main_mine", R.id.v_tab_home to "tag_main_home")) {
                app.click(tab)
                assertTrue(tag, fm.findFragmentByTag(tag)!!.isVisible)
                // After each click exactly one fragment tagged "tag_main_..." may be visible, so a
                // switch must hide the previous tab.
                assertEquals(1, fm.fragments.count { it.isVisible && it.tag?.startsWith("tag_main_") == true })
            }
            // another screen asks for a tab by index
            val mine = app.open(MainActivity.getIntentByPageIndex(app.app, 3)) as FragmentActivity
            // Index 3 selects the mine tab, the same tab as the third entry of the click loop.
            assertTrue(mine.supportFragmentManager.findFragmentByTag("tag_main_mine")!!.isVisible)
        }
    }

    /** Type tabs from get_voice_type, the rooms of a type, a tap opening the room screen its voice_type names. */
    @Test
    fun lobbyShowsTypeTabsAndRoomsAndOpensRooms() {
        AppDriver(AppDriver.dataWith(*lobbyData)).use { app ->
            val main = app.main()
            // The lobby fragment lives in the home fragment's child manager, so two tag lookups
            // are needed.
            val chat = main.supportFragmentManager.findFragmentByTag("tag_main_home")!!.child("tag_fragment_chat")
            val tabs = chat.requireView().findViewById<View>(R.id.chat_navi_layout).texts()
            // Two fixed tabs come before the server's types, and only the type with id "5" follows
            // them.
            assertEquals(listOf("推荐", "关注", "交友"), tabs)
            // "f0" is the tag that ViewPager2's FragmentStateAdapter gives its first page; that
            // page sends type_id=1000, as checked below.
            val list = chat.child("f0").requireView().findViewById<RecyclerView>(R.id.rv_content)
            // The list fills asynchronously, so the test waits for both rooms before reading their
            // texts.
            assertTrue(app.waitFor { list.adapter?.itemCount == 2 })
            assertTrue(list.texts().containsAll(listOf("欢乐房", "接单房")))
            assertTrue(app.server.requests().any { it.startsWith("POST /app/v2/live/room/list") && "type_id=1000" in it && "page=1" in it })

            // Row 0 is room 11 with voice_type 1. The tap first fetches get_voice_info for id 11,
            // and then ChatLiveRoomActivity is the last started activity.
            list.clickRow(0)
            app.settle()
            assertTrue(app.server.requests().any { it.startsWith("POST /app/v1/api/chat_api/get_voice_info") && "id=11" in it })
            assertEquals(ChatLiveRoomActivity::class.java.name, app.started())
            // Row 1 has voice_type 21 and leads to OrderLiveRoomActivity instead.
            list.clickRow(1)
            app.settle()
            assertEquals(OrderLiveRoomActivity::class.java.name, app.started())

            // a type tab turns the pager to that type's list
            chat.requireView().findViewById<ViewGroup>(R.id.ll_navi_tab_container).getChildAt(2).performClick()
            app.settle()
            // Child 2 of the tab container is the third tab, the first one built from server data,
            // so the pager lands on item 2.
            assertEquals(2, chat.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager).currentItem)
            // That page loads rooms with type_id=5, the id that get_voice_type gave the tab.
            assertTrue(app.waitFor { app.server.requests().any { it.startsWith("POST /app/v2/live/room/list") && "type_id=5" in it } })
        }
    }

    /** 去陪玩 swaps the home page to the accompany home, 语音房 swaps it back. */
    @Test
    fun switchLobbyAndAccompanyHome() {
        AppDriver(AppDriver.dataWith(*lobbyData)).use { app ->
            val home = app.main().supportFragmentManager.findFragmentByTag("tag_main_home")!!
            // The lobby fragment stays attached while hidden, so the same child lookups work in
            // both directions.
            app.click(R.id.tv_to_accompany)
            assertTrue(home.child("tag_accompany_home").isVisible)
            assertTrue(home.child("tag_fragment_chat").isHidden)
            app.click(R.id.tv_to_voice_list)
            assertTrue(home.child("tag_fragment_chat").isVisible)
            assertTrue(home.child("tag_accompany_home").isHidden)
        }
    }

    /** A failed type request leaves the lobby empty, with no pages at all. */
    @Test
    fun lobbyTypeFailureShowsEmpty() {
        AppDriver(AppDriver.dataWith()).use { app ->
            val chat = app.main().supportFragmentManager.findFragmentByTag("tag_main_home")!!.child("tag_fragment_chat")
            assertTrue(chat.requireView().texts().contains("暂无数据"))
            // The lobby's own child manager must hold no ChatVoiceListFragment pages at all.
            assertEquals(0, chat.childFragmentManager.fragments.count { it is com.ellevan.android.module.home.fragment.ChatVoiceListFragment })
        }
    }
}
