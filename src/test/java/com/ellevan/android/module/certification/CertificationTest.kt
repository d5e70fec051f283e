/*
 * Runs identity and game certification flows end to end against canned replies: the hub in the
 * MINE menu, ID-card photo recognition, passport liveness, the two-step game application, and
 * cancelling a certified game. Before each test, a new temp directory is set as the
 * ellevan.upload.dir system property, and it is cleared after the test. pickImage answers the
 * image picker by handing a small file back as the picker's activity result. Each submit is then
 * checked either by its toast or by the body posted to the matching endpoint. resetClickGuard
 * comes before taps that would otherwise follow another one too closely.
 */
package com.ellevan.android.module.certification

import android.app.Activity
import android.media.MediaPlayer
import android.widget.EditText
import android.widget.TextView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.accompany.resetClickGuard
import com.ellevan.android.module.accompany.tap
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.module.login.V1
import com.ellevan.android.module.login.clickInDialog
import com.ellevan.android.module.task.mineMenu
import com.ellevan.android.module.user.PROFILE
import com.ellevan.android.module.user.clickText
import com.ellevan.android.ok
import com.ellevan.android.utils.AudioPlayer
import com.ellevan.android.module.user.posted
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.valmeza.livingdetection.activity.FaceAuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * Prefix of the v2 auth endpoints served below; it is top-level and not private, unlike the two
 * constants after it.
 */
const val V2 = "/app/v2"
private const val UPLOAD = "$V1/app_api/get_qiniu_upload_token"
/**
 * Upload token reply; its domain is what later assertions look for in posted URLs, such as the OCR
 * and player-auth bodies.
 */
private const val UPLOAD_OK = """{"code":1,"domain":"http://cdn.test","token":"tk"}"""

@RunWith(RobolectricTestRunner::class)
class CertificationTest {

    /**
     * Each test gets its own new temp directory as the upload target, set before the test body
     * runs.
     */
    @Before fun upload() { System.setProperty("ellevan.upload.dir", java.nio.file.Files.createTempDirectory("up").toString()) }
    /**
     * Clearing the property keeps one test's directory out of the next test.
     */
    @After fun done() { System.clearProperty("ellevan.upload.dir") }

