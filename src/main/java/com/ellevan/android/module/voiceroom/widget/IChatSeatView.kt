/*
 * Base FrameLayout for chat-room seat panels. It holds seat cell views filled in by subclasses,
 * plus the entities last bound to them. attrachSeatEntityData pairs entities with views by list
 * position, while later updates find views by matching the entity index field. Clicks from all
 * cells are funneled to one panel-level listener.
 */
package com.ellevan.android.module.voiceroom.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity

/**
 * @description 聊天式房间麦位布局样式的父View，需要声明子类
 */
abstract class IChatSeatView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The listener is held here, not on the cells, so it can be set or replaced at any time; cells
     * reach it through the forwarding listeners added during binding.
     */
    private var mOnSeatClickListener: IKVoiceSeatCellView.OnSeatClickListener? = null
    fun setOnSeatClickListener(l: IKVoiceSeatCellView.OnSeatClickListener?) {
        mOnSeatClickListener = l
    }

    /* 麦位实体对象列表 */
    protected val mSeatEntityList: ArrayList<IKSeatEntity> = ArrayList()
    /* 麦位View列表 */
    protected val mSeatViewsList: ArrayList<IKVoiceSeatCellView> = ArrayList()

    /**
     * 绑定麦位数据
     * @param seatEntity 麦位实体列表
     */
    open fun attrachSeatEntityData(seatEntity: List<IKSeatEntity>) {
        mSeatEntityList.clear()
        // Entities are paired with views by position. A list longer than mSeatViewsList throws
        // IndexOutOfBoundsException partway through, after the earlier seats were already updated.
        for (index in 0..<seatEntity.size) {
            mSeatViewsList[index].updateState(seatEntity[index])
            mSeatEntityList.add(seatEntity[index])
        }
        // Every call installs a fresh forwarding listener on each cell, including cells that got
        // no entity in this call.
        for (iKVoiceSeatCellView in mSeatViewsList) {
            iKVoiceSeatCellView.setOnSeatClickListener(object :
                IKVoiceSeatCellView.OnSeatClickListener {
                override fun onSeatClick(seatEntity: IKSeatEntity) {
                    mOnSeatClickListener?.onSeatClick(seatEntity)
                }
            })
        }
    }

    /**
     * 更新麦位状态
     */
    fun updateSeatState(seatEntityList: List<IKSeatEntity>) {
        for (seatEntity in seatEntityList) {
            for (seatView in mSeatViewsList) {
                // Matching uses the index field, not list position, so entries with no matching
                // seat are skipped.
                if (seatView.mSeatEntity.index == seatEntity.index) {
                    seatView.updateState(seatEntity)
                }
            }
        }
    }

    /**
     * 更新麦位说话音量(音量条)
     */
    fun updateUserVolume(seatEntityList: List<IKSeatEntity>) {
        for (seatEntity in seatEntityList) {
            for (seatView in mSeatViewsList) {
                // Only each entry's index is used here; the rest of the entity is ignored.
                if (seatView.mSeatEntity.index == seatEntity.index) {
                    seatView.onSpeaking()
                }
            }
        }
    }

    /**
     * 绑定房间信息
     */
    fun bindRoomOwnerId(ownerId: String?) {
        for (seatView in mSeatViewsList) {
            seatView.bindRoomInfo(ownerId)
        }
    }
}
