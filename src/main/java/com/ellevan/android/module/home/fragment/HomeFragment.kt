/*
 * Holds two child fragments in one container and switches between them by tag, showing the chat
 * room first. HomeSwitchMsg events pick which child is visible.
 */
package com.ellevan.android.module.home.fragment

import android.view.View

import com.ellevan.android.R
import com.ellevan.android.event.HomeSwitchMsg
import com.ellevan.base.ui.core.IKBaseFragment

import org.greenrobot.eventbus.Subscribe

class HomeFragment : IKBaseFragment() {

    companion object {
        private const val TAG_FRAGMENT_CHAT = "tag_fragment_chat"
        private const val TAG_ACCOMPANY_HOME = "tag_accompany_home"
    }

    private var mCurrentFragmentTag: String? = null

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_content_layout
    }

    override fun initView(rootView: View) {
        registerEventBus()
        onSwitchFragment(TAG_FRAGMENT_CHAT)
    }

    /**
     * A request for the tag already showing returns early. Otherwise every child is hidden, and
     * the target is either shown or created once under its tag, so a hidden child keeps its state.
     * commitAllowingStateLoss lets a switch go through even after the state has been saved.
     */
    private fun onSwitchFragment(fTag: String) {
        if (mCurrentFragmentTag == fTag) {
            return
        }
        val fm = childFragmentManager
        val ft = fm.beginTransaction()
        val fragments = fm.fragments
        for (fm in fragments) {
            ft.hide(fm)
        }

        var fragment = fm.findFragmentByTag(fTag)
        if (fragment == null) {
            fragment = if (fTag == TAG_ACCOMPANY_HOME) {
                MainAccompanyFragment()
            } else {
                MainChatRoomFragment()
            }
            ft.add(R.id.fl_single_content, fragment, fTag)
        } else {
            ft.show(fragment)
        }
        ft.commitAllowingStateLoss()
        mCurrentFragmentTag = fTag
    }

    /**
     * Type 1 selects the accompany fragment, and any other type selects chat.
     */
    @Subscribe
    fun onSwitchFragmentEvent(msg: HomeSwitchMsg) {
        if (msg.type == 1) {
            onSwitchFragment(TAG_ACCOMPANY_HOME)
        } else {
            onSwitchFragment(TAG_FRAGMENT_CHAT)
        }
    }
}