    /** Taps open the picker (past PictureSelector's own double-tap guard) and returns a picked image. */
    private fun AppDriver.pickImage(host: Activity, open: () -> Unit) {
        // PictureSelector ignores a tap that comes too soon after the last one it saw, so its
        // static lastClickTime is set far in the past to let open() through. Half of
        // Long.MIN_VALUE is used because now minus Long.MIN_VALUE would overflow to a negative
        // gap, while now minus Long.MIN_VALUE / 2 stays positive for any clock below 2^62.
        com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        open()
        // Ten zero bytes serve as the picked image; the tests check only its path and the uploaded
        // URL.
        val img = File(app.cacheDir, "card.png").apply { writeBytes(ByteArray(10)) }
        // The picker was started for a result, so replaying its own intent with RESULT_OK and
        // PictureSelector's result extras hands the file back as if the user chose it.
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia.generateLocalMedia(img.path, "image/png").apply { realPath = img.path })))
        // Lets the work that the result triggers run before the caller makes its assertions.
        settle()
    }

    /** 身份认证 in the MINE menu shows both statuses; a verified identity refuses a second run. */
    @Test
    fun hubShowsStatusesAndRefusesDone() {
        // auth_status 1 and auth_player 0 are expected to show as 已认证 and 审核中.
        AppDriver(AppDriver.dataWith("$V1/user_api/personal_center" to PROFILE, "$V1/wallet_api/get_info" to ok("{}"),
            "$V1/auth_api/get_auth_status" to ok("""{"auth_status":1,"auth_player":0}"""))).use { app ->
            app.mineMenu("身份认证")
            assertTrue(app.follow() is CertificationActivity)
            assertTrue(app.screen(), app.screen().contains("已认证") && app.screen().contains("审核中"))
            // The identity row is refused with a toast because auth_status is already 1.
            app.tap(R.id.ll_user_identify_container)
            assertEquals("您已完成身份认证", ShadowToast.getTextOfLatestToast())
            app.tap(R.id.ll_game_identify_container)
            assertTrue(app.follow() is GameCertifcationListActivity)
        }
    }

    /** Photo -> upload -> OCR -> confirm -> verify posts the recognised name and number. */
    @Test
    fun idCardOcrThenVerify() {
        AppDriver(AppDriver.dataWith(UPLOAD to UPLOAD_OK, "$V2/auth/cnidcard/ocr" to ok("""{"name":"张三","number":"110101199001011234"}"""),
            "$V2/auth/cnid/data/verify" to ok())).use { app ->
            val page = app.loggedIn().open(IdentifyCertificationActivity.getIntent(app.app))
            // Submitting before any photo is refused, since there is no recognised card data yet.
            app.tap(R.id.tv_submit)
            assertEquals("身份证信息异常，请退出重试", ShadowToast.getTextOfLatestToast())
            app.pickImage(page) { app.tap(R.id.rl_idcard_container) }
            assertTrue(app.waitFor { app.posted("/auth/cnidcard/ocr").isNotEmpty() })
            // The OCR request carries the uploaded image's URL, built on the token reply's domain,
            // which shows that the upload ran first.
            assertTrue(app.posted("/auth/cnidcard/ocr").single().contains("http://cdn.test/"))
            // The recognition dialog must be confirmed before the submit below posts the name and
            // number.
            app.clickInDialog("确认")
            app.tap(R.id.tv_submit)
            val sent = app.posted("/auth/cnid/data/verify").single()
            assertTrue(sent, sent.contains("张三") && sent.contains("110101199001011234"))
            // A successful verify closes the page.
            assertTrue(page.isFinishing)
        }
    }

    /** Passport: init message -> biopsy token -> detection (stand-in, no camera) -> verify posts what it reported. */
    @Test
    fun passportLivingBodyReachesVerify() {
        AppDriver(AppDriver.dataWith("$V2/auth/passport/biopsy/token" to ok("""{"api_token":"at1","biz_id":"b1"}"""),
            "$V2/auth/passport/biopsy/verify" to ok())).use { app ->
            (app.loggedIn().app as com.ellevan.android.EllevanApplication).onProvacyAgress() // launch-time SDK init
            val page = app.open(IdentifyCertificationActivity.getIntent(app.app))
            // The type dialog switches the form to passport; the name and number are then typed in
            // directly.
            app.tap(R.id.ll_identify_type_label)
            app.clickInDialog("中国护照")
            page.findViewById<EditText>(R.id.et_name).setText("张三")
            page.findViewById<EditText>(R.id.et_number).setText("E12345678")
            app.tap(R.id.tv_submit)
            // A passport needs a nationality, so the first submit stops at this toast.
            assertEquals("请选择国籍类型", ShadowToast.getTextOfLatestToast())
            app.tap(R.id.ll_nation_type)
            app.clickInDialog("中国大陆")
            app.tap(R.id.tv_submit)
            assertTrue(app.waitFor { app.posted("/biopsy/token").isNotEmpty() })
            // The token request carries the passport number and a nonce.
            assertTrue(app.posted("/biopsy/token").single().let { it.contains("E12345678") && it.contains("nonce") })
            // Waiting for the next started activity covers the asynchronous step from the token
            // reply to launching detection.
            assertTrue(app.waitFor { shadowOf(page).peekNextStartedActivity() != null })
            assertTrue(app.follow() is FaceAuthActivity)
            assertTrue(app.waitFor { app.posted("/biopsy/verify").isNotEmpty() })
            val sent = app.posted("/biopsy/verify").single()
            // The verify body must carry the api_token and biz_id from the token reply, at1 and
            // b1.
            assertTrue(sent, sent.contains("at1") && sent.contains("b1"))
            assertTrue(app.waitFor { page.isFinishing })
        }
    }

    /** List -> step 1 (screenshot) -> step 2: a clip under 3 s is refused, and so is a deleted upload; a 4 s
     *  clip, options and declaration post the player auth and the order, then the result (verifying) opens. */
    @Test
    fun gameCertificationSteps() {
        // get_game_type serves one option group, 段位 with value 王者, and the order type 娱乐; step 2
        // taps these labels.
        AppDriver(AppDriver.dataWith(UPLOAD to UPLOAD_OK,
            "$V1/auth_api/get_auth_game" to ok("""{"game_list":[{"id":"c1","type_name":"手游","game_list":[{"id":"g1","name":"王者荣耀"}]}]}"""),
            "$V1/auth_api/get_game_info" to ok("""{"img_desc":"段位截图"}"""),
            "$V1/playwith_api/get_game_type" to ok("""{"list":[{"id":"t1","name":"段位","val":[{"name":"王者"}],"selection_type":1}],"order_type":[{"name":"娱乐"}]}"""),
            "$V1/auth_api/add_auth_player_v2" to ok(), "$V1/playwith_api/add_game_order_v2" to ok())).use { app ->
            shadowOf(app.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
            app.loggedIn().open(GameCertifcationListActivity.getIntent(app.app))
            app.clickText("王者荣耀")
            val step1 = app.follow() as GameCertificationStep1Activity
            // Step 1 will not go on without a skill screenshot.
            app.tap(R.id.tv_submit)
            assertEquals("请选择技能图片", ShadowToast.getTextOfLatestToast())
            resetClickGuard()
            // The picker opens from the label built from img_desc, shown in brackets.
            app.pickImage(step1) { app.clickText("(段位截图)") }
            app.tap(R.id.tv_submit)
            val step2 = app.follow() as GameCertificationStep2Activity
            // One tap starts recording and one stops it; the clip length is the app time advanced
            // in between.
            fun record(seconds: Long) {
                app.tap(R.id.iv_auth_voice_operate)
                app.advance(Duration.ofSeconds(seconds))
                app.tap(R.id.iv_auth_voice_operate)
            }
            // A 1 s clip is made first so that the preview and the under-3-second refusal can both
            // be checked.
            record(1)
            // ending the preview stops its playback
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10000, 0) }
            // With the media info set just above, every source reports 10000 ms, so the preview
            // keeps playing until the second tap ends it.
            app.tap(R.id.iv_auth_voice_operate)
            // The singleton's private player is read by reflection so that its shadow state can be
            // checked after the preview ends.
            val player = ReflectionHelpers.getField<MediaPlayer>(AudioPlayer.sInstance, "mPlayer")
            assertEquals("结束试听", step2.findViewById<TextView>(R.id.tv_auth_voice_operate).text.toString())
            app.tap(R.id.iv_auth_voice_operate)
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
            app.tap(R.id.iv_audio_update)
            // The 1 s clip is refused for being under 3 s.
            assertEquals("语音不能少于3秒", ShadowToast.getTextOfLatestToast())
            // Retry discards the short clip so a new one can be recorded.
            app.tap(R.id.iv_auth_voice_retry)
            record(4)
            app.tap(R.id.iv_audio_update)
            // After an upload succeeds the audio container is shown, so waiting for it marks the
            // upload as done.
            assertTrue(app.waitFor { step2.findViewById<android.view.View>(R.id.ll_audio_container).isShown })
            // Each option tap follows the last one at once, so the click guard is reset before
            // each of them.
            for (t in listOf("王者", "娱乐", "支持")) { resetClickGuard(); app.clickText(t) }
            step2.findViewById<EditText>(R.id.et_remark_content).setText("稳定上分")
            // Deleting the uploaded clip makes submit refuse with 请上传语音, even with every option
            // chosen.
            app.tap(R.id.iv_access_audio_delete)
            app.tap(R.id.tv_submit)
            assertEquals("请上传语音", ShadowToast.getTextOfLatestToast())
            record(4)
            app.tap(R.id.iv_audio_update)
            assertTrue(app.waitFor { step2.findViewById<android.view.View>(R.id.ll_audio_container).isShown })
            app.tap(R.id.tv_submit)
            // The player auth goes out with the uploaded screenshot URL, and the order goes out as
            // well.
            assertTrue(app.waitFor { app.posted("add_game_order_v2").isNotEmpty() })
            assertTrue(app.posted("add_auth_player_v2").single().contains("http://cdn.test/"))
            val order = app.posted("add_game_order_v2").single()
            // audio_time=4 comes from record(4), the remark and 娱乐 come from the choices above,
            // and accept_dc=1 is expected after tapping 支持.
            assertTrue(order, order.contains("audio_time=4") && order.contains("稳定上分") && order.contains("accept_dc=1") && order.contains("娱乐"))
            assertTrue(app.follow() is GameCertificationResultActivity)
        }
    }

    /** A certified game can be cancelled after confirming; then the main screen opens. */
    @Test
    fun cancelGameCertification() {
        AppDriver(AppDriver.dataWith("$V1/auth_api/cancel_auth_player" to ok())).use { app ->
            app.loggedIn().open(GameCertificationResultActivity.getIntentBySuccess(app.app, "g1", "王者荣耀"))
            app.tap(R.id.tv_left)
            // The confirm dialog opens right after the tap, so the guard is reset before clicking
            // in it.
            resetClickGuard()
            app.clickInDialog("确认取消")
            assertTrue(app.posted("/auth_api/cancel_auth_player").single().contains("game_id=g1"))
            // After the cancel is posted, the main screen is started and seen through the
            // application's shadow.
            assertEquals(MainActivity::class.java.name, shadowOf(app.app).nextStartedActivity?.component?.className)
        }
    }
}
