package com.ellevan.android.module.voiceroom

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.voiceroom.ui.VoiceLiveBgSelectActivity
import com.ellevan.android.module.voiceroom.ui.VoiceLiveCreateActivity
import com.ellevan.android.module.voiceroom.ui.live.ChatLiveRoomActivity
import com.ellevan.base.ui.widget.IKCheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VoiceRoomTest {

    private fun ok(data: String = "null") = """{"code":1,"msg":"","data":$data}"""

    @Test
    fun createRoomOpensItAsNew() {
        AppDriver(AppDriver.dataWith(
            "/app/v1/api/chat_api/get_chat_info_by_uid" to ok(),
            "/app/v1/api/chat_api/get_voice_type" to ok("""[{"id":"3","name":"交友"}]"""),
            "/app/v1/api/voice_api/get_voice_bg" to """{"code":1,"voice_bg_list":[{"id":"1","image":"http://x/bg.png"}]}""",
            "/app/v1/api/chat_api/is_can_chat" to ok(),
            "/app/v1/api/chat_api/start_chatroom" to ok("""{"room_id":"88","title":"t","avatar":"a"}"""),
        )).use { app ->
            app.loggedIn()
            val create = app.open(Intent(app.app, VoiceLiveCreateActivity::class.java))
            app.click(R.id.ll_selected_voice_type)
            val typeRv = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_content)
            typeRv.measure(0, 0); typeRv.layout(0, 0, 1000, 1000)
            typeRv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            app.click(R.id.ll_selected_background)
            val bgIntent = shadowOf(create).nextStartedActivityForResult
            val bg = app.open(bgIntent.intent)
            val bgRv = bg.findViewById<RecyclerView>(R.id.rv_content)
            bgRv.measure(0, 0); bgRv.layout(0, 0, 1000, 1000)
            bgRv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            app.click(R.id.tv_submit)
            shadowOf(create).receiveResult(bgIntent.intent, Activity.RESULT_OK, shadowOf(bg).resultIntent)
            create.findViewById<EditText>(R.id.et_title).setText("我的房间")
            create.findViewById<IKCheckBox>(R.id.cb_live_agreement).performClick()
            create.findViewById<android.view.View>(R.id.tv_submit).performClick()
            app.settle()
            val req = app.server.requests().first { it.contains("start_chatroom") }
            assertTrue(req, req.contains("我的房间") && req.contains("http://x/bg.png") && req.contains("type=3"))
            val next = shadowOf(create).nextStartedActivity
            assertEquals(ChatLiveRoomActivity::class.java.name, next.component!!.className)
            assertEquals("88", next.getStringExtra("key_room_id"))
            assertTrue(next.getBooleanExtra("key_init_create_room", false))
        }
    }
}
