/*
 * Shows a web page in an AgentWeb view under a top bar, taking the URL and an optional title from
 * the launching intent. initView() checks the URL, may add the signed-in user's id and token as
 * query parameters, wires the back button and builds the web view with its clients and a
 * JavaScript bridge named local_obj. When a page on the dc_login path loads, the view client shows
 * a loading layout. It then injects script that hands the text of the page's first pre element to
 * dcLoginHtml(), which parses it as JSON, posts a UserBean on EventBus when code is 1, and closes
 * the activity.
 */
package com.ellevan.android.module.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout

import butterknife.BindView

import com.ellevan.android.R
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.net.bean.user.UserBean
import com.ellevan.android.utils.GsonHelper
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.libnet.constant.IKRequestConfig
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.topbar.PUITopBar

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Web展示界面
 */
class WebActivity: IKBaseActivity() {
    private lateinit var mAgentWeb: AgentWeb
    private var mPageTitle: String? = null
    private lateinit var mPageUrl: String
    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar
    @BindView(R.id.fl_container)
    lateinit var mContainerFl: FrameLayout
    @BindView(R.id.msl_login_loading)
    lateinit var mDcLoginMsl: PUIMultiStatesLayout


    override fun attachLayoutRes(): Int {
        return R.layout.activity_webview_layout
    }

    override fun initView() {
       initImmersionBar()

        mPageTitle = intent.getStringExtra(KEY_TITLE)
        val pageUrl = intent.getStringExtra(KEY_URL)
        // A null or blank URL closes the activity before mAgentWeb is set, which is why
        // onDestroy() checks isInitialized.
        if (pageUrl.isNullOrBlank()) {
            showToast("url不能为空")
            finish()
            return
        }
        mPageUrl = pageUrl

        val user = IKUserManager.instant.user
        // Only pages on the app's own API host get the user id and token.
        val pageHost = Uri.parse(mPageUrl).host
        if (user != null && pageHost != null && pageHost.equals(Uri.parse(IKRequestConfig.instance.domain).host, true)) {
            mPageUrl = if (mPageUrl.indexOf("?") > 0) {
                "$mPageUrl&uid=${user.id ?: ""}&token=${user.token}"
            } else {
                "$mPageUrl?uid=${user.id ?: ""}&token=${user.token}"
            }

        }

        mTopBar.addLeftBackImageButton().setOnClickListener {
            // Steps back through the page history while there is any; only when none is left does
            // the button close the activity.
            if (!mAgentWeb.back()) {
                finish()
            }
        }
        mTopBar.setTitle(mPageTitle ?: "")
        val preAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(mContainerFl, ViewGroup.LayoutParams(-1, -1))
            .useDefaultIndicator()// 使用默认进度条
            .setWebChromeClient(mWebChromeClient)
            .addJavascriptInterface("local_obj", this)
            .setWebViewClient(mWebViewClient)
            .createAgentWeb()
            .ready()
        mAgentWeb = preAgentWeb.get()
        mAgentWeb.agentWebSettings.webSettings.javaScriptEnabled = true
        preAgentWeb.go(mPageUrl)

    }

    override fun onDestroy() {
        super.onDestroy()
        if (::mAgentWeb.isInitialized) {
            mAgentWeb.destroy()
        }
    }

    private val mWebChromeClient = object : com.just.agentweb.WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The page's own title is used only when the intent gave none, and is skipped when it
            // just repeats the URL.
            if (mPageTitle.isNullOrBlank()) {
                if (!title.isNullOrBlank() && view?.url != title) {
                    mTopBar.setTitle(title)
                }
            }
        }
    }

    private val mWebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            if (!url.isNullOrBlank() && url.contains("/app/v1/api/login_api/dc_login")) {
                mDcLoginMsl.showLoadingLayout()
                mDcLoginMsl.visibility = View.VISIBLE
            }
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (!url.isNullOrBlank() && url.contains("/app/v1/api/login_api/dc_login") && view != null) {
                // Reads the inner HTML of the first pre element, where the response body is
                // expected, and passes it to dcLoginHtml() through the bridge.
                view.loadUrl("javascript:window.local_obj.dcLoginHtml(document.getElementsByTagName('pre')[0].innerHTML);")
            }
        }
    }

    /**
     * 通过js调用后台获取app用户信息
     * @param htmlContet 页面返回的内容
     */
    @JavascriptInterface
    fun dcLoginHtml(htmlContet: String?) {
        dismissLoadingDialog()
        // Default message, replaced by the JSON msg field if that field is read before a failure.
        var errmsg: String = "登录失败"
        // The bridge method runs off the UI thread, so parsing, the event post and finish() are
        // moved onto it.
        runOnUiThread {
            try {
                val jObj = JSONObject(htmlContet!!)
                val code: Int = jObj.getInt("code")

                if (jObj.has("msg")) {
                    errmsg = jObj.getString("msg")
                }

                // A code other than 1 parses without error, so no toast is shown and the activity
                // just closes.
                if (code == 1) { // 登录成功
                    val userJstring: String = jObj.getString("data")
                    val userBean = GsonHelper.mGson.fromJson(userJstring, UserBean::class.java)
                    EventBus.getDefault().post(userBean)
                }
            } catch (ex: Exception) {
                // Any failure, such as null or non-JSON content, a missing code or unparsable user
                // data, shows the message.
                showToast(errmsg)
            } finally {
                // Runs on success and on failure alike, so the activity always closes after a
                // login response.
                finish()
            }
        }
    }

    companion object {
        private const val KEY_TITLE = "key_title"
        private const val KEY_URL = "key_url"

        /**
         * The title may be null, in which case the page's own title is shown once it arrives.
         */
        fun openWebActivity(context: Context, url: String, title: String?) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_TITLE, title)
            context.startActivity(intent)
        }
    }
}
