package com.ellevan.android

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.ellevan.stubserver.ApiStubServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** A successful answer of the API stand-in: the envelope around [data]. */
fun ok(data: String = "null") = """{"code":1,"msg":"","data":$data}"""

/**
 * Runs the app under Robolectric as a user would: starts the API stand-in on 127.0.0.1 with the
 * given data, points the app at it, opens the launcher and follows each screen the app starts.
 */
class AppDriver(dataDir: File) : AutoCloseable {

    val server = ApiStubServer(dataDir, 0).also { it.start() }
    val app: Application = RuntimeEnvironment.getApplication()
    var current: Activity? = null
        private set
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<out Activity>>()

    init {
        System.setProperty("ellevan.api.host", "http://127.0.0.1:${server.port()}")
        // PictureSelector's double-tap guard keeps the last tap time across tests, while each test's clock starts anew
        com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
    }

    /** Opens the manifest's launcher activity. */
    fun launch(): Activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent)
        opened += controller
        current = controller.setup().get()
        settle()
        return current!!
    }

    /** Lets background requests answer and runs what they post to the main thread. */
    fun settle(millis: Long = 600) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Advances the app's clock (timers, countdowns). */
    fun advance(duration: Duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration)
        settle(200)
    }

    /** Waits until the condition holds, running the main thread meanwhile. */
    fun waitFor(timeoutMillis: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            settle(50)
            if (condition()) return true
        }
        return condition()
    }

    /** The class name of the next activity the app started, if any, without opening it. */
    fun started(): String? = (shadowOf(app).nextStartedActivity ?: current?.let { shadowOf(it).nextStartedActivity })?.component?.className

    /** Opens the next activity the app started, if any. */
    fun follow(): Activity? {
        val next = shadowOf(app).nextStartedActivity ?: current?.let { shadowOf(it).nextStartedActivity } ?: return null
        return open(next)
    }

    fun click(id: Int) {
        current!!.findViewById<View>(id).performClick()
        settle()
    }

    /** The current screen: its activity and the texts a user sees. */
    fun screen(): String {
        val activity = current ?: return "(no screen)"
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString().replace('\n', ' ')
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return "== ${activity.javaClass.simpleName}\n" + texts.joinToString("\n") { "   $it" }
    }

    /** Logs a user in the way the app keeps one (the cached UserBean), with consent given. */
    fun loggedIn(id: String = "1001"): AppDriver {
        com.ellevan.base.utils.IKCache.set("key_cache_is_agress_privacy", true)
        com.ellevan.android.manager.IKUserManager.getInstant()
            .saveUser(com.ellevan.android.net.bean.user.UserBean(id = id, token = "token-$id", userNickname = "user$id", userSign = "sig-$id", isRegPerfect = 1))
        return this
    }

    override fun close() {
        // destroys what was opened, so no screen stays subscribed to events in a later test
        for (c in opened.asReversed()) runCatching { c.pause().stop().destroy() }
        server.stop()
        System.clearProperty("ellevan.api.host")
    }

    companion object {
        /** The sample data plus the given answers: server path (e.g. /app/v1/api/user_api/personal_center) to envelope JSON. */
        fun dataWith(vararg files: Pair<String, String>): File {
            val dir = java.nio.file.Files.createTempDirectory("stubdata").toFile()
            File("stubs/server/data").copyRecursively(dir)
            for ((path, json) in files) File(dir, path.trimStart('/') + ".json").apply { parentFile.mkdirs(); writeText(json) }
            return dir
        }
    }
}
