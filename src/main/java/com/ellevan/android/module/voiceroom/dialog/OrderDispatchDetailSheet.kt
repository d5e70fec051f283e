/*
 * Shows one dispatched order's requirements in a centered dialog and forwards the user's button
 * taps to a single listener. setNewData fills in the game logo, name, gender, price range and
 * description from a DispatchOrderInfo. setIdentifyState picks which of three button rows the
 * current viewer sees. Every button tap goes through onClick, which maps view ids to
 * OnDispatchOperateListener callbacks. The dialog itself neither dismisses nor changes state on a
 * tap, so the listener must handle that.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ellevan.android.R
import com.ellevan.android.manager.PersonalCenterManager
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.net.bean.voice.LiveOrderDetailBean
import com.ellevan.base.mario.Mario

class OrderDispatchDetailSheet(context: Context) :
    PPSimpleDialog(context, R.layout.dialog_live_room_order_dispatch_details_layout),
    View.OnClickListener {

    /**
     * Null until setOnDispatchOperateListener is called; while it is null, button taps are
     * silently ignored.
     */
    private var mOnDispatchOperateListener: OnDispatchOperateListener? = null

    private val mGameLogoIv: ImageView = findViewById(R.id.iv_game_logo)
    private val mGameNameTv: TextView = findViewById(R.id.tv_game_name)
    private val mSexValueTv: TextView = findViewById(R.id.tv_sex_value)
    private val mPriceValueTv: TextView = findViewById(R.id.tv_price_value)
    private val mDescValueTv: TextView = findViewById(R.id.tv_desc_value)

    private val mAuchorOperateContainer: View = findViewById(R.id.ll_auchor_operate_container)
    private val mOwnerOperaeContainer: View = findViewById(R.id.ll_owner_operate_container)
    private val mCommOperateContainer: View = findViewById(R.id.ll_comm_operate_container)

    init {
        findViewById<View>(R.id.tv_to_order).setOnClickListener(this)
        findViewById<View>(R.id.tv_to_take_seat).setOnClickListener(this)
        findViewById<View>(R.id.tv_to_order_comm).setOnClickListener(this)
        findViewById<View>(R.id.tv_to_give_up).setOnClickListener(this)
        findViewById<View>(R.id.tv_to_settle).setOnClickListener(this)
        findViewById<View>(R.id.tv_to_dispatch_again).setOnClickListener(this)
    }

    fun setOnDispatchOperateListener(l: OnDispatchOperateListener?) {
        mOnDispatchOperateListener = l
    }

    /**
     * A null icon or name becomes an empty string, so text from a previously shown order is
     * replaced rather than kept. Any requireGender other than 1 or 2, including null, shows the
     * no-limit label.
     */
    fun setNewData(data: LiveOrderDetailBean.DispatchOrderInfo) {
        Mario.with(context).url(data.gameIcon ?: "").into(mGameLogoIv)
        mGameNameTv.text = data.gameName ?: ""
        mSexValueTv.text = when (data.requireGender) {
            1 -> "男"
            2 -> "女"
            else -> "不限"
        }

        // Builds the range from the two bounds, e.g. requireMinPrice 10 and requireMaxPrice 50
        // give "10开黑函 - 50开黑函".
        val s = String.format("${data.requireMinPrice}开黑函 - ${data.requireMaxPrice}开黑函")
        mPriceValueTv.text = s
        // A null, empty or whitespace-only description shows the placeholder text instead of a
        // blank field.
        mDescValueTv.text = if (data.requireDesc.isNullOrBlank()) "无" else data.requireDesc
    }

    /**
     * Exactly one container ends up VISIBLE and the others INVISIBLE, so the hidden rows still
     * keep their layout space. Owner takes priority: an owner who is also a player still gets the
     * owner row.
     */
    fun setIdentifyState(isOwner: Boolean) {
        if (isOwner) {
            mOwnerOperaeContainer.visibility = View.VISIBLE
            mAuchorOperateContainer.visibility = View.INVISIBLE
            mCommOperateContainer.visibility = View.INVISIBLE
        } else {
            // A missing personal record or a missing isPlayer value counts as 0, so such users
            // fall through to the common row.
            val isAnchor = (PersonalCenterManager.instance.mPersonalData?.isPlayer ?: 0) == 1
            if (isAnchor) {
                mAuchorOperateContainer.visibility = View.VISIBLE
                mOwnerOperaeContainer.visibility = View.INVISIBLE
                mCommOperateContainer.visibility = View.INVISIBLE
            } else {
                mAuchorOperateContainer.visibility = View.INVISIBLE
                mOwnerOperaeContainer.visibility = View.INVISIBLE
                mCommOperateContainer.visibility = View.VISIBLE
            }
        }
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.CENTER
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The anchor and common order buttons both report the same onToOrder event.
            R.id.tv_to_order,
            R.id.tv_to_order_comm -> {
                mOnDispatchOperateListener?.onToOrder()
            }
            R.id.tv_to_take_seat -> {
                mOnDispatchOperateListener?.onToTakeSeat()
            }
            R.id.tv_to_give_up -> {
                mOnDispatchOperateListener?.onToGiveUp()
            }
            R.id.tv_to_settle -> {
                mOnDispatchOperateListener?.onToSettle()
            }
            R.id.tv_to_dispatch_again -> {
                mOnDispatchOperateListener?.onToDispatchAgain()
            }
        }
    }

    interface OnDispatchOperateListener {
        fun onToOrder()
        fun onToTakeSeat()
        fun onToGiveUp()
        fun onToSettle()
        fun onToDispatchAgain()
    }
}
