/*
 * Shows dispatch receivers as a swipeable card stack and lets the user build a selection of
 * players, then opens the invite screen for one card or for the whole selection. Both the card
 * list and the selection live in the DispatchOrderManager singleton; this screen only reads them
 * and calls its add/remove methods. Each add or remove is followed by three refreshes: the avatar
 * bar gets the new selected list, the count label is rewritten, and CardAdapter.update re-reads
 * the selected ids so cards switch between the add/order buttons and the added mark. Cancelling
 * asks for confirmation, sends a cancel request, stops the manager's receive check and closes; an
 * EventBus message of type 3 also closes the screen.
 */
package com.ellevan.android.module.accompany

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.ellevan.android.R
import com.ellevan.android.cardswipe.CardLayoutManager
import com.ellevan.android.cardswipe.CardSetting
import com.ellevan.android.cardswipe.CardTouchHelperCallback
import com.ellevan.android.cardswipe.OnSwipeCardListener
import com.ellevan.android.cardswipe.utils.ReItemTouchHelper
import com.ellevan.android.event.DispatchOrderMsg
import com.ellevan.android.manager.DispatchOrderManager
import com.ellevan.android.module.common.wiidget.SexAgeCellView
import com.ellevan.android.module.order.ui.PlayerListInviteActivity
import com.ellevan.android.net.api.AccompanyApi
import com.ellevan.android.net.bean.accompany.DispatchReceiveBean
import com.ellevan.android.utils.AudioPlayer
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction

import org.greenrobot.eventbus.Subscribe

/**
 * Entry is through getIntent, which takes no extras because all data comes from
 * DispatchOrderManager.
 */
