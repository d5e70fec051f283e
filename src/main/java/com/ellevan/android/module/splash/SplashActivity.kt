/*
 * Splash screen that makes startup wait for privacy consent before any configuration is loaded.
 * initView checks a cached consent flag. If consent was given, the panel fades out and the app is
 * told about the consent. Otherwise a two-step consent panel is shown, with tappable links to the
 * user agreement and the privacy policy. Once consent is given, the start-config response supplies
 * an optional banner image and a countdown length. The countdown ending, or a tap on skip, opens
 * the login screen when no user is stored and the main screen otherwise.
 */
package com.ellevan.android.module.splash

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.android.EllevanApplication
import com.ellevan.android.R
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.module.login.LoginActivity
import com.ellevan.android.module.webview.WebActivity
import com.ellevan.android.net.api.IConfigApi
import com.ellevan.android.net.bean.config.AppStartConfBean
import com.ellevan.android.utils.IKGlobalConfig
import com.ellevan.android.utils.SimpleObjectAnimUtils
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.IKCache
import com.ellevan.libnet.constant.IKRequestConfig
import com.sydato.uikit.utils.PPSafeCountDownTimer
import kotlin.system.exitProcess

/**
 * 启动页
 */

class SplashActivity : IKBaseActivity() {

    override fun attachLayoutRes() = R.layout.activity_splash_layout
    @BindView(R.id.fl_agreement_container)
    lateinit var mAgreementContainer: View
    @BindView(R.id.ll_agreement_step01_container)
    lateinit var mAgreementStep01Container: View
    @BindView(R.id.tv_step01_content)
    lateinit var mStep01ContentTv: TextView
    @BindView(R.id.ll_agreement_step02_container)
    lateinit var mAgreementStep02Container: View
    @BindView(R.id.tv_step02_content)
    lateinit var mStep02ContentTv: TextView
    @BindView(R.id.v_skip)
    lateinit var mSkipView: View
    @BindView(R.id.tv_skip_tick)
    lateinit var mSkipTickTv: TextView
    @BindView(R.id.iv_splash_banner)
    lateinit var mSplashBannerIv: ImageView
    /**
     * Null until the start-config response arrives, so a skip tap before then only navigates.
     */
    private var mTimer: PPSafeCountDownTimer? = null
    private val mAnimUtils = SimpleObjectAnimUtils()

