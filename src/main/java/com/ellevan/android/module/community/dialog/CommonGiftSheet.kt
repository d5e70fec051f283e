/*
 * Shows a bottom dialog where the user picks a gift from a paged grid, optionally picks a count
 * from a popup, and sends it after the balance of the gift's coin type is checked. Each show
 * resets the selection to none and the count to 1, disables submit and shows the loading state.
 * The first load fetches the gift list, the count options and the wallet in one batch. Once the
 * gift list and count options are cached, later shows fetch only the wallet. A tap on a grid cell
 * stores the selected gift and redraws every page, and submit dismisses the dialog and notifies
 * whichever listeners are set.
 */
package com.ellevan.android.module.community.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.module.common.popup.PPOperateListPopup
import com.ellevan.android.module.user.utils.RechargeUtils
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.community.GiftBean
import com.ellevan.android.net.bean.community.GiftCountBean
import com.ellevan.android.net.bean.community.GiftListWrap
import com.ellevan.android.net.bean.user.UserWealthBean
import com.ellevan.android.utils.RequestHelper
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKToast
import com.sydato.uikit.banner.PUIBanner
import com.sydato.uikit.banner.holder.BaseViewHolder
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.span.PUISpanTextView

/**
 * Acts as its own click listener, so the recharge label, count label and submit view all go
 * through one onClick that branches on the view id.
 */
