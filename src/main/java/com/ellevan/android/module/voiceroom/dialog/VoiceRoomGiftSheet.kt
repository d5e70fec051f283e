/*
 * A bottom dialog where the user picks a gift, a quantity and one or more occupied voice-room
 * seats, then sends that gift to those users. The first show loads the gift list, the quantity
 * options and the wallet in one batched request. Later shows reload only the wallet. Gifts are
 * split into banner pages of eight, each shown as a four-column grid. Seat choices live in one map
 * keyed by user id, which the seat list, the select-all box and the send request all read and
 * write. Submitting checks the balance for the gift's coin type, sends the request, notifies the
 * listener on a non-empty result and closes the dialog.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.module.common.popup.PPOperateListPopup
import com.ellevan.android.module.user.utils.RechargeUtils
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity
import com.ellevan.android.net.api.GiftApi
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.community.GiftBean
import com.ellevan.android.net.bean.community.GiftCountBean
import com.ellevan.android.net.bean.community.GiftListWrap
import com.ellevan.android.net.bean.community.SendGiftResultBean
import com.ellevan.android.net.bean.user.UserWealthBean
import com.ellevan.android.utils.RequestHelper
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.widget.IKCheckBox
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKSafeDialogUtils
import com.ellevan.base.utils.IKToast
import com.sydato.uikit.banner.PUIBanner
import com.sydato.uikit.banner.holder.BaseViewHolder
import com.sydato.uikit.layout.PUIFrameLayout
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.sydato.uikit.widget.span.PUISpanTextView

/**
 * roomId is passed as both the room id and the other id of the send request.
 */