class SelectDispatchPlayerActivity : IKBaseActivity() {
    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, SelectDispatchPlayerActivity::class.java)
        }
    }

    @BindView(R.id.v_status_bar)
    lateinit var mStatusBar: View
    @BindView(R.id.tv_last_one)
    lateinit var mLastOneView: View
    @BindView(R.id.tv_next_one)
    lateinit var mNextOneView: View
    @BindView(R.id.rv_receive_list)
    lateinit var mReceiveListRv: RecyclerView
    @BindView(R.id.ll_bottom_container)
    lateinit var mBottomContainer: View
    @BindView(R.id.rv_selected_list)
    lateinit var mSelectedListRv: RecyclerView
    @BindView(R.id.iv_selected_switch)
    lateinit var mSelectedSwitchIv: ImageView
    @BindView(R.id.tv_selected_content)
    lateinit var mSelectedContentTv: TextView
    @BindView(R.id.tv_submit_all)
    lateinit var mSubmitAllTv: TextView
    @BindView(R.id.ll_selected_container_switch)
    lateinit var mSelectedSwitchView: View
    /**
     * Both adapters are assigned in initView before any listener can fire, so the lateinit reads
     * inside the click callbacks are initialized by then.
     */
    private lateinit var mSelectedAvatarAdapter: SelectedAvatarAdapter
    private lateinit var mAdapter: CardAdapter

    override fun initView() {
        // Registration here is what lets onMsgEvent receive DispatchOrderMsg posts.
        registerEventBus()
        transparentStatusBar(mStatusBar)
        mSelectedListRv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mSelectedAvatarAdapter = SelectedAvatarAdapter()
        mSelectedListRv.adapter = mSelectedAvatarAdapter
        // Tapping a delete icon in the avatar bar removes that player from the manager's selection
        // and refreshes every view that shows it.
        mSelectedAvatarAdapter.setOnItemChildClickListener { adapter, _, position ->
            if (ClickGestureUtils.isFastDoubleClick()) {
                return@setOnItemChildClickListener
            }
            // A row that is not a ReceiveItem is ignored instead of throwing.
            val item = adapter.getItem(position) as? DispatchReceiveBean.ReceiveItem
                    ?: return@setOnItemChildClickListener
            DispatchOrderManager.getInstance().removeGoalPlayerItem(item)
            val list = DispatchOrderManager.getInstance().mSelectedPlayerList
            mSelectedAvatarAdapter.setNewData(list)
            // When the last player is removed, the bar is hidden and the toggle is reset to
            // collapsed, so the next tap on the toggle expands it again.
            if (list.size <= 0) {
                mBottomContainer.visibility = View.GONE
                mSelectedListRv.visibility = View.GONE
                mSelectedSwitchView.tag = false
                mSelectedSwitchIv.setImageResource(com.ellevan.android.R.drawable.ic_direction_up)
            }
            mSelectedContentTv.text = String.format("已选择" + list.size + "位")
            // Without this, the removed player's card would keep showing the added mark.
            mAdapter.update()
        }
        // The toggle listener casts the tag straight to Boolean, so it must be set before the
        // first click; false means collapsed.
        mSelectedSwitchView.tag = false
        mSelectedListRv.visibility = View.GONE
        // 标签记录已选列表当前是否展开
        mSelectedSwitchView.setOnClickListener { v ->
            val switchState = v.tag as Boolean
            // Flips between collapsed (list gone, up arrow) and expanded (list visible, down
            // arrow), storing the new state back in the tag.
            if (switchState) {
                mSelectedListRv.visibility = View.GONE
                mSelectedSwitchIv.setImageResource(com.ellevan.android.R.drawable.ic_direction_up)
                v.tag = false
            } else {
                mSelectedListRv.visibility = View.VISIBLE
                mSelectedSwitchIv.setImageResource(com.ellevan.android.R.drawable.ic_direction_down)
                v.tag = true
            }
        }
        mAdapter = CardAdapter()
        // The same list reference is given to the touch callback and to the card adapter.
        val list = DispatchOrderManager.getInstance().mReceivePlayerList
        val setting = CardSetting()
        setting.setSwipeListener(object : OnSwipeCardListener<Any> {
            override fun onSwiping(viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, direction: Int) {
            }

            // Stops audio and the horn animation when a card leaves, but only while the list holds
            // more than one card.
            override fun onSwipedOut(viewHolder: RecyclerView.ViewHolder, t: Any, direction: Int) {
                if (list.size > 1) mAdapter.stopAnim()
            }

            // Called once the stack has no cards left; it shows a toast.
            override fun onSwipedClear() {
                showToast("到底了")
            }
        })
        // The helper is built from the callback, and the layout manager needs the helper; the same
        // helper also drives the previous/next buttons below.
        val callback = CardTouchHelperCallback(mReceiveListRv, list, setting)
        val helper = ReItemTouchHelper(callback)
        val layoutManager = CardLayoutManager(helper, setting)
        mReceiveListRv.layoutManager = layoutManager
        mReceiveListRv.adapter = mAdapter
        mAdapter.setNewData(list)
        // Routes child clicks on a card: tv_add adds the player to the selection, tv_order opens
        // the invite screen for that player alone.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (ClickGestureUtils.isFastDoubleClick()) {
                return@setOnItemChildClickListener
            }
            // A null item ends the handler early.
            val receiveItem = adapter.getItem(position) as DispatchReceiveBean.ReceiveItem?
                    ?: return@setOnItemChildClickListener
            when (view?.id) {
                R.id.tv_add -> {
                    DispatchOrderManager.getInstance().addGoalPlayerItem(receiveItem)
                    val selectedList = DispatchOrderManager.getInstance().mSelectedPlayerList
                    mSelectedAvatarAdapter.setNewData(selectedList)
                    if (list.size > 0) mBottomContainer.visibility = View.VISIBLE
                    mSelectedContentTv.text = String.format("已选择" + selectedList.size + "位")
                    mAdapter.update()
                }
                R.id.tv_order -> if (!ClickGestureUtils.isFastDoubleClick()) onSubmit(receiveItem)
            }
        }
        // The previous and next buttons swipe the top card out by code, left for tv_last_one and
        // right for tv_next_one.
        mLastOneView.setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) helper.swipeManually(ItemTouchHelper.LEFT)
        }
        mNextOneView.setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) helper.swipeManually(ItemTouchHelper.RIGHT)
        }
        // Passing null asks onSubmit to invite every selected player.
        mSubmitAllTv.setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) onSubmit(null)
        }
    }

    @OnClick(R.id.tv_cancel)
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                // The cancel request is sent only if the user confirms; the negative action just
                // closes the dialog.
                PUIDialog.MessageDialogBuilder(this)
                        .setMessage("是否退出一键组队")
                        .addNegativeAction("取消")
                        .addPositionAction("确定", object : PUIDialogAction.ActionListener {
                            override fun onClick(dialog: PUIDialog, which: Int) {
                                requestCancel()
                            }
                        }).show()
            }
        }
    }

    /**
     * On failure the head exception message is shown and the screen stays open; on success the
     * manager stops checking for receivers before the activity finishes.
     */
    private fun requestCancel() {
        val param = AccompanyApi.createCancelDispatchOrderParam()
        mRequest.excute<Any>(param) { response ->
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
            } else {
                showToast("取消成功")
                DispatchOrderManager.getInstance().stopCheckDispatchRecive()
                finish()
            }
        }
    }

    /**
     *
     * @param item 非空时单独对该玩家确认下单，为空时对所有已选玩家一键下单
     */
    private fun onSubmit(item: DispatchReceiveBean.ReceiveItem?) {
        // A single player is wrapped in a one-element list so both paths open the same invite
        // screen.
        if (item != null) {
            startActivity(PlayerListInviteActivity.getIntent(this, arrayListOf(item)))
            return
        }
        val list = DispatchOrderManager.getInstance().mSelectedPlayerList
        // An empty selection shows a toast and opens nothing.
        if (list.size > 0) {
            startActivity(PlayerListInviteActivity.getIntent(this, list))
        } else {
            showToast("请选择邀请玩家~")
        }
    }

    /**
     * Declared inner so its click handlers can reach the activity's views, the avatar adapter and
     * onSubmit.
     */
    private inner class CardAdapter : PPBaseAdapter<DispatchReceiveBean.ReceiveItem>(R.layout.item_game_dispatch_player_cell_layout) {
        /**
         * Stays null until the first update call, so until then every card shows the add and order
         * buttons.
         */
        private var mSelectedOrderIdList: List<String>? = null
        /**
         * The horn image of the last clip that started playing; stopAnim stops its animation.
         */
        private var mPlayAnimIv: ImageView? = null
        override fun convert(helper: PPBaseViewHolder, item: DispatchReceiveBean.ReceiveItem) {
            val receiver = item.player
            val avatar = helper.getView<ImageView>(R.id.iv_avatar_logo)
            // A null player gives an empty url.
            Mario.with(mContext).url(receiver?.avatar ?: "").into(avatar)
            val isOnline = helper.getView<View>(R.id.v_online_state)
            // The online dot shows only when isOnline equals 1.
            isOnline.visibility = if (receiver?.isOnline == 1) View.VISIBLE else View.GONE
            val name = helper.getView<TextView>(R.id.tv_nickname)
            name.text = receiver?.userNickname ?: ""
            val sex = helper.getView<SexAgeCellView>(R.id.v_sex_age)
            // Sex 1 means male; any other value, or a missing player, falls to the female badge.
            if (receiver != null && receiver.sex == 1) {
                sex.setData(SexAgeCellView.SexType.MALE, receiver.age ?: "")
            } else {
                sex.setData(SexAgeCellView.SexType.FAMALE, receiver?.age ?: "")
            }
            val content = helper.getView<TextView>(R.id.tv_words_desc)
            val audioView = helper.getView<View>(R.id.ll_audio_desc_container)
            val audioDesc = helper.getView<TextView>(R.id.tv_audio_desc_time)
            val audioUrl = item.receiveAudio
            // A non-blank audio url shows the audio row and hides the text; INVISIBLE rather than
            // GONE keeps the hidden view's space in the layout.
            if (!audioUrl.isNullOrBlank()) {
                audioView.visibility = View.VISIBLE
                // For example a receiveAudioTime of "12" shows 12", and a null time shows 0".
                audioDesc.text = String.format("%s\"", item.receiveAudioTime ?: "0")
                content.visibility = View.INVISIBLE
                val mAudioRL = helper.getView<View>(R.id.mAudioRL)
                val iv_sound_horn = helper.getView<ImageView>(R.id.iv_sound_horn)
                // Each tap starts playback of this card's clip through the shared AudioPlayer
                // instance.
                mAudioRL.setOnClickListener {
                    AudioPlayer.sInstance.startPlay(item.receiveAudio, object : AudioPlayer.OnPlayListener {
                        override fun onCompleted(success: Boolean) {}
                        override fun onPlayStart() {
                            // Kept so stopAnim can stop this card's animation on swipe-out.
                            mPlayAnimIv = iv_sound_horn
                            // The cast needs the horn drawable to be an AnimationDrawable.
                            val anim = iv_sound_horn.drawable as AnimationDrawable
                            anim.start()
                        }
                    })
                }
            } else {
                content.text = item.receiveDesc ?: ""
                content.visibility = View.VISIBLE
                audioView.visibility = View.INVISIBLE
            }
            val score = helper.getView<TextView>(R.id.tv_evaluate_desc)
            // Missing counts show as 0.
            score.text = String.format("推荐" + (receiver?.recommendCount
                    ?: 0) + "人 | 服务￥" + (receiver?.skillsOrderNum ?: 0) + "人")
            val info = helper.getView<TextView>(R.id.tv_player_info_desc)
            val infoSB = StringBuilder()
            // Each entry is followed by a space, so ["a", "b"] gives "a b ".
            receiver?.other?.let {
                for (s in it) {
                    infoSB.append(s).append(" ")
                }
            }
            info.text = infoSB.toString()
            val price = helper.getView<TextView>(R.id.tv_price)
            val unit = helper.getView<TextView>(R.id.tv_unit)
            price.text = item.receivePrice ?: ""
            unit.text = item.receiveOrderType ?: ""
            val add = helper.getView<TextView>(R.id.tv_add)
            val order = helper.getView<TextView>(R.id.tv_order)
            val hasAdd = helper.getView<TextView>(R.id.tv_has_add)
            // A card whose receiveOrderId is in the selected id list shows only the added mark, so
            // it can't be added twice from the card.
            if (mSelectedOrderIdList != null && mSelectedOrderIdList!!.contains(item.receiveOrderId)) {
                hasAdd.visibility = View.VISIBLE
                add.visibility = View.GONE
                order.visibility = View.GONE
            } else {
                hasAdd.visibility = View.GONE
                add.visibility = View.VISIBLE
                order.visibility = View.VISIBLE
            }
            // Adds this card's player to the selection and runs the same refreshes as the tv_add
            // child click.
            add.setOnClickListener {
                DispatchOrderManager.getInstance().addGoalPlayerItem(item)
                val selectedList = DispatchOrderManager.getInstance().mSelectedPlayerList
                mSelectedAvatarAdapter.setNewData(selectedList)
                if (selectedList.size > 0) mBottomContainer.visibility = View.VISIBLE
                mSelectedContentTv.text = String.format("已选择" + selectedList.size + "位")
                mAdapter.update()
            }
            order.setOnClickListener {
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    onSubmit(item)
                }
            }
        }

        /**
         * Takes a fresh copy of the selected ids from the manager and rebinds every card so the
         * add/added state matches the selection.
         */
        fun update() {
            mSelectedOrderIdList = DispatchOrderManager.getInstance().getSelectedPlayerIdList()
            notifyDataSetChanged()
        }

        /**
         * Stops whatever AudioPlayer is playing, then stops the last horn animation if that image
         * still has a drawable.
         */
        fun stopAnim() {
            AudioPlayer.sInstance.stopCurrentPlay()
            if (mPlayAnimIv != null && mPlayAnimIv!!.drawable != null) {
                val anim = mPlayAnimIv!!.drawable as AnimationDrawable
                anim.stop()
            }
        }

    }

    /**
     * Not inner, because it only binds avatars; deletions are handled by the listener set in
     * initView.
     */
    private class SelectedAvatarAdapter : PPBaseAdapter<DispatchReceiveBean.ReceiveItem>(R.layout.item_selected_receiver_avatar_layout) {
        override fun convert(helper: PPBaseViewHolder, item: DispatchReceiveBean.ReceiveItem) {
            val avatar = helper.getView<ImageView>(R.id.iv_selected_avatar)
            Mario.with(mContext).url(item.player?.avatar ?: "").into(avatar)
            // Registering iv_delete is what routes taps on it to the child click listener in
            // initView.
            helper.addOnClickListener(R.id.iv_delete)
        }
    }

    override fun attachLayoutRes(): Int {
        return com.ellevan.android.R.layout.activity_game_dispatch_player_list_layout
    }

    /**
     * Only type 3 closes the screen; other message types are ignored.
     */
    @Subscribe
    fun onMsgEvent(msg: DispatchOrderMsg) {
        if (msg.type == 3) {
            finish()
        }
    }
}
