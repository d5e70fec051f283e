/*
 * Lets the user pick a voice room background from a two-column grid and hands the choice back to
 * the caller. initView sets up the grid and adapter, shows the loading state and calls loadData,
 * which fetches the list through IApi and mRequest; pull-to-refresh calls loadData again. Tapping
 * a cell stores it and redraws so the adapter marks the cell whose id matches. Submit returns the
 * stored item with RESULT_OK under KEY_RESULT_DATA, so callers start this screen for a result.
 */
package com.ellevan.android.module.voiceroom.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.ellevan.android.R
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.voice.VoiceLiveBgBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable

/**
 * 语音房间背景选择
 */
class VoiceLiveBgSelectActivity: IKBaseActivity() {

    companion object {

        /**
         * Callers read the chosen item from the result under KEY_RESULT_DATA.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context,VoiceLiveBgSelectActivity::class.java)
        }


        // 背景选择之后返回的数据key（VoiceLiveBgBean.LiveBgItem，以Serializable形式存放）
        const val KEY_RESULT_DATA = "key_result_data"
    }

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    @BindView(R.id.multistate_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.refresh_layout)
    lateinit var mRefreshLayout: SmartRefreshLayout

    override fun attachLayoutRes(): Int {
        return R.layout.activity_voice_live_bg_layout
    }

    private var mAdapter: LiveBgAdapter? = null
    override fun initView() {
        initImmersionBar()

        mContentRv.layoutManager = GridLayoutManager(this,2)
        mAdapter = LiveBgAdapter()
        mContentRv.adapter = mAdapter
        // Redraws every cell so the old selection marker hides and the new one shows.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            mSelectedBgItem = adapter.getItem(position) as VoiceLiveBgBean.LiveBgItem
            mAdapter!!.notifyDataSetChanged()
        }

        // The loading layout stays until the first response; load-more is off because the whole
        // list comes in one request.
        mMultiStateLayout.showLoadingLayout()
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnRefreshListener {
            loadData()
        }
        loadData()

    }

    /**
     * Matched by id in the adapter, so the marker still shows after a refresh brings new item
     * objects.
     */
    private var mSelectedBgItem: VoiceLiveBgBean.LiveBgItem? = null

    @OnClick(R.id.tv_submit)
    fun onClick(v: View?) {

        when(v?.id){
            R.id.tv_submit ->{
                // A fast second tap is ignored so the result is not set and finish called twice.
                if(ClickGestureUtils.isFastDoubleClick()){
                    return
                }

                if(mSelectedBgItem == null){
                    showToast("请选择房间背景")
                    return
                }
                // The cast selects the Serializable overload of putExtra, matching how
                // KEY_RESULT_DATA is documented.
                setResult(RESULT_OK, Intent().putExtra(KEY_RESULT_DATA,mSelectedBgItem as Serializable?))
                finish()
            }
        }
    }


    private fun loadData(){
        val liveBgListRequest = IApi.getVoiceLiveBgList(null)
        // Whatever the outcome, the refresh spinner ends and the content layout shows before any
        // error is checked.
        mRequest.excute(liveBgListRequest) {

            mRefreshLayout.finishRefresh()
            mMultiStateLayout.showContentLayout()

            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                return@excute
            }

            // The response is looked up by the request's tag.
            val liveBgData = it.getData(liveBgListRequest.tag) as VoiceLiveBgBean?

            mAdapter?.setNewData(liveBgData?.voiceBgList)
        }
    }

    /**
     * Inner class so convert can read mSelectedBgItem.
     */
    private inner class LiveBgAdapter:
        PPBaseAdapter<VoiceLiveBgBean.LiveBgItem>(R.layout.item_voice_live_bg_select_cell_layout) {
        override fun convert(helper: PPBaseViewHolder, item: VoiceLiveBgBean.LiveBgItem) {
            Mario.with(mContext)
                .url(item.image ?: "")
                .into(helper.getView<ImageView>(R.id.iv_avatar))


            val selectedView = helper.getView<View>(R.id.fl_selected)
            if (item.id == mSelectedBgItem?.id) {
                selectedView.visibility = View.VISIBLE
            }else{
                // INVISIBLE keeps the marker's space, so cell layout does not shift when the
                // selection changes.
                selectedView.visibility = View.INVISIBLE
            }
        }

    }
}
