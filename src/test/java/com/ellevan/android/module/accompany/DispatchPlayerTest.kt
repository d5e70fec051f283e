/*
 * Drives the dispatch centre through AppDriver with canned server replies, then checks both the
 * screen and the requests the app sends. The hall helper builds the reply for the order list. Its
 * argument lands in require_audio_receive, so hall(0) gives an order that can be taken by text and
 * hall(1) gives one that needs a voice clip. The received pair answers the take request. Each test
 * logs in, opens DispatchCenterActivity and waits for a row through the row helper, then acts on
 * that row and reads back the last matching request. Touches on the voice control are preceded by
 * resetClickGuard so the app's repeat-tap guard does not swallow them.
 */
package com.ellevan.android.module.accompany

import android.Manifest
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.accompany.fragment.DispatchListFragment
import com.ellevan.android.module.accompany.fragment.LiveDispatchListFragment
import com.ellevan.android.module.voiceroom.ui.live.OrderLiveRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A player takes hall orders by text or voice, and opens an in-room dispatch. */
@RunWith(RobolectricTestRunner::class)
class DispatchPlayerTest {

    private val v1 = "/app/v1/api"
    /**
     * Pairs the list endpoint with a one-order reply; voiceOnly is spliced into the JSON as it
     * stands, so it must be a number such as 0 or 1 for the reply to parse.
     */
    private fun hall(voiceOnly: Int) = "$v1/dispatch_api/match_receive_list" to
        """{"code":1,"data":{"list":[{"dispatch_order_id":"55","game_name":"王者荣耀","price":"20","require_audio_receive":$voiceOnly,"require_desc":"上分","boss_info":["女","王者"],"receive_order_count":"3"}],"next_position_index":1}}"""
    private val received = "$v1/dispatch_api/receive" to """{"code":1}"""

