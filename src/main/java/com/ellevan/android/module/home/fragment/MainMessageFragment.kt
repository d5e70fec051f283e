/*
 * Hosts the message tab. On view setup it applies the immersive status-bar style, attaches a
 * conversation list as a child fragment, and wires the notification banner's open and close
 * buttons. On each resume, and each time the fragment is shown again, it re-checks the
 * notification permission; it shows the banner only on API 33+ when that permission is missing.
 * Being shown again also re-applies the status-bar style. The open button leads to the app's
 * system details page, where the user can grant the permission.
 */
package com.ellevan.android.module.home.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import butterknife.BindView
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.android.R
import com.ellevan.android.module.im.conversation.IKConversationFragment
import com.ellevan.base.ui.core.IKBaseFragment
import com.ellevan.base.utils.ClickGestureUtils

class MainMessageFragment : IKBaseFragment() {
    companion object {
        /**
         * Lets the child fragment manager find an already attached conversation fragment, so a
         * restored instance is reused instead of a second copy being added.
         */
        const val TAG_CONVERSATION_FRAGMENT = "tag_conversation_fragment"
    }

    @BindView(R.id.v_status_bar) lateinit var mStatusBarV: View
    @BindView(R.id.ll_message_notify_container) lateinit var mMsgNotifyContainer: View
    @BindView(R.id.tv_close_notify) lateinit var mCloseNotifyTv: View
    @BindView(R.id.tv_open_notify) lateinit var mOpenNotifyTv: View

    private var mImmersionBar: ImmersionBar? = null
    private var mTUIConversationFragment: IKConversationFragment? = null

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_main_message_layout
    }

    override fun initView(rootView: View) {
        onInitImmersionBar()
        // Lookup order: first the instance already held, then one the child manager may have
        // restored under the tag, and only then a new instance.
        mTUIConversationFragment = if (mTUIConversationFragment == null) {
            (childFragmentManager.findFragmentByTag(TAG_CONVERSATION_FRAGMENT) as? IKConversationFragment)
                ?: IKConversationFragment.newInstance()
        } else {
            mTUIConversationFragment
        }
        // Adding only when not yet added keeps a repeated initView from committing the same
        // instance twice; commitAllowingStateLoss lets the add go through even after state has
        // been saved.
        if (!mTUIConversationFragment!!.isAdded) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_conversation_layout, mTUIConversationFragment!!, TAG_CONVERSATION_FRAGMENT)
                .commitAllowingStateLoss()
        }

        mOpenNotifyTv.setOnClickListener {
            // A tap that ClickGestureUtils.isFastDoubleClick(200) reports as a fast repeat is
            // ignored, so the settings page is not launched twice.
            if (!ClickGestureUtils.isFastDoubleClick(200)) launchAppDetailsSettings()
        }
        mCloseNotifyTv.setOnClickListener {
            // Hiding lasts only until the next onResume or re-show, when askNotificationPermission
            // sets the visibility again.
            mMsgNotifyContainer.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        askNotificationPermission()
    }

    /**
     * Switching with show/hide does not call onResume, so the status bar and the permission check
     * are redone here when this tab becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onInitImmersionBar()
            askNotificationPermission()
        }
    }

    /**
     * Android 13 及以上检查是否已授予通知权限
     */
    private fun askNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission from API 33 on; below that the banner keeps
        // whatever visibility it already has.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                mMsgNotifyContainer.visibility = View.GONE
            } else {
                mMsgNotifyContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 去设置页打开权限
     */
    private fun launchAppDetailsSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package: scheme points the details screen at this app.
            data = Uri.parse("package:${context?.packageName}")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    private fun onInitImmersionBar() {
        // The bar is built and tagged only once; later calls fetch it by TAG and re-run init to
        // apply it again.
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(mStatusBarV)
                .statusBarColor(android.R.color.transparent)
                .statusBarDarkFont(true, 0.2f)
                .addTag(TAG)
        }
        mImmersionBar!!.getTag(TAG).init()
    }
}