class VoiceRoomGiftSheet(context: Context, val roomId: String) :
    PPSimpleDialog(context, R.layout.dialog_voice_room_gift_layout), View.OnClickListener {

    private val mMultiStateLayout: PUIMultiStatesLayout = findViewById(R.id.multistate_layout)
    private val mSubmitTv: TextView = findViewById(R.id.tv_submit)
    private val mGiftBanner: PUIBanner<List<GiftBean>> = findViewById(R.id.gift_banner)
    private val mGiftCountTv: TextView = findViewById(R.id.tv_gift_count)
    private var mEllevanCoinTv: TextView = findViewById(R.id.tv_ellevan_coin)
    private var mDrillCoinTv: TextView = findViewById(R.id.tv_drill_coin)
    private val mSeatUserRv: RecyclerView = findViewById(R.id.rv_seat_user)
    private val mSeatAllSelectCb: IKCheckBox = findViewById(R.id.cb_seat_all_select)
    private var mGiftList: List<GiftBean>? = null
    private var mGiftCountList: List<GiftCountBean>? = null
    /**
     * This is null after every show and set by a click in a gift cell. Cells compare their id with
     * it to draw the selection box.
     */
    internal var mSelectedGift: GiftBean? = null
    /**
     * This is reset to 1 on every show and multiplies the unit price when the balance is checked.
     */
    private var mSelectedGiftCount: Int = 1
    private var mWealthData: UserWealthBean? = null
    private var mGiftCountPopup: PPOperateListPopup<GiftCountBean>? = null
    /**
     * Deselected users stay in the map with false rather than being removed. Only true entries are
     * sent. HashMap iteration order is unspecified, so the order of the sent ids need not follow
     * seat order.
     */
    private val mSelectedUserIdMap: HashMap<String, Boolean> = HashMap(16)
    /**
     * Seat indexes 0 through 8 have labels. Any other index is shown as "-".
     */
    private val mSeatTextBooks: Map<Int, String> = mapOf(
        Pair(0, "房主"),
        Pair(1, "一麦"),
        Pair(2, "二麦"),
        Pair(3, "三麦"),
        Pair(4, "四麦"),
        Pair(5, "五麦"),
        Pair(6, "六麦"),
        Pair(7, "七麦"),
        Pair(8, "八麦")
    )
    private var mOnSendGiftListener: OnSendGiftListener? = null
    /**
     * Assigned in init and used as the anchor view for the quantity popup.
     */
    private var mGiftCountLabelView: View

    private lateinit var mGiftBannerAdapter: PUIBanner.Adapter<List<GiftBean>>
    private var mSeatUserAdapter: SendSeatUserAdapter? = null


    init {
        // Each banner page holds one list of gifts. The page's inner grid gets its adapter and
        // four-column layout only on first bind, and later binds reuse them.
        mGiftBannerAdapter = object :
            PUIBanner.Adapter<List<GiftBean>>(R.layout.item_common_gift_wall_layout) {
            override fun convert(holder: BaseViewHolder, item: List<GiftBean>) {
                val giftWallRv: RecyclerView = holder.getView(R.id.rv_gift_wall)
                var giftWallAdapter: GiftCellAdapter
                if (giftWallRv.adapter == null) {
                    giftWallRv.layoutManager = GridLayoutManager(context, 4)
                    giftWallAdapter = GiftCellAdapter()
                    giftWallRv.adapter = giftWallAdapter
                } else {
                    giftWallAdapter = giftWallRv.adapter as GiftCellAdapter
                }
                giftWallAdapter.setNewData(item)
                // A click stores the selected gift and rebinds every page, so a selection box left
                // on a different page is cleared too. The listener is set again on every bind.
                giftWallAdapter.setOnItemClickListener { adapter, view, position ->
                    mSelectedGift = adapter.getItem(position) as GiftBean?
                    mGiftBannerAdapter.notifyItemRangeChanged(0, mGiftBanner.data.size)
                }
            }
        }
        mGiftBanner.setUpAdapter(mGiftBannerAdapter)

        mSeatUserRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mSeatUserAdapter = SendSeatUserAdapter()
        mSeatUserRv.adapter = mSeatUserAdapter!!
        // Tapping a seat flips that user's flag. A seat with a null user id is stored under the
        // empty-string key. Only the tapped row is redrawn before the select-all box is re-synced.
        mSeatUserAdapter!!.setOnItemClickListener { adapter, view, position ->
            val seatItem = adapter.getItem(position) as IKSeatEntity
            val userIdPrev = seatItem.userId ?: ""
            val selected = mSelectedUserIdMap[userIdPrev] ?: false
            mSelectedUserIdMap[userIdPrev] = !selected
            mSeatUserAdapter!!.notifyItemRangeChanged(position, 1)
            onCheckIsAllSeatSelected()
        }
        // Checking or unchecking sets every listed seat to the same state and redraws the whole
        // list.
        mSeatAllSelectCb.setOnCheckedChangeListener(object : IKCheckBox.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                // Returns early when there is no adapter or no data yet.
                mSeatUserAdapter?.data ?: return
                mSeatUserAdapter?.data?.forEach {
                    val userId = it?.userId ?: ""
                    mSelectedUserIdMap[userId] = isChecked
                }
                mSeatUserAdapter?.notifyDataSetChanged()
            }
        })

        findViewById<View>(R.id.ll_coin_recharge_label).setOnClickListener(this)
        mGiftCountLabelView = findViewById<View>(R.id.ll_select_count_label)
        mGiftCountLabelView.setOnClickListener(this)
        mSubmitTv.setOnClickListener(this)
    }

    /**
     * Clears all earlier selections and keeps only seats that are used and have a user id. Only
     * the seat whose user id equals targetUserId starts selected. With a null target none does,
     * because kept ids are never null. Example: A used, B unused, C used, target C gives the list
     * [A, C] and the map {A: false, C: true}.
     */
    fun setSeatUserData(seatEntityList: List<IKSeatEntity>, targetUserId: String? = null) {
        mSelectedUserIdMap.clear()
        val seatUserList = mutableListOf<IKSeatEntity>()
        seatEntityList.forEach { seatItem ->
            if (!seatItem.isUsed) return@forEach
            val userId = seatItem.userId ?: return@forEach
            seatUserList.add(seatItem)
            mSelectedUserIdMap[seatItem.userId ?: ""] =
                seatItem.userId == targetUserId
        }
        mSeatUserAdapter?.setNewData(seatUserList)
        // Select-all always starts unchecked here, whatever was preselected.
        mSeatAllSelectCb.setChecked(false)
    }

    /**
     * Replaces every selection with this single user. The seat row is hidden with INVISIBLE, so it
     * keeps its space, and the seat adapter's data is left as it was.
     */
    fun setTargetUserId(targetUserId: String) {
        mSelectedUserIdMap.clear()
        mSelectedUserIdMap[targetUserId] = true
        mSeatUserRv.visibility = View.INVISIBLE
    }

    /**
     * Select-all is checked only if every listed seat maps to true. An empty list also counts as
     * all selected, because no entry sets the flag to false.
     */
    private fun onCheckIsAllSeatSelected() {
        mSeatUserAdapter?.data ?: return
        var isAllSelected = true
        mSeatUserAdapter?.data?.forEach {
            if (mSelectedUserIdMap[it.userId] != true) {
                isAllSelected = false
            }
        }
        mSeatAllSelectCb.setChecked(isAllSelected)
    }

    /**
     * Each opening clears the gift and quantity choice. Submit stays disabled until a load
     * succeeds.
     */
    override fun show() {
        super.show()
        mSelectedGiftCount = 1
        mSelectedGift = null
        mGiftCountTv.text = "1"
        mSubmitTv.isEnabled = false
        mMultiStateLayout.showLoadingLayout()
        // A full load runs again if an earlier load left either list null, for example after a
        // gift-list failure.
        if (mGiftList == null || mGiftCountList == null) {
            loadGiftData()
        } else {
            loadWealthData()
        }
    }

    override fun gravity(): PPSimpleDialog.DialogGravity {
        return PPSimpleDialog.DialogGravity.BOTTOM
    }

    fun setOnSendGiftListener(onSendGiftListener: OnSendGiftListener?) {
        mOnSendGiftListener = onSendGiftListener
    }

    /** 请求数据 */
    private fun loadGiftData() {
        val giftConfListParam = IApi.getGiftConfListParam()
        val giftCountConfParam = IApi.getGiftCountConfParam()
        val walletParam = UserApi.createUserWalletParam()
        // Sends the three requests as one batch. The callback reads each result by its param's
        // tag.
        RequestHelper.mGobalRequest.excute(
            arrayOf(
                giftConfListParam, giftCountConfParam, walletParam
            )
        ) {
            if (it.hasException()) {
                // Only a gift-list failure stops here, showing the empty layout with submit still
                // disabled. Other failures just show a toast and the dialog goes on with whatever
                // data did arrive.
                if (it.getException(giftConfListParam.tag) != null) {
                    mMultiStateLayout.showEmptyLayout()
                    return@excute
                }
                IKToast.show(it.headExceptionMsg)
            }
            val giftData = it.getData<GiftListWrap>(giftConfListParam.tag)
            // The pages are built here and built again from mGiftList inside onShowData.
            mGiftList = giftData?.list
            giftData?.list?.let { list ->
                onHandleGiftListAndShow(list)
            }

            // If the count list comes back null, the next show does a full load again.
            mGiftCountList = it.getData<List<GiftCountBean>>(giftCountConfParam.tag)
            mWealthData = it.getData<UserWealthBean>(walletParam.tag)
            onShowData()
            mSubmitTv.isEnabled = true
            mMultiStateLayout.showContentLayout()
        }
    }

    private fun loadWealthData() {
        val walletParam = UserApi.createUserWalletParam()
        // On failure the dialog shows the empty layout and submit stays disabled.
        RequestHelper.mGobalRequest.excute(walletParam) {
            if (it.hasException()) {
                IKToast.show(it.headExceptionMsg)
                mMultiStateLayout.showEmptyLayout()
                return@excute
            }
            mWealthData = it.getData<UserWealthBean>(walletParam.tag)
            onShowData()
            mSubmitTv.isEnabled = true
            mMultiStateLayout.showContentLayout()
        }
    }


    /** 展示数据 */
    private fun onShowData() {
        mGiftList?.let {
            onHandleGiftListAndShow(it)
        }
        // A missing wallet or user info is shown as 0.
        mEllevanCoinTv.text = String.format("${mWealthData?.userInfo?.coin ?: 0}")
        mDrillCoinTv.text = String.format("${mWealthData?.userInfo?.friendCoin ?: 0}")
    }


    /**
     * Splits the gifts into pages of at most eight, copying each gift. Example: 19 gifts give
     * pages of 8, 8 and 3. An empty list gives no pages.
     */
    private fun onHandleGiftListAndShow(giftList: List<GiftBean>) {
        val giftWallList = mutableListOf<MutableList<GiftBean>>()
        var bannerSubList = mutableListOf<GiftBean>()
        // Eight per page in a four-column grid makes two rows per page.
        val preSize = 8
        giftList.indices.forEach { idx ->
            bannerSubList.add(giftList[idx].copy())
            if (bannerSubList.size == preSize) {
                giftWallList.add(bannerSubList)
                bannerSubList = mutableListOf()
            }
        }
        // The last page may hold fewer than preSize gifts
        if (bannerSubList.isNotEmpty()) {
            giftWallList.add(bannerSubList)
        }
        mGiftBanner.setNewData(giftWallList)
    }


    /**
     * The popup is created once and reused. Its items are reset from mGiftCountList on every open,
     * or emptied if that list is null.
     */
    private fun onShowGiftCountPopup() {
        if (mGiftCountPopup == null) {
            mGiftCountPopup = PPOperateListPopup<GiftCountBean>(context)
            mGiftCountPopup!!.setOnItemClickListener(object :
                PPOperateListPopup.OnItemClickListener<GiftCountBean> {
                @SuppressLint("SetTextI18n")
                override fun onItemClick(
                    popupWindow: PopupWindow,
                    item: GiftCountBean,
                    position: Int
                ) {
                    // A quantity option with a null sum falls back to 1.
                    mSelectedGiftCount = item.sum ?: 1
                    mGiftCountTv.text = mSelectedGiftCount.toString()
                }
            })
        }
        mGiftCountPopup!!.setNewData(mGiftCountList ?: emptyList())
        // Shown against the quantity label, offset by minus 15 dp and minus 5 dp.
        mGiftCountPopup!!.showAsTop(
            mGiftCountLabelView,
            0 - SizeUtils.dp2px(15F),
            0 - SizeUtils.dp2px(5F)
        )
    }

    override fun onClick(v: View?) {
        // A click that comes too soon after the last one is ignored for all three targets.
        if (ClickGestureUtils.isFastDoubleClick()) return
        when (v?.id) {
            R.id.ll_coin_recharge_label -> {
                RechargeUtils.startRechargeActivity(context)
            }
            R.id.ll_select_count_label -> {
                if (mSelectedGift == null) {
                    IKToast.show("请先选择礼物")
                    return
                }
                onShowGiftCountPopup()
            }
            R.id.tv_submit -> {
                mSelectedGift ?: let {
                    IKToast.show("请先选择礼物")
                    return
                }
                // A price that does not parse as an integer counts as 0. Example: coin "52" times
                // 10 gives 520. Coin type 1 is checked against the coin balance, type 2 against
                // friendCoin, and other types are not checked.
                val giftTotalPrice = (mSelectedGift!!.coin?.toIntOrNull() ?: 0) * mSelectedGiftCount
                if (mSelectedGift?.coinType == 1 &&
                    (mWealthData?.userInfo?.coin ?: 0) < giftTotalPrice
                ) {
                    IKToast.show("余额不足，请先充值")
                    return
                }

                if (mSelectedGift?.coinType == 2 &&
                    (mWealthData?.userInfo?.friendCoin ?: 0) < giftTotalPrice
                ) {
                    IKToast.show("余额不足，请先充值")
                    return
                }

                // The fixed action value 0 is sent as fromBg.
                requestToSendGift(mSelectedGift!!, mSelectedGiftCount, action = 0)
            }
        }
    }

    /** 请求送礼 */
    private fun requestToSendGift(giftItem: GiftBean, count: Int, action: Int) {
        // Builds comma-separated user ids and seat indexes from the true entries. Example: {u1:
        // true, u2: false, u3: true}, with u1 on seat 2 and u3 not in the seat list, gives user
        // ids "u1,u3" in map order and seat indexes "2". The two strings need not line up one to
        // one.
        var uidsBlob = StringBuilder()
        var seatIdxBlob = StringBuilder()
        mSelectedUserIdMap.forEach {
            if (it.value == true) {
                uidsBlob.append(it.key)
                uidsBlob.append(",")

                val seatEntity = findSeatEntity(it.key)
                if (seatEntity != null) {
                    seatIdxBlob.append(seatEntity.index)
                    seatIdxBlob.append(",")
                }
            }
        }
        // At least one selected user is required.
        if (uidsBlob.isEmpty()) {
            IKToast.show("请选择想要送礼的位置")
            return
        }
        val uids = uidsBlob.removeSuffix(",").toString()
        // The seat index is sent as null when no selected user was found in the seat list, for
        // example after setTargetUserId with an empty seat adapter.
        val seatIndex = if (seatIdxBlob.isNotEmpty()) seatIdxBlob.removeSuffix(",").toString() else null
        val param = GiftApi.createSendVoiceGiftParam(
            rId = roomId,
            toUserIds = uids,
            indexString = seatIndex,
            type = "4",
            otherId = roomId,
            gId = (giftItem.id ?: 0).toString(),
            count = count.toString(),
            fromBg = action,
        )
        // The loading dialog is dismissed first thing in the callback, on both success and
        // failure.
        showLoadingDialog()
        RequestHelper.mGobalRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                IKToast.show(it.headExceptionMsg)
                return@excute
            }
            val sendResultList = it.getData<ArrayList<SendGiftResultBean>>(param.tag)
            // The listener is called only for a non-empty result, but any success without an error
            // still closes the dialog.
            if (!sendResultList.isNullOrEmpty()) {
                mOnSendGiftListener?.onSendGiftSuccess(sendResultList, giftItem, count)
            }
            IKSafeDialogUtils.dismissDialogSafely(this)
        }
    }

    /**
     * Receives the server's send results together with the gift and quantity that were sent.
     */
    interface OnSendGiftListener {
        fun onSendGiftSuccess(
            sendResultList: MutableList<SendGiftResultBean>,
            giftItem: GiftBean,
            count: Int,
        )
    }

    /**
     * Binds a gift's icon, name and price, with a coin-type icon span on the price.
     */
    inner class GiftCellAdapter :
        PPBaseAdapter<GiftBean>(R.layout.item_voice_room_gift_cell_layout) {
        override fun convert(helper: PPBaseViewHolder, item: GiftBean) {
            val giftIconIv: ImageView = helper.getView(R.id.iv_gift_icon)
            Mario.with(mContext).url(item.img ?: "").into(giftIconIv)

            val giftNameTv: TextView = helper.getView(R.id.tv_gift_name)
            giftNameTv.text = item.name ?: ""

            val giftCoinTv: PUISpanTextView = helper.getView(R.id.tv_gift_coin)
            // Spans are cleared first, so a recycled view does not keep the previous gift's icon.
            giftCoinTv.clearSpanConfig()
            giftCoinTv.text = item.coin ?: ""
            // Coin type 1 gets the heart icon, type 2 the drill icon, and any other type no icon.
            val resId = if (item.coinType == 1) {
                R.drawable.ic_heart_coin
            } else if (item.coinType == 2) {
                R.drawable.ic_drill_coin
            } else 0
            if (resId != 0) {
                giftCoinTv.setSpan(resId, 0)
            }

            val selectedBoxV: View = helper.getView(R.id.v_selected_box)
            // The selection box is matched by gift id, because the banner holds copies and not the
            // original objects.
            selectedBoxV.visibility =
                if (item.id == mSelectedGift?.id) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Draws each seat's avatar, seat label and highlight. The colors are resolved once per adapter
     * instance on first use.
     */
    inner class SendSeatUserAdapter :
        PPBaseAdapter<IKSeatEntity>(R.layout.item_voice_room_gift_seat_user_layout) {

        private val colorFFFFFF: Int by lazy {
            ContextCompat.getColor(
                mContext, R.color.color_FFFFFF
            )
        }

        private val color161616: Int by lazy {
            ContextCompat.getColor(
                mContext, R.color.color_161616
            )
        }

        private val colorCD7CFF: Int by lazy {
            ContextCompat.getColor(
                mContext, R.color.color_CD7CFF
            )
        }

        private val color517DF6: Int by lazy {
            ContextCompat.getColor(
                mContext, R.color.color_517DF6
            )
        }

        private val colorED7EF7: Int by lazy {
            ContextCompat.getColor(
                mContext, R.color.color_ED7EF7
            )
        }

        override fun convert(helper: PPBaseViewHolder, item: IKSeatEntity) {
            val avatarIv: ImageView = helper.getView(R.id.iv_avatar)
            Mario.with(mContext).url(item.userAvatar).into(avatarIv)

            val seatIndexTv: PUIRoundTextView = helper.getView(R.id.tv_seat_index)
            seatIndexTv.text = mSeatTextBooks[item.index] ?: "-"

            val containerView: PUIFrameLayout = helper.getView(R.id.fl_avatar_container)

            // A selected seat gets a colored border and a two-color label with white text. An
            // unselected seat gets a white border and label with dark text.
            if (mSelectedUserIdMap[item.userId] == true) {
                containerView.setBorderColor(colorCD7CFF)
                seatIndexTv.setPrimaryColor(color517DF6)
                seatIndexTv.setSecondaryColor(colorED7EF7)
                seatIndexTv.setTextColor(colorFFFFFF)
            } else {
                containerView.setBorderColor(colorFFFFFF)
                seatIndexTv.setPrimaryColor(colorFFFFFF)
                seatIndexTv.setSecondaryColor(colorFFFFFF)
                seatIndexTv.setTextColor(color161616)
            }
        }
    }

    /**
     * Linear search returning the first seat with this user id. It returns null when the adapter
     * or its data is missing or nothing matches.
     */
    private fun findSeatEntity(uId: String): IKSeatEntity? {
        mSeatUserAdapter?.data?.forEach {
            if (it.userId == uId) {
                return it
            }
        }
        return null
    }

}
