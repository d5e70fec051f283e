/*
 * Shows a bottom sheet that fetches background-music items either by category tab or by a typed
 * keyword, and passes the chosen item to an OnMusicListener before closing. Opening the sheet or
 * tapping a tab sets mType and calls refresh, which clears any keyword; the search button stores a
 * keyword and calls loadMusicData directly. loadMusicData picks the request from mSearchKey, holds
 * mIsLoading while a request is pending, and on the reply fills BgmAdapter and switches the
 * multi-state layout. TitleAdapter reads mType while binding, so each change of mType is followed
 * by notifyDataSetChanged.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.module.voiceroom.entity.VoiceBgmItem
import com.ellevan.android.net.api.LiveApi
import com.ellevan.android.utils.RequestHelper
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKToast
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

class MusiceListPanelSheet(context: Context) : PPSimpleDialog(context, R.layout.dialog_room_music_list_panel_layout)
                                              , View.OnClickListener {

    interface OnMusicListener {

        fun onSelected( item: VoiceBgmItem )
    }

    /**
     * type is the category value sent to LiveApi.createMusicListParam and compared with mType to
     * highlight a tab.
     */
    private data class MusicType( val type: Int, val name: String )

    private val mRootView: View = findViewById(R.id.ll_root_container)
    private val mMultiStateLayout: PUIMultiStatesLayout = findViewById(R.id.multistates_layout)
    private val mTitleRv: RecyclerView = findViewById(R.id.rv_title_list)
    private val mSearchEt: EditText = findViewById(R.id.et_search_input)
    private val mAudioBgmRv: RecyclerView = findViewById(R.id.rv_music_list)

    private var mType = 0
    /**
     * When non-null, loadMusicData runs a keyword search instead of a category query; refresh and
     * show set it back to null.
     */
    private var mSearchKey: String? = null
    private var mPage: Int = 1
    /**
     * Set before each request and cleared first in its callback, on success and failure alike;
     * while true, loadMusicData returns at once and tab taps are ignored.
     */
    private var mIsLoading: Boolean = false

    private lateinit var mTitleAdapter: TitleAdapter
    private lateinit var mBgmAdapter: BgmAdapter

    private var mOnMusicListener: OnMusicListener? = null

    init {
        findViewById<View>(R.id.v_top_empty).setOnClickListener { dismissDialogSafely(this) }
        // Leaves 120dp free at the top; for example, a 2000px-tall screen at density 3 gives 2000
        // - 360 = 1640px. The empty view above dismisses the sheet.
        mRootView.layoutParams.height = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(120F)
        mRootView.requestLayout()

        mTitleAdapter = TitleAdapter()
        mTitleRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mTitleRv.adapter = mTitleAdapter
        mTitleAdapter.setNewData(listOf(MusicType(0, "全部"), MusicType(1, "必点歌曲"), MusicType(2, "热门歌曲"), MusicType(3, "精选歌曲"), MusicType(4, "情歌对唱")))
        mTitleAdapter.setOnItemClickListener { adapter, _, position ->
            if (mIsLoading) return@setOnItemClickListener
            if( !ClickGestureUtils.isFastDoubleClick(200L) ) {
                val item = adapter.getItem(position) as MusicType
                mType = item.type
                // Rebinds every tab so convert moves the highlight to the new mType.
                mTitleAdapter.notifyDataSetChanged()
                refresh()
            }
        }

        mAudioBgmRv.layoutManager = LinearLayoutManager(context)
        mBgmAdapter = BgmAdapter()
        mAudioBgmRv.adapter = mBgmAdapter
        // Fires only for the tv_selected child that BgmAdapter registers; the listener is told
        // before the sheet is dismissed.
        mBgmAdapter.setOnItemChildClickListener { adapter, _, position ->
            if( !ClickGestureUtils.isFastDoubleClick(200L) ) {
                val item: VoiceBgmItem = adapter.getItem(position) as VoiceBgmItem
                mOnMusicListener?.onSelected(item)
                dismissDialogSafely(this)
            }
        }

        findViewById<View>(R.id.tv_input_search).setOnClickListener {
            mSearchKey = mSearchEt.text.toString()
            // A blank keyword only shows a toast, and no request is sent.
            if( mSearchKey.isNullOrBlank() ) {
                IKToast.show("请输入有效关键字")
            }else {
                loadMusicData()
            }
        }
    }

    fun setOnMusicListener( l: OnMusicListener? ) {
        this.mOnMusicListener = l
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    /**
     * Each opening goes back to type 0 with no keyword and reloads, replacing the results from the
     * last opening.
     */
    override fun show() {
        super.show()
        mSearchKey = null
        mType = 0
        mTitleAdapter.notifyDataSetChanged()
        refresh()
    }

    private fun refresh() {
        mSearchKey = null
        mPage = 1
        loadMusicData()
    }

    private fun loadMusicData() {
        if( mIsLoading )return
        mMultiStateLayout.showLoadingLayout()
        mIsLoading = true
        // A keyword search passes 0 for both type and page, so neither the selected tab nor mPage
        // affects it.
        val param = if( mSearchKey != null ) LiveApi.createMusicListParam(0, 0, mSearchKey!!) else LiveApi.createMusicListParam(mType, mPage)
        RequestHelper.mGobalRequest.excute( param ) {
            mIsLoading = false
            if( it.hasException() ) {
                IKToast.show( it.headExceptionMsg )
                // On failure the previous list stays in the adapter, hidden behind the empty
                // layout.
                mMultiStateLayout.showEmptyLayout()
                return@excute
            }
            // A null or empty reply still clears the adapter through setNewData before the empty
            // layout shows.
            val list: List<VoiceBgmItem>? = it.getData(param.tag) as List<VoiceBgmItem>?
            mBgmAdapter.setNewData(list)
            if( list.isNullOrEmpty() ) {
                mMultiStateLayout.showEmptyLayout()
            }else {
                mMultiStateLayout.showContentLayout()
            }
        }
    }

    override fun onClick(v: View?) {

    }

    private inner class TitleAdapter : PPBaseAdapter<MusicType>(R.layout.item_room_music_type_title_layout) {

        override fun convert(helper: PPBaseViewHolder, item: MusicType) {
            val view: PUIRoundTextView = helper.getView(R.id.tv_title)
            view.text = item.name
            // The selected tab and the others each get their own background and text color pair.
            if( item.type == mType ) {
                view.setPrimaryColor( ContextCompat.getColor(mContext, R.color.color_FFFFFF) )
                view.setTextColor( ContextCompat.getColor(mContext, R.color.color_333333) )
            }else {
                view.setPrimaryColor( ContextCompat.getColor(mContext, R.color.color_p20_FFFFFF) )
                view.setTextColor( ContextCompat.getColor(mContext, R.color.color_FFFFFF) )
            }
        }
    }

    private inner class BgmAdapter : PPBaseAdapter<VoiceBgmItem>(R.layout.item_voice_music_bgm_cell_layout) {

        override fun convert(helper: PPBaseViewHolder, item: VoiceBgmItem) {
            val cover: ImageView = helper.getView(R.id.iv_cover)
            // A blank cover falls back to the launcher icon, and a blank artist falls back to a
            // fixed label.
            if( item.coverUrl.isNullOrBlank() ) {
                cover.setImageResource(R.mipmap.ic_launcher)
            }else {
                Mario.with( mContext ).url( item.coverUrl).into( cover )
            }

            val name: TextView = helper.getView(R.id.tv_name)
            name.text = if( item.name.isNullOrEmpty() ) "" else item.name

            val singer: TextView = helper.getView(R.id.tv_singer)
            singer.text = if( item.artist.isNullOrBlank() ) "未知" else item.artist

            helper.addOnClickListener(R.id.tv_selected)
        }
    }
}
