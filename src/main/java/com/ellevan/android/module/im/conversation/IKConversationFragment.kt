/*
 * Shows the conversation list in the fragment's own layout. An IKConversationListController is
 * created and started in initView and stopped in onDestroyView, so the controller lives as long as
 * the view, not the fragment.
 */
package com.ellevan.android.module.im.conversation

import android.view.View
import com.ellevan.android.R
import com.ellevan.base.ui.core.IKBaseFragment

/**
 * 会话列表 (消息页, hosted by MainMessageFragment). It follows the IM while its view exists.
 */
class IKConversationFragment : IKBaseFragment() {
    companion object {
        fun newInstance(): IKConversationFragment = IKConversationFragment()
    }

    private var mListController: IKConversationListController? = null

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_ik_conversation_layout
    }

    override fun initView(rootView: View) {
        mListController = IKConversationListController(
            rootView.findViewById(R.id.rv_conversation),
            rootView.findViewById(R.id.tv_empty)
        ).apply { start() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the controller made for this view. A recreated view gets a new controller from
        // initView.
        mListController?.stop()
    }
}
