package com.ellevan.android.tmpapp

import android.content.Intent
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.net.bean.user.UserBean
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TmpAppMainTest {
    @Test
    fun main() {
        AppDriver(File("stubs/server/data")).use { app ->
            IKUserManager.getInstant().saveUser(UserBean(id = "1", token = "t", userSign = "s", isRegPerfect = 1))
            val a = app.open(MainActivity.getIntentByPageIndex(app.app, 2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            println(app.screen())
            for (id in listOf(R.id.v_tab_mine, R.id.v_tab_community)) {
                app.click(id)
                println("fragments: " + (a as MainActivity).supportFragmentManager.fragments.map { it.javaClass.simpleName + (if (it.isHidden) "(h)" else "") })
            }
        }
    }
}
