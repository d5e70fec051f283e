/*
 * Drives the splash screen through a driver built on the stub server data folder, checking the
 * privacy-consent steps and where the countdown leads. Each test builds its own driver inside use,
 * so it is closed afterwards. Consent is read and seeded through the IKCache key
 * key_cache_is_agress_privacy, and a cached user comes from IKUserManager. Both together decide
 * the expected route after six seconds: consent without a user must end on LoginActivity, and
 * consent with a saved user on MainActivity.
 */
package com.ellevan.android.module.splash

import android.view.View
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.module.login.LoginActivity
import com.ellevan.android.net.bean.user.UserBean
import com.ellevan.base.utils.IKCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * A relative path, so the tests resolve the data folder against the working directory they are
     * run from.
     */
    private val data = File("stubs/server/data")

    @Test
    fun consentThenCountdownOpensLoginWhenNoUserIsCached() {
        AppDriver(data).use { app ->
            val splash = app.launch()
            assertTrue(splash is SplashActivity)
            // A fresh launch with nothing cached must show step one of the agreement.
            assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ll_agreement_step01_container).visibility)
            app.click(R.id.tv_step01_agress)
            assertEquals(true, IKCache.getBoolean("key_cache_is_agress_privacy"))
            // Settles first and then moves the clock six seconds, so the countdown that starts
            // after consent can run out before follow() is asked for the next activity.
            app.settle(1000)
            app.advance(Duration.ofSeconds(6))
            assertTrue(app.follow() is LoginActivity)
        }
    }

    @Test
    fun rejectingStepOneShowsStepTwo() {
        AppDriver(data).use { app ->
            val splash = app.launch()
            app.click(R.id.tv_step01_reject)
            app.advance(Duration.ofSeconds(1))
            assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ll_agreement_step02_container).visibility)
            // assertNotEquals(true) rather than assertEquals(false), so any value other than true
            // passes, including a key that was never set.
            assertNotEquals(true, IKCache.getBoolean("key_cache_is_agress_privacy"))
        }
    }

    @Test
    fun cachedUserWithConsentGoesToMain() {
        AppDriver(data).use { app ->
            IKCache.set("key_cache_is_agress_privacy", true)
            IKUserManager.getInstant().saveUser(UserBean(id = "1001", token = "t", userSign = "s"))
            val splash = app.launch()
            assertEquals(View.GONE, splash.findViewById<View>(R.id.fl_agreement_container).visibility)
            app.advance(Duration.ofSeconds(6))
            assertTrue(app.follow() is MainActivity)
        }
    }
}
