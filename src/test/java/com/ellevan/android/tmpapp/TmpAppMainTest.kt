package com.ellevan.android.tmpapp

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.R
import com.ellevan.android.manager.DispatchOrderManager
import com.ellevan.android.module.accompany.SelectDispatchPlayerActivity
import com.ellevan.android.module.voicerecorder.core.VoiceRecorder
import com.ellevan.android.net.bean.accompany.DispatchReceiveBean
import com.ellevan.android.utils.DataCleanManager
import com.ellevan.android.utils.Utils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TmpAppMainTest {
    @Test
    fun cards() {
        val list = DispatchOrderManager.getInstance().mReceivePlayerList
        list.add(DispatchReceiveBean.ReceiveItem(player = DispatchReceiveBean.MyReceivePlayerItem(uid = "a", userNickname = "A"), receiveOrderId = "1"))
        list.add(DispatchReceiveBean.ReceiveItem(player = DispatchReceiveBean.MyReceivePlayerItem(uid = "b", userNickname = "B"), receiveOrderId = "2"))
        val c = Robolectric.buildActivity(SelectDispatchPlayerActivity::class.java).setup()
        val a = c.get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_receive_list)
        rv.measure(1000, 1000); rv.layout(0, 0, 1000, 1000)
        println("children=" + rv.childCount + " first=" + list.map { it.player?.uid })
        a.findViewById<android.view.View>(R.id.tv_next_one).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("after next=" + list.map { it.player?.uid })
        val app = RuntimeEnvironment.getApplication()
        File(app.cacheDir, "x.bin").writeBytes(ByteArray(3000))
        println("cache=" + DataCleanManager.getCacheSize(app))
        DataCleanManager.cleanInternalCache(app)
        println("cache after=" + DataCleanManager.getCacheSize(app))
        println("age=" + Utils.getAge(Utils.parse("1990-02-01")) + " t=" + Utils.formattedTime(185) + " id=" + Utils.getUniquePsuedoID() + " name=" + Utils.getAppName(app))
        val r = VoiceRecorder(null)
        println("rec path=" + r.startRecording(app) + " rec=" + r.isRecording)
        println("len=" + r.stopRecoding() + " path=" + r.voiceFilePath)
    }
}
