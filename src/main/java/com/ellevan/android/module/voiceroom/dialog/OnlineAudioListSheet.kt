/*
 * Shows a bottom sheet that lists the audience of room mRoomId page by page, and reports the uId
 * of a tapped user to an OnAudioSelectedListener after closing. Opening the sheet and
 * pull-to-refresh reset mPage to 1, while load-more keeps it, and all of them call
 * loadAudienceList. That method copies mPage before the request, and the callback uses that copy
 * to decide whether to replace or append the list and which refresh-layout indicator to finish.
 * The callback then sets mPage to the page after the copy.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.net.api.LiveApi
import com.ellevan.android.net.bean.voice.VoiceRoomUserBean
import com.ellevan.android.utils.RequestHelper
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKToast
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class OnlineAudioListSheet( context: Context, val mRoomId: String ) : PPSimpleDialog( context, R.layout.dialog_online_audio_list_layout ) {

    interface OnAudioSelectedListener {

        fun onSelected( tuid: String? )
    }

    private class AudioAdapter : PPBaseAdapter<VoiceRoomUserBean>(R.layout.item_voice_online_audio_cell_layout) {

        override fun convert(helper: PPBaseViewHolder, item: VoiceRoomUserBean) {
            helper.addOnClickListener(R.id.tv_operate)

            val avatar: ImageView = helper.getView(R.id.iv_avatar)
            // A missing avatar is passed to Mario as an empty URL.
            Mario.with( mContext ).url(item.avatar ?: "").into( avatar )

            val name: TextView = helper.getView(R.id.tv_name)
            name.text = item.nickname ?: ""

            val desc: TextView = helper.getView(R.id.tv_desc)
            // The description line is always cleared.
            desc.text = ""
        }
    }

    private var mOnAudioSelectedListener: OnAudioSelectedListener? = null

    private val mMultiStateLayout: PUIMultiStatesLayout = findViewById( R.id.multistate_layout )
    private val mRefreshLayout: SmartRefreshLayout = findViewById( R.id.refresh_layout )
    private val mAudioListRv: RecyclerView = findViewById( R.id.rv_content )

    private var mAudioAdapter = AudioAdapter()
    private val mRequest by lazy { RequestHelper.mGobalRequest }
    // Next page to request; advanced after each successful load
    private var mPage = 1

    init {
        mAudioListRv.layoutManager = LinearLayoutManager(context)
        mAudioListRv.adapter = mAudioAdapter

        mAudioAdapter.setOnItemClickListener { adapter, view, position ->
            if( !ClickGestureUtils.isFastDoubleClick(200L) ) {
                val bean = adapter.getItem(position) as VoiceRoomUserBean
                // The sheet is dismissed before the listener gets the uId.
                dismissDialogSafely(this)
                mOnAudioSelectedListener?.onSelected( bean.uId )
            }
        }

        mRefreshLayout.setOnRefreshLoadMoreListener( object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                loadAudienceList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadAudienceList()
            }
        })

        // The loading layout is shown only here, so it stays until the first successful page-1
        // reply.
        mMultiStateLayout.showLoadingLayout()
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    fun setOnAudioSelectedListener( l: OnAudioSelectedListener? ) {
        this.mOnAudioSelectedListener = l
    }

    override fun show() {
        super.show()
        mPage = 1
        loadAudienceList()
    }

    fun loadAudienceList() {
        val param = LiveApi.loadRoomAudienceListParam(mRoomId, null, mPage)
        // Captured so the reply is judged by the page it asked for, even if a refresh resets mPage
        // while the request is pending.
        val page = mPage
        mRequest.excute(param) {
            if (it.hasException()) {
                IKToast.show(it.headExceptionMsg)
                // On failure mPage is not advanced, so the next load-more asks for the same page
                // again.
                if (page == 1) mRefreshLayout.finishRefresh() else mRefreshLayout.finishLoadMore()
                return@excute
            }
            val list = it.getData(param.tag) as ArrayList<VoiceRoomUserBean>?
            if (page == 1) {
                mRefreshLayout.finishRefresh()
                mAudioAdapter.setNewData( list )
                // Page 1 shows the content layout even when the list is null or empty.
                mMultiStateLayout.showContentLayout()
            } else {
                mAudioAdapter.addData(list ?: listOf())
                // A null or empty later page ends paging through finishLoadMoreWithNoMoreData.
                if (list.isNullOrEmpty()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    mRefreshLayout.finishLoadMore()
                }
            }
            // For example, a successful reply to page 2 sets mPage to 3, whatever mPage held
            // meanwhile.
            mPage = page + 1
        }
    }
}