class CommonGiftSheet(context: Context) : PPSimpleDialog(context, R.layout.dialog_common_gift_layout),
    View.OnClickListener {

    private val mMultiStateLayout: PUIMultiStatesLayout = findViewById(R.id.multistate_layout)
    private val mSubmitTv: TextView = findViewById(R.id.tv_submit)
    /**
     * Each banner page is one list of up to eight gifts, drawn as a four-column grid.
     */
    val mGiftBanner: PUIBanner<List<GiftBean>> = findViewById(R.id.gift_banner)
    private val mGiftCountTv: TextView = findViewById(R.id.tv_gift_count)
    private val mGiftCountLabelView: View
    private val mEllevanCoinTv: TextView = findViewById(R.id.tv_ellevan_coin)
    private val mDrillCoinTv: TextView = findViewById(R.id.tv_drill_coin)

    /**
     * Stays null until a count request succeeds. Together with mGiftList it decides whether show
     * runs the full load or only the wallet load.
     */
    private var mGiftCountList: List<GiftCountBean>? = null
    /**
     * Refreshed on every show. When it is missing, both balances display as 0 and the submit
     * checks compare against 0.
     */
    private var mWealthData: UserWealthBean? = null
    internal var mGiftBannerAdapter: PUIBanner.Adapter<List<GiftBean>>? = null
    private var mGiftList: List<GiftBean>? = null

    /**
     * Matched by id, not by instance, both when drawing the selection box and when sending.
     */
    internal var mSelectedGift: GiftBean? = null
    /**
     * Multiplies the gift price at submit time. It returns to 1 on each show, and also when the
     * chosen count option has no sum.
     */
    private var mSelectedGiftCount = 1
    private var mGiftCountPopup: PPOperateListPopup<GiftCountBean>? = null

    private var mSimpleOnGiftListener: OnSimpleGiftListener? = null
    private var mOnGiftListener: OnGiftListener? = null

    init {
        mSelectedGiftCount = 1
        val giftAdapter = object : PUIBanner.Adapter<List<GiftBean>>(R.layout.item_common_gift_wall_layout) {
            override fun convert(holder: BaseViewHolder, item: List<GiftBean>) {
                val recyclerView = holder.getView<RecyclerView>(R.id.rv_gift_wall)

                // Banner holders are reused across pages, so each RecyclerView gets its grid and
                // adapter only once, and later binds just replace the data.
                val adapter: GiftCellAdapter = if (recyclerView.adapter == null) {
                    recyclerView.layoutManager = GridLayoutManager(context, 4)
                    val a = GiftCellAdapter()
                    recyclerView.adapter = a
                    a
                } else {
                    recyclerView.adapter as GiftCellAdapter
                }

                adapter.setNewData(item)
                // Every page is notified, not only the current one, so a cell selected on another
                // page loses its box.
                adapter.setOnItemClickListener { adapter, view, position ->
                    mSelectedGift = adapter.getItem(position) as GiftBean?
                    mGiftBannerAdapter!!.notifyItemRangeChanged(0, mGiftBanner.data.size)
                }
            }
        }
        mGiftBannerAdapter = giftAdapter
        mGiftBanner.setUpAdapter(giftAdapter)

        val listener: View.OnClickListener = this

        findViewById<View>(R.id.ll_coin_recharge_label).setOnClickListener(listener)
        mGiftCountLabelView = findViewById(R.id.ll_select_count_label)
        mGiftCountLabelView.setOnClickListener(listener)
        mSubmitTv.setOnClickListener(listener)

    }

    override fun show() {
        super.show()
        mSelectedGiftCount = 1
        mSelectedGift = null
        mGiftCountTv.setText("${mSelectedGiftCount}")
        mSubmitTv.isEnabled = false
        mMultiStateLayout.showLoadingLayout()
        // With both lists cached from an earlier open, only the balance is refreshed.
        if (mGiftList != null && mGiftCountList != null) {
            loadWealthData()
        } else {
            loadGiftData()
        }
    }

    override fun gravity(): PPSimpleDialog.DialogGravity {
        return PPSimpleDialog.DialogGravity.BOTTOM
    }

    fun setOnSimpleGiftListener(listener: OnSimpleGiftListener?) {
        mSimpleOnGiftListener = listener
    }

    fun setOnGiftListener(listener: OnGiftListener?) {
        mOnGiftListener = listener
    }

    private fun loadGiftData() {
        val giftParam = IApi.getGiftConfListParam()
        val giftCountParam = IApi.getGiftCountConfParam()
        val wealthParam = UserApi.createUserWalletParam()

        // The three requests run as one batch, and the callback sees all results at once.
        RequestHelper.mGobalRequest.excute(giftParam, giftCountParam, wealthParam) { params ->
            if (params.hasException()) {
                // Only a failed gift list request stops the load, leaving the empty layout and a
                // disabled submit. Other failures just show a toast and continue with whatever
                // data arrived.
                if (params.getException(giftParam.tag) != null) {
                    mMultiStateLayout.showEmptyLayout()
                    return@excute
                }
                IKToast.show(params.headExceptionMsg)
            }
            val giftList = params.getData<GiftListWrap>(giftParam.tag)?.list
            mGiftList = giftList
            if (giftList != null) {
                onHandleGiftListAndShow(giftList)
            }
            // If the count request failed this becomes null, so the next show runs the full load
            // again.
            mGiftCountList = params.getData(giftCountParam.tag)
            mWealthData = params.getData(wealthParam.tag)
            onShowData()
            mSubmitTv.isEnabled = true
            mMultiStateLayout.showContentLayout()
        }
    }

    private fun loadWealthData() {
        val wealthParam = UserApi.createUserWalletParam()
        // A wallet failure leaves submit disabled behind the empty layout, even when the gift data
        // is cached.
        RequestHelper.mGobalRequest.excute(wealthParam) { params ->
            if (params.hasException()) {
                IKToast.show(params.headExceptionMsg)
                mMultiStateLayout.showEmptyLayout()
                return@excute
            }
            mWealthData = params.getData(wealthParam.tag)
            onShowData()
            mSubmitTv.isEnabled = true
            mMultiStateLayout.showContentLayout()
        }
    }

    private fun onShowData() {
        if (mGiftList != null) onHandleGiftListAndShow(mGiftList!!)
        mEllevanCoinTv.setText(String.format("${mWealthData?.userInfo?.coin ?: 0}"))
        mDrillCoinTv.setText(String.format("${mWealthData?.userInfo?.friendCoin ?: 0}"))
    }

    // Splits the gifts into banner pages of 8 cells each
    private fun onHandleGiftListAndShow(list: List<GiftBean>) {
        val wrapList: MutableList<List<GiftBean>> = mutableListOf()

        // The pages are filled in order, for example 19 gifts give pages of 8, 8 and 3. An empty
        // list produces no pages, and a partial last page is added after the loop.
        var subList = ArrayList<GiftBean>(8)
        var len = list.size
        for (i in 0 until len) {
            val copy = list[i].copy()
            subList.add(copy)
            if (subList.size == 8) {
                wrapList.add(subList)
                subList = ArrayList(8)
            }
        }
        if (subList.isNotEmpty()) {
            wrapList.add(subList)
        }

        mGiftBanner.setNewData(wrapList)
    }

    private fun onShowGiftCountPopup() {
        // The popup and its listener are built once and reused on later taps.
        if (mGiftCountPopup == null) {
            mGiftCountPopup = PPOperateListPopup(context)
            mGiftCountPopup!!.setOnItemClickListener(object : PPOperateListPopup.OnItemClickListener<GiftCountBean> {
                override fun onItemClick(popup: PopupWindow, item: GiftCountBean, position: Int) {
                    mSelectedGiftCount = item.sum ?: 1
                    mGiftCountTv.setText("${mSelectedGiftCount}")
                }
            })
        }
        // The options are refilled from the current count list on every open, or left empty when
        // none loaded.
        mGiftCountPopup!!.setNewData(mGiftCountList ?: emptyList())
        // The popup opens above the count label, shifted 15dp left and 5dp up.
        mGiftCountPopup!!.showAsTop(mGiftCountLabelView, 0 - SizeUtils.dp2px(15f), 0 - SizeUtils.dp2px(5f))

    }

    override fun onClick(v: View?) {
        // Rapid repeat clicks are dropped before any branch runs.
        if (ClickGestureUtils.isFastDoubleClick()) return

        val id = v?.id
        when (id) {
            R.id.ll_coin_recharge_label -> {
                RechargeUtils.startRechargeActivity(context)
            }
            R.id.ll_select_count_label -> {
                // A count can only be chosen once a gift is selected.
                if (mSelectedGift == null) {
                    IKToast.show("请先选择礼物")
                    return
                }
                onShowGiftCountPopup()
            }
            R.id.tv_submit -> {

                if (mSelectedGift == null) {
                    IKToast.show("请先选择礼物")
                    return
                }
                // A non-numeric or missing price counts as 0. For example, a price of "10" with
                // count 5 costs 50.
                val giftCoin =
                    (mSelectedGift?.coin?.toIntOrNull() ?: 0) * mSelectedGiftCount // 实际耗费的coin值（礼物总值）
                // Type 1 gifts are checked against coin and type 2 against friendCoin. Any other
                // type skips the balance check.
                val ellevanCoin = mSelectedGift?.coinType == 1
                if (ellevanCoin) {
                    // 是否可以进行购买赠与
                    val coin = (mWealthData?.userInfo?.coin ?: 0)
                    if (coin < giftCoin) {
                        IKToast.show("余额不足，请先充值")
                        return
                    }

                }

                val friendCoin = mSelectedGift?.coinType == 2

                if (friendCoin) {
                    val coin = (mWealthData?.userInfo?.friendCoin ?: 0)
                    if (coin < giftCoin) {
                        IKToast.show("余额不足，请先充值")
                        return
                    }
                }

                // The dialog closes before the listeners run. Both listeners fire if both are set,
                // and a null gift id is sent as 0.
                dismiss()

                mSimpleOnGiftListener?.onSendGift(mSelectedGift!!.id ?: 0, mSelectedGiftCount)

                mOnGiftListener?.onSendGift(mSelectedGift!!.id ?: 0, mSelectedGiftCount, mSelectedGift!!)
            }
        }

    }

    /**
     * Binds one grid cell showing the icon, name, price with its coin-type icon, and the selection
     * box.
     */
    private inner class GiftCellAdapter() :
        PPBaseAdapter<GiftBean>(R.layout.item_common_gift_cell_layout) {

        override fun convert(helper: PPBaseViewHolder, item: GiftBean) {

            val giftIconIv = helper.getView<ImageView>(R.id.iv_gift_icon)
            Mario.with(mContext).url(item.img ?: "")
                .into(giftIconIv)

            val nameTv = helper.getView<TextView>(R.id.tv_gift_name)
            nameTv.setText(item.name ?: "")

            val coinTv = helper.getView<PUISpanTextView>(R.id.tv_gift_coin)
            // Cells are recycled, so the old coin icon is cleared before the new text and span are
            // set. A coin type other than 1 or 2 shows no icon.
            coinTv.clearSpanConfig()
            coinTv.setText(item.coin ?: "")
            when (item.coinType) {
                1 -> {
                    coinTv.setSpan(R.drawable.ic_heart_coin, 0)
                }

                2 -> {
                    coinTv.setSpan(R.drawable.ic_drill_coin, 0)
                }
            }

            val selectedBox = helper.getView<View>(R.id.v_selected_box)

            // The box is shown only when this cell's id equals the selected gift's id. With no
            // selection, only gifts whose id is also null show it.
            if (item.id != mSelectedGift?.id) {
                selectedBox.visibility = View.INVISIBLE
            } else {
                selectedBox.visibility = View.VISIBLE
            }

        }

    }

    /**
     * Gets only the gift id and count chosen at submit.
     */
    interface OnSimpleGiftListener {
        fun onSendGift(gid: Int, count: Int)
    }

    /**
     * Gets the same id and count plus the selected GiftBean.
     */
    interface OnGiftListener {
        fun onSendGift(gid: Int, count: Int, tGift: GiftBean)
    }


}
