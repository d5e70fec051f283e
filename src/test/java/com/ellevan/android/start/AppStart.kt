package com.ellevan.android.start

import com.ellevan.android.AppDriver
import com.ellevan.android.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.time.Duration

/**
 * README's start command: the app from its launcher against the API stand-in's sample data
 * (stubs/server/data), printing each screen it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        AppDriver(File(System.getProperty("ellevan.data", "stubs/server/data"))).use { app ->
            app.launch()
            println(app.screen())
            println("-- the user agrees to the terms")
            app.click(R.id.tv_step01_agress)
            app.settle(1500)
            println(app.screen())
            println("-- the countdown runs out")
            app.advance(Duration.ofSeconds(6))
            while (app.follow() != null) println(app.screen())
        }
    }
}
