/*
 * An activity that hosts a one-to-one chat screen. getIntent stores a ChatInfo under the
 * "chatInfo" extra, and the uid overload first builds a C2C ChatInfo. prepareData reads that extra
 * back and finishes the activity when it is missing or of another type. initView styles the system
 * bars and places ElleVanChatFragment into fl_content. initView reads the lateinit mChatInfo, so
 * it relies on prepareData having taken the branch that sets it.
 */
package com.ellevan.android.module.im.chat

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.ellevan.android.R
import com.ellevan.android.module.im.contract.ElleVanChatContract
import com.sydato.app.bundle.base.ui.mvp.IKBaseMvpActivity
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo

class ElleVanChatActivity : IKBaseMvpActivity<ElleVanChatContract.Presenter>(), ElleVanChatContract.IView {
    companion object {
        fun getIntent(context: Context, uid: String): Intent {
            val info = ChatInfo()
            info.id = uid
            info.type = V2TIMConversation.V2TIM_C2C
            return getIntent(context, info)
        }

        fun getIntent(context: Context, chatInfo: ChatInfo): Intent {
            val intent = Intent(context, ElleVanChatActivity::class.java)
            // The key must match the one read back in prepareData; ChatInfo travels as a
            // Serializable extra.
            intent.putExtra("chatInfo", chatInfo)

            return intent
        }
    }

    private lateinit var mChatInfo: ChatInfo

    override fun attachPresenter(): ElleVanChatContract.Presenter {
        return ElleVanChatContract.Presenter(this)
    }

    override fun prepareData() {
        val chatInfo = intent.getSerializableExtra("chatInfo")
        // The "is" check also fails for null, so a missing extra finishes the activity too.
        if (chatInfo !is ChatInfo) {
            finish()
        } else {
            mChatInfo = chatInfo
        }
    }

    override fun initView() {
        initStatusBar()
        val fragment = ElleVanChatFragment.newInstance(mChatInfo)
        // commitAllowingStateLoss lets the fragment transaction commit even after the activity
        // state has been saved, instead of throwing; the transaction may then be lost if the state
        // is restored.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_ellevan_chat_layout
    }

    /**
     * Clearing translucent navigation and enabling FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
     * statusBarColor assignment take effect. The light-bar flags are ORed into the existing
     * visibility bits so other flags are kept, giving dark icons on the light bars.
     */
    private fun initStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.statusBarColor = ContextCompat.getColor(
            this,
            R.color.color_F3F4F9
        )

        var flag = window.decorView.systemUiVisibility
        flag = flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        flag = flag or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR

        window.decorView.systemUiVisibility = flag
    }
}
