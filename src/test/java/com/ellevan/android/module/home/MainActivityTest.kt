package com.ellevan.android.module.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** Job 10: the four bottom tabs each show their fragment; the message badge adds the system unread count. */
    @Test
    fun bottomTabsShowTheirFragmentsAndBadge() {
        AppDriver(AppDriver.dataWith("/app/v1/api/system_message_api/unread_messages" to """{"code":1,"count":3}""")).use { app ->
            val main = app.loggedIn().open(MainActivity.getIntent(app.app, false)) as FragmentActivity
            val fm = main.supportFragmentManager
            assertTrue(fm.findFragmentByTag("tag_main_home")!!.isVisible)
            assertEquals("3", main.findViewById<TextView>(R.id.tv_message_count).text.toString())
            for ((tab, tag) in listOf(R.id.v_tab_community to "tag_main_community", R.id.v_tab_message to "tag_main_message",
                    R.id.v_tab_mine to "tag_main_mine", R.id.v_tab_home to "tag_main_home")) {
                app.click(tab)
                assertTrue(tag, fm.findFragmentByTag(tag)!!.isVisible)
                assertEquals(1, fm.fragments.count { it.isVisible })
            }
            println(app.screen())
        }
    }
}
