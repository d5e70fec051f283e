/*
 * Sets up a chat-style voice room screen: it inflates a seat grid into the top banner area, builds
 * nine seat entities for it, and passes seat state and the room owner id on to that grid.
 * onTopBannerViewAttached must run before onRoomDataAttached, onInitSeatEntityList and
 * onNotifySeatUIChanged, because all three read the lateinit mSeatListView that it assigns. The
 * companion launcher puts the room id, name, optional cover and create flag into the intent
 * extras.
 */
package com.ellevan.android.module.voiceroom.ui.live

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ellevan.android.R
import com.ellevan.android.module.voiceroom.contract.live.ChatLiveRoomContract
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity
import com.ellevan.android.module.voiceroom.widget.CommChatSeatView
import com.ellevan.android.module.voiceroom.widget.IChatSeatView
import com.ellevan.android.module.voiceroom.widget.IKVoiceSeatCellView
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean

class ChatLiveRoomActivity : ILiveRoomActivity<ChatLiveRoomContract.Presenter>(),
    ChatLiveRoomContract.IView, IKVoiceSeatCellView.OnSeatClickListener {

    /**
     * Set only in onTopBannerViewAttached; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSeatListView: CommChatSeatView

    override fun attachPresenter(): ChatLiveRoomContract.Presenter {
        return ChatLiveRoomContract.Presenter(this)
    }

    override fun onRoomDataAttached(item: VoiceRoomInfoBean) {
        super.onRoomDataAttached(item)
        // Tells the seat grid which user owns the room, taken from the room's ruid.
        mSeatListView.bindRoomOwnerId(item.ruid)
    }

    override fun onTopBannerViewAttached(parent: FrameLayout) {
        val root =
            LayoutInflater.from(this)
                .inflate(R.layout.include_chat_room_seat_layout, parent, false)
        mSeatListView = root.findViewById(R.id.seatview_layout)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the grid is full width and only as tall
        // as its content.
        parent.addView(root, FrameLayout.LayoutParams(-1, -2))
    }

    override fun onInitSeatEntityList(): IChatSeatView {
        // 移除所有的麦位
        mSeatEntityList.clear()
        // 循环添加9个麦位：0号为房主位，8号为BOSS位
        for (i in 0 until 9) {
            // Seats 1 to 7 keep whatever seatType a new IKSeatEntity starts with.
            val seatEntity = IKSeatEntity()
            if (i == 0) {
                seatEntity.seatType = IKSeatEntity.SeatType.OWNER
            }
            if (i == 8) {
                seatEntity.seatType = IKSeatEntity.SeatType.BOSS
            }
            seatEntity.index = i
            mSeatEntityList.add(seatEntity)
        }
        // The list is cleared first, so calling this again still leaves exactly nine entries.
        mSeatListView.attrachSeatEntityData(mSeatEntityList)
        return mSeatListView
    }

    override fun onNotifySeatUIChanged(seatEntityList: List<IKSeatEntity>?) {
        // A null argument redraws the whole local seat list instead of a subset.
        val newList = seatEntityList ?: mSeatEntityList
        mSeatListView.updateSeatState(newList)
    }

    companion object {
        fun openChatLiveRoomActivity(
            context: Context,
            rId: String,
            rName: String?,
            rCover: String? = null,
            isInitCreateRoom: Boolean = false
        ) {
            val intent = Intent(context, ChatLiveRoomActivity::class.java).apply {
                putExtra("key_room_id", rId)
                putExtra("key_room_name", rName)
                // The cover extra is added only when a cover is given.
                rCover?.let { putExtra("key_room_cover", rCover) }
                putExtra("key_init_create_room", isInitCreateRoom)
            }
            context.startActivity(intent)
        }
    }

}