    override fun initView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarColor(android.R.color.transparent)
            .statusBarDarkFont(false)
            .statusBarDarkFont(true, 0.2f)
            .transparentNavigationBar()
            .init()
        // Runs last so the consent decision is made after the status bar is set up. The consent
        // decision is also what starts config loading and the countdown.
        checkIsAgressPrivacy()
    }

    @OnClick(
        R.id.tv_step01_agress,
        R.id.tv_step02_agress,
        R.id.tv_step01_reject,
        R.id.tv_step02_reject,
        R.id.iv_step02_close,
        R.id.v_skip
    )
    /**
     * Both agree buttons record first-time consent. Rejecting step 1 escalates to step 2, while
     * closing step 2 returns to step 1.
     */
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_step01_agress, R.id.tv_step02_agress -> onAgressPrivacy(true)
            R.id.tv_step01_reject -> onShowAgressPrivacyStep02()
            R.id.tv_step02_reject -> {
                finish()
                // Ends the whole process, not just this screen, so rejecting twice leaves the app
                // entirely.
                exitProcess(0)
            }
            R.id.iv_step02_close -> onShowAgressPrivacyStep01()
            R.id.v_skip -> toHomeActiviity()
            else -> {

            }
        }
    }

    private fun checkIsAgressPrivacy() {
        // A missing entry gives null, which the else branch treats the same as false, so a first
        // launch shows the step-1 panel.
        val isAgress: Boolean? = IKCache.getBoolean("key_cache_is_agress_privacy")
        when (isAgress) {
            // Passes false because the flag is already stored and need not be written again.
            true -> onAgressPrivacy(false)
            else -> onShowAgressPrivacyStep01()
        }
    }

    /**
     * Called from a button only with true, so only a real user tap persists consent. Both paths
     * then notify the application and start config loading in the same order.
     */
    private fun onAgressPrivacy(isFirstAggress: Boolean = false) {
        mAnimUtils.alpha(mAgreementContainer, SimpleObjectAnimUtils.Scane.GONE)
        if (isFirstAggress) {
            IKCache.set("key_cache_is_agress_privacy", true)
        }
        // Runs after the flag is stored, so app-level consent handling only happens once consent
        // is known.
        EllevanApplication.instance.onProvacyAgress()
        initConfigData()
    }

    private fun onShowAgressPrivacyStep01() {
        mAgreementContainer.visibility = View.VISIBLE
        // Builds the step-1 text from a string resource and turns the bracketed titles into
        // purple, non-underlined links that open a web page titled after them.
        val builder = SpannableStringBuilder(getString(R.string.app_privacy_content))
        val userAgressText = "《用户协议》"
        // The span range is the first occurrence of the bracketed title in the resource text. For
        // a six-character title starting at index 10, the span covers indices 10 to 16.
        builder.indexOf(userAgressText).let { start ->
            val end = start + userAgressText.length
            builder.setSpan(
                TextClickableSpan {
                    WebActivity.openWebActivity(
                        this@SplashActivity,
                        "${IKRequestConfig.instance.domain}/app/v1/api/novice_guide_api/content/id/33.html",
                        "用户协议"
                    )
                }, start, end, SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.color_BA4AFF
                    )
                ), start, end, SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val policyText = "《隐私政策》"
        builder.indexOf(policyText).let { start ->
            val end = start + policyText.length
            builder.setSpan(
                TextClickableSpan {
                    WebActivity.openWebActivity(
                        this@SplashActivity,
                        "${IKRequestConfig.instance.domain}/app/v1/api/novice_guide_api/content/id/7.html",
                        "隐私政策"
                    )
                }, start, end, SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.color_BA4AFF
                    )
                ), start, end, SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        mStep01ContentTv.text = builder
        // Without LinkMovementMethod, the ClickableSpan links would not respond to taps.
        mStep01ContentTv.movementMethod = LinkMovementMethod.getInstance()
        // Hides step 2 directly, without animation, so reopening step 1 from the close icon shows
        // only one panel.
        mAgreementStep02Container.visibility = View.GONE
        mAnimUtils.alpha(mAgreementStep01Container, SimpleObjectAnimUtils.Scane.VISIBLE)
    }

    /**
     * Same link-building as step 1, but on the step-2 text, and with link addresses written out in
     * full rather than built from the request domain.
     */
    private fun onShowAgressPrivacyStep02() {
        val builder = SpannableStringBuilder(getString(R.string.app_privacy_content_step2))
        val userAgressText = "《用户协议》"
        builder.indexOf(userAgressText).let { start ->
            val end = start + userAgressText.length
            builder.setSpan(TextClickableSpan {
                WebActivity.openWebActivity(
                    this@SplashActivity,
                    "https://agreement.example//app//v1//api//novice_guide_api//content//id//33.html",
                    "用户协议"
                )
            }, start, end, SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.color_BA4AFF
                    )
                ), start, end, SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val policyText = "《隐私政策》"
        builder.indexOf(policyText).let { start ->
            val end = start + policyText.length
            builder.setSpan(
                TextClickableSpan {
                    WebActivity.openWebActivity(
                        this@SplashActivity,
                        "https://agreement.example//app//v1//api//novice_guide_api//content//id//7.html",
                        "隐私政策"
                    )
                }, start, end, SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.color_BA4AFF
                    )
                ), start, end, SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        mStep02ContentTv.text = builder
        mStep02ContentTv.movementMethod = LinkMovementMethod.getInstance()
        // Fades step 1 out before fading step 2 in, so only the escalation panel is left visible.
        mAnimUtils.alpha(mAgreementStep01Container, SimpleObjectAnimUtils.Scane.GONE)
        mAnimUtils.alpha(mAgreementStep02Container, SimpleObjectAnimUtils.Scane.VISIBLE)
    }

    private fun initConfigData() {
        val param = IConfigApi.appStartConfig()
        // The callback loads the banner only when the URL is non-blank. It then always starts the
        // countdown, even when the data is null.
        mRequest.excute(param) { response ->
            val data = response.getData<AppStartConfBean>(param.tag)
            if (!data?.splashImgUrl.isNullOrBlank()) {
                Mario.with(this)
                    .url(data?.splashImgUrl ?: "")
                    .into(mSplashBannerIv)
            }
            // A missing or non-numeric openAppTime becomes 0, which startTimeCountDown raises to 3
            // seconds.
            startTimeCountDown(data?.openAppTime?.toIntOrNull() ?: 0)
        }

        // These global config updates start right after the start-config request, without waiting
        // for its response.
        IKGlobalConfig.updateIncomeRateConfig()
        IKGlobalConfig.updateWithdrawLinkConfig()
        IKGlobalConfig.requestVoiceSwitch()
        IKGlobalConfig.updateSystemConfig()
        IKGlobalConfig.getGameList()
    }

    private fun startTimeCountDown(sec: Int?) {
        // Countdown lasts at least 3 seconds
        var defaulTime = 3
        // Only values of 3 or more replace the default. For example, 5 stays 5, while 2, 0 or null
        // all give 3.
        if (sec != null && sec >= defaulTime) {
            defaulTime = sec
        }
        mSkipView.visibility = View.VISIBLE
        mSkipTickTv.text = "$defaulTime"
        // The total time is in milliseconds with one tick per second, so a 5-second countdown is a
        // 5000 ms timer.
        mTimer = PPSafeCountDownTimer.Builder(defaulTime * 1000L, 1000)
            .bind(this)
            .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division rounds down, so the +1 shows whole seconds left. For
                    // example, 4999 ms shows 5 and 999 ms shows 1.
                    mSkipTickTv.text = String.format("%d", (millisUntilFinished / 1000).toInt() + 1)
                }

                override fun onFinish() {
                    mSkipTickTv.text = "0"
                    toHomeActiviity()
                }
            }).build()
        mTimer!!.start()
    }

    private fun toHomeActiviity() {
        // Pauses the countdown so that, after a skip tap, onFinish does not navigate a second
        // time.
        mTimer?.pause()
        // A null stored user means nobody is logged in, so the login screen is opened. Any user
        // opens the main screen.
        val intent = when (IKUserManager.instant.user) {
            null -> Intent(this, LoginActivity::class.java)
            else -> Intent(this, MainActivity::class.java)
        }
        startActivity(intent)
        // Finishing here keeps back navigation from returning to the splash screen.
        finish()
    }

    companion object {
        const val LAUNCH_TIME = 4 * 1000
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the start-config request issued in initConfigData once the screen is gone.
        mRequest.cancel()
    }

    /**
     * Wraps a listener so each link can carry its own click action.
     */
    private inner class TextClickableSpan(private val mOnClickListener: View.OnClickListener?) :
        ClickableSpan(), View.OnClickListener {
        override fun onClick(view: View) {
            mOnClickListener?.onClick(view)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Keeps the link color from the separate ForegroundColorSpan but removes the default
            // underline.
            ds.isUnderlineText = false
        }
    }
}