    /** The row at [pos] of the list of the centre's page of type [page]. */
    private fun row(app: AppDriver, page: Class<*>, pos: Int = 0): View {
        // Finds the fragment by class among the activity's fragments; first throws if none of them
        // has that type, and the cast fails if the current screen is not a FragmentActivity.
        val rv = (app.current as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .first { page.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id.rv_content)
        // The list binds only after its request returns, so the holder at pos may not exist yet;
        // waiting for it keeps the !! on the next line from failing on a late bind.
        app.waitFor { rv.findViewHolderForAdapterPosition(pos) != null }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    @Test
    fun takeHallOrderByText() {
        AppDriver(AppDriver.dataWith(hall(0), received)).use { app ->
            app.loggedIn()
            app.open(DispatchCenterActivity.getIntent(app.app))
            // The first hall request must ask for page_type=2 starting at position_index=0.
            assertTrue(app.server.requests().any { it.startsWith("POST $v1/dispatch_api/match_receive_list") && it.contains("page_type=2") && it.contains("position_index=0") })
            val row = row(app, DispatchListFragment::class.java)
            // The served price "20" shows as "20开黑函/局", and receive_order_count "3" shows as
            // "3人抢单".
            assertTrue(app.screen().contains("20开黑函/局") && app.screen().contains("上分") && app.screen().contains("3人抢单"))
            app.tap(row.findViewById<View>(R.id.tv_by_word))
            val sheet = ShadowDialog.getLatestDialog()
            sheet.findViewById<EditText>(R.id.et_receive_desc).setText("我是国服")
            app.tap(sheet.findViewById<View>(R.id.tv_confirm))
            // The trailing space ends the match at the path, so only the take request itself is
            // picked and not a longer path that begins the same way.
            val sent = app.server.requests().last { it.contains("dispatch_api/receive ") }
            // A text take sends receive_type=1 with the typed words as receive_desc; the request
            // itself is the assertion message, so a failure shows what was sent.
            listOf("dispatch_order_id=55", "receive_type=1", "receive_desc=我是国服").forEach { assertTrue(sent, sent.contains(it)) }
            assertEquals("发送成功", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun takeVoiceOnlyOrderByHoldingToRecord() {
        // The voice path also needs an upload token reply, because the clip is uploaded before the
        // take request goes out.
        AppDriver(AppDriver.dataWith(hall(1), received,
            "$v1/app_api/get_qiniu_upload_token" to """{"code":1,"domain":"https://cdn.example","token":"qt","bucket":"b"}""")).use { app ->
            app.loggedIn()
            // Recording needs mounted storage and the microphone grant; without the grant the long
            // press only asks for permission, as the next test shows.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
            app.open(DispatchCenterActivity.getIntent(app.app))
            val row = row(app, DispatchListFragment::class.java)
            // With require_audio_receive at 1, the text button is hidden but keeps its space
            // (INVISIBLE, not GONE).
            assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.tv_by_word).visibility)
            val voice = row.findViewById<View>(R.id.v_by_voice)
            // Each event is stamped with the current uptime at the same point inside the view, so
            // the down and up calls bracket the hold that app.advance makes between them.
            fun touch(action: Int) = voice.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5f, 5f, 0))
            resetClickGuard()
            touch(MotionEvent.ACTION_DOWN)
            app.advance(Duration.ofSeconds(1))          // the long press starts the recorder
            assertEquals(View.VISIBLE, app.current!!.findViewById<View>(R.id.voice_recorder).visibility)
            app.advance(Duration.ofSeconds(2))
            resetClickGuard()                            // the hold lasted 2 s on the app's clock, not on the wall clock the guard reads
            touch(MotionEvent.ACTION_UP)
            // The latest toast is passed as the message, so a timeout shows why no take request
            // went out.
            assertTrue(ShadowToast.getTextOfLatestToast(), app.waitFor { app.server.requests().any { it.contains("dispatch_api/receive ") } })
            val sent = app.server.requests().last { it.contains("dispatch_api/receive ") }
            // Only the 2 s advanced after the recorder opened count, giving receive_audio_time=2
            // although the finger was down 3 s in all; the audio URL starts with the token reply's
            // domain, and receive_type=2 marks a voice take.
            listOf("dispatch_order_id=55", "receive_type=2", "receive_audio=https://cdn.example/song/", "receive_audio_time=2").forEach { assertTrue(sent, sent.contains(it)) }
        }
    }

    @Test
    fun voiceWithoutMicrophonePermissionOnlyAsksForIt() {
        AppDriver(AppDriver.dataWith(hall(1), received)).use { app ->
            app.loggedIn()
            val a = app.open(DispatchCenterActivity.getIntent(app.app))
            val voice = row(app, DispatchListFragment::class.java).findViewById<View>(R.id.v_by_voice)
            resetClickGuard()
            voice.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            app.advance(Duration.ofSeconds(1))
            @Suppress("DEPRECATION")
            assertTrue(a.fragmentManager.findFragmentByTag("permission_request") != null)   // the system permission request is under way
            // The recorder panel stays INVISIBLE, so nothing is recorded while the permission
            // request is pending.
            assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.voice_recorder).visibility)
        }
    }

    @Test
    fun inRoomDispatchOpensTheOrderRoom() {
        // hall(0) feeds the first tab; the second reply, keyed on dispatch_order_type=2, feeds the
        // in-room tab, and get_voice_info answers the room lookup made before the room opens.
        AppDriver(AppDriver.dataWith(hall(0),
            "$v1/dispatch_api/match_receive_list@dispatch_order_type=2" to """{"code":1,"data":{"list":[{"dispatch_order_id":"66","game_name":"和平精英","rid":"300","room_name":"开黑房","require_min_price":10,"require_max_price":50}],"next_position_index":0}}""",
            "$v1/chat_api/get_voice_info" to """{"code":1,"data":{"id":"300","title":"开黑房"}}""")).use { app ->
            app.loggedIn()
            val a = app.open(DispatchCenterActivity.getIntent(app.app))
            app.tap(R.id.fl_party_container)
            // Tapping the party tab is what sends the list request with dispatch_order_type=2.
            assertTrue(app.server.requests().any { it.contains("match_receive_list") && it.contains("dispatch_order_type=2") })
            val room = row(app, LiveDispatchListFragment::class.java, 1)   // position 0 is the list's spacer header
            // require_min_price 10 and require_max_price 50 are shown as the range "10开黑函-50开黑函".
            assertTrue(app.screen().contains("10开黑函-50开黑函"))
            app.tap(room.findViewById<View>(R.id.tv_to_live_room))
            assertTrue(app.server.requests().any { it.startsWith("POST $v1/chat_api/get_voice_info") && it.contains("id=300") })
            // The room may be started from the application context or from the activity, so both
            // shadows are checked.
            val next = shadowOf(app.app).nextStartedActivity ?: shadowOf(a).nextStartedActivity
            assertEquals(OrderLiveRoomActivity::class.java.name, next.component!!.className)
            // The row's rid "300" travels to the room as the key_room_id extra.
            assertEquals("300", next.getStringExtra("key_room_id"))
        }
    }
}
