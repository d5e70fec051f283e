/*
 * Bottom sheet for punishing a live-room user, by mute or kick according to the op type. setData
 * fills the header from a LiveUserDetailBean and clears any earlier choices. The user then picks a
 * reason from a three-column grid and a duration from a list sheet that is built on first use;
 * both choices are kept in fields. Submit checks that both are chosen, builds the request through
 * LiveApi with roomId and the user id, sends it through the shared RequestHelper, and closes the
 * sheet on success. setData must run before submit, since the user id field is lateinit.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.module.common.dialog.SimpleListBtmSheet
import com.ellevan.android.net.api.LiveApi
import com.ellevan.android.net.bean.voice.LiveUserDetailBean
import com.ellevan.android.utils.RequestHelper
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.layout.PUIFrameLayout
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

/**
 * Description:处罚(禁言/踢出)
 */
class LivePunishSheet(context: Context, val roomId: String) : PPSimpleDialog(context, R.layout.dialog_live_room_punish_manager_layout) {

    /**
     * These views are looked up during construction. They must stay declared above the init block,
     * which reads mReasonRv, because property initializers and init run in source order.
     */
    private val mTitleTv = findViewById<TextView>(R.id.tv_title)
    private val avatarIv = findViewById<ImageView>(R.id.iv_avatar)
    private val nameTv = findViewById<TextView>(R.id.tv_username)
    private val userIDTv = findViewById<TextView>(R.id.tv_user_id)
    private val mTimeTv = findViewById<TextView>(R.id.tv_time)
    private val mReasonRv = findViewById<RecyclerView>(R.id.rv_reason_list)

    /**
     * Set only by setData. If a submit reaches the request line before setData has run, reading it
     * throws.
     */
    private lateinit var mtuid: String
    private var mOpType = 1 // 1:禁言  2:踢

    private var mReasonValue: String? = null

    private val timeShowList = listOf("5分钟", "30分钟", "1小时", "2小时", "3小时", "6小时", "12小时", "1天")

    /**
     * Same order as timeShowList, so the stored value is in minutes: picking index 2 ("1小时")
     * stores 60.
     */
    private val timeMinValueList = listOf(5, 30, 60, 120, 180, 360, 720, 1440)

    private var mTimeSelectedSheet: SimpleListBtmSheet? = null
    private var mMinTimeValue: Int? = null

    private var mReasonAdapter: PunishReasonAdapter

    init {
        val list = listOf("广告", "谩骂", "色情", "刷屏/带节奏", "其他")
        mReasonAdapter = PunishReasonAdapter().apply {
            mReasonRv.adapter = this
            mReasonRv.layoutManager = GridLayoutManager(context, 3)
            setNewData(list)
            // A click stores the label itself. The full refresh re-runs convert on every cell, so
            // the previous choice loses its highlight.
            setOnItemClickListener { _, _, position ->
                mReasonValue = getItem(position) as String
                mReasonAdapter.notifyDataSetChanged()
            }
        }

        findViewById<View>(R.id.ll_time_container).setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                onShowTimeSelectSheet()
            }
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismissDialogSafely(this) }
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                requestPunish()
            }
        }
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    fun setData(userItem: LiveUserDetailBean, opType: Int) {
        mTitleTv.text = if (opType == 1) "禁言" else "踢出"
        // A null id becomes "0" here, while the ID line below shows "--" instead.
        mtuid = (userItem.id ?: 0).toString()
        mOpType = opType
        Mario.with(context).url(userItem.avatar).into(avatarIv)
        nameTv.text = userItem.userNickname ?: ""
        userIDTv.text = "ID：${userItem.id ?: "--"}"

        // Clears any choice left from an earlier use of the same dialog, so each user starts with
        // no reason and no duration.
        mReasonValue = null
        mMinTimeValue = null
        mTimeTv.text = ""
        mReasonAdapter.notifyDataSetChanged()
    }

    private fun requestPunish() {
        // Duration is checked before reason, so with neither set only the duration toast shows.
        if (mMinTimeValue == null) {
            showToast("请选择惩罚时长")
            return
        }
        if (mReasonValue.isNullOrEmpty()) {
            showToast("请选择违规原因")
            return
        }

        val param = LiveApi.createLivePunishParam(mOpType, roomId, mtuid, mMinTimeValue!!, mReasonValue ?: "")
        showLoadingDialog()
        RequestHelper.mGobalRequest.excute(param) { response ->
            dismissLoadingDialog()
            // The loading dialog is hidden on both outcomes. On failure the sheet stays open with
            // its selections, so the user can retry.
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
            } else {
                showToast("操作成功")
                dismissDialogSafely(this)
            }
        }
    }

    private fun onShowTimeSelectSheet() {
        // Built once and reused. Its list never changes, so later opens just show it again.
        if (mTimeSelectedSheet == null) {
            mTimeSelectedSheet = SimpleListBtmSheet(context).apply {
                setListMaxHeight(SizeUtils.dp2px(200f))
                setOnItemClickListener(object : SimpleListBtmSheet.OnItemClickListener {
                    override fun onClick(index: Int, str: String) {
                        mMinTimeValue = timeMinValueList[index]
                        mTimeTv.text = str
                    }
                })
                setData(timeShowList)
            }
        }

        showDialogSafely(mTimeSelectedSheet)
    }

    private inner class PunishReasonAdapter : PPBaseAdapter<String>(R.layout.item_live_room_punish_reason_layout) {

        override fun convert(helper: PPBaseViewHolder, item: String) {
            val containerLay = helper.getView<PUIFrameLayout>(R.id.fl_reason_container)
            val contentTv = helper.getView<TextView>(R.id.tv_content)
            contentTv.text = item
            val mSelectedBox = helper.getView<View>(R.id.v_selected_box)
            // The selection is matched by label text, not by position.
            if (mReasonValue == item) {
                containerLay.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF))
                contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_161616))
                mSelectedBox.visibility = View.VISIBLE
            } else {
                containerLay.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_EDF0F2))
                mSelectedBox.visibility = View.INVISIBLE
                contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666))
            }
        }
    }
}
