/*
 * Bottom sheet that lists the orderable skills of the user identified by tuid and fetches them
 * again each time it is shown or pulled to refresh. show() switches the multi-state layout to
 * loading and calls loadData, which requests the list and then shows the empty or content state
 * depending on the result. SkillAdapter binds one AccompanyBean per row. A tap on a whole row and
 * a tap on the row's submit container reach OnOrderSkillListener through separate callbacks, and
 * both ignore rapid double clicks.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.ellevan.android.utils.RequestHelper
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class LiveOrderSkillListSheet(context: Context, val tuid: String) :
    PPSimpleDialog(context, R.layout.dialog_live_room_player_skill_layout) {

    private class SkillAdapter :
        PPBaseAdapter<AccompanyBean>(R.layout.item_live_room_player_skill_cell_layout) {
        /**
         * Binds one skill row: the game image loads through Mario, a null gameName shows as empty
         * text, and price is shown as given.
         */
        override fun convert(helper: PPBaseViewHolder, item: AccompanyBean) {
            val mGameLogoView = helper.getView<ImageView>(R.id.iv_game_logo)
            val mGameNameView = helper.getView<TextView>(R.id.tv_game_name)
            val mDescTv = helper.getView<TextView>(R.id.tv_desc)
            val mPriceTv = helper.getView<TextView>(R.id.tv_game_price)
            val mUnitTv = helper.getView<TextView>(R.id.tv_game_unit)



            Mario.with(mContext).url(item.gameImg).into(mGameLogoView)

            mGameNameView.text = item.gameName ?: ""
            // skillsOrderNum is placed straight into the text; for example, 12 gives "12人找ta开黑".
            mDescTv.text = String.format("${item.skillsOrderNum}人找ta开黑")
            mPriceTv.text = item.price
            // The unit is "/" followed by orderType, or "/局" when orderType is null.
            mUnitTv.text = String.format("/" + (item.orderType ?: "局"))

            // Taps on fl_submit_container go to the item-child listener set in init, which reports
            // onSelected instead of onItemClick.
            helper.addOnClickListener(R.id.fl_submit_container)
        }

    }

    /**
     * These views are assigned in init, after the layout passed to the superclass is available
     * through findViewById.
     */
    private val mContentRv: RecyclerView
    private val mMultiStateLayout: PUIMultiStatesLayout
    private val mRefreshLayout: SmartRefreshLayout

    private val mAdapter = SkillAdapter()

    private var mOnOrderSkillListener: OnOrderSkillListener? = null

    init {
        mContentRv = findViewById(R.id.rv_content)
        mMultiStateLayout = findViewById(R.id.multistates_layout)
        mRefreshLayout = findViewById(R.id.refresh_layout)

        mContentRv.adapter = mAdapter
        mContentRv.layoutManager = LinearLayoutManager(context)

        // Load-more is off because every load replaces the whole list; only pull-to-refresh
        // reloads it.
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnRefreshListener {
            loadData()
        }

        // A tap on a whole row reports onItemClick, and a tap that ClickGestureUtils counts as a
        // fast double click is dropped.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickGestureUtils.isFastDoubleClick()) return@setOnItemClickListener

            val item = adapter.getItem(position) as AccompanyBean

            mOnOrderSkillListener?.onItemClick(item)

        }

        // The submit-container tap reports onSelected and uses the same double-click guard.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->

            if (ClickGestureUtils.isFastDoubleClick()) return@setOnItemChildClickListener

            val item = adapter.getItem(position) as AccompanyBean

            mOnOrderSkillListener?.onSelected(item)
        }
    }

    fun setOnOrderSkillListener(l: OnOrderSkillListener?) {
        mOnOrderSkillListener = l
    }

    /**
     * Every show resets the layout to loading and fetches again, so reopening the same sheet never
     * shows old data without a reload.
     */
    override fun show() {
        super.show()
        mMultiStateLayout.showLoadingLayout()
        loadData()
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    private fun loadData() {
        // A tuid that is not a valid Int, such as "abc", is sent as 0.
        val param = IApi.getAccompanySkillListParam(tuid.toIntOrNull() ?: 0)

        RequestHelper.mGobalRequest.excute(param) {
            // The refresh indicator stops for every result, success or failure, so a pull never
            // keeps spinning.
            mRefreshLayout.finishRefresh()
            if (it.hasException()) {
                // A failed request looks the same as an empty list, and any rows loaded earlier
                // stay in the adapter behind the empty layout.
                mMultiStateLayout.showEmptyLayout()
                return@excute
            }

            val list = it.getData(param.tag) as List<AccompanyBean>?
            if (list.isNullOrEmpty()) {
                mMultiStateLayout.showEmptyLayout()
            } else {
                // setNewData replaces the previous rows instead of appending to them.
                mAdapter.setNewData(list)
                mMultiStateLayout.showContentLayout()
            }

        }
    }
    interface OnOrderSkillListener {
        fun onSelected(item: AccompanyBean)

        fun onItemClick(item: AccompanyBean)
    }
}
