/*
 * Builds a form screen for creating an accompany dispatch order. It loads a rotating message
 * banner and the game list, selects the first game, then fetches that game's player list and
 * option schema in one batched request. A game can be picked from the horizontal tabs or from a
 * bottom sheet; both update mSelectedGameItem, call loadAccompanyPlayerList and repaint the tabs,
 * whose adapter highlights the item matching mSelectedGameItem. mLastLoadingId makes sure only the
 * response for the latest selected game reaches the views. Submitting needs picked options when
 * the game defines any, posts the order, opens GameDispatchActivity and closes this screen.
 */
package com.ellevan.android.module.accompany

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.ellevan.android.R
import com.ellevan.android.manager.DispatchOrderManager
import com.ellevan.android.module.accompany.dialog.GameInfoPickerSheet
import com.ellevan.android.module.accompany.widget.RotationAnimView
import com.ellevan.android.module.home.dialog.HomeGameFiltraSheet
import com.ellevan.android.net.api.AccompanyApi
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.ellevan.android.net.bean.accompany.AcompanyRotationBean
import com.ellevan.android.net.bean.accompany.GameListBean
import com.ellevan.android.net.bean.accompany.GameOptionsBean
import com.ellevan.android.utils.IKGlobalConfig
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.ui.widget.IKCheckBox
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

class CreateDispatchActivity : IKBaseActivity() {

    companion object {
        /**
         * Builds an explicit intent with no extras; the screen loads everything it needs itself in
         * initView.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, CreateDispatchActivity::class.java)
        }
    }

    // 状态栏
    @BindView(R.id.v_status_bar)
    lateinit var mStatusBar: View

    // 旋转轮播的讯息
    @BindView(R.id.v_rotation_anim)
    lateinit var mRotationAnimView: RotationAnimView

    // 游戏标签讯息
    internal var mSelectedGameItem: GameListBean.GameItem? = null
    @BindView(R.id.rv_game_title)
    lateinit var mGameTitleRv: RecyclerView
    /**
     * Inner adapter created with the activity; it reads mSelectedGameItem on every bind to decide
     * which tab is highlighted.
     */
    internal val mGameAdapter = GameTabAdapter()


    // 玩家集合
    private val mPlayerAvatarIvList = ArrayList<ImageView>()

    // 需求的性别 0-全部 1-男 2-女
    private var mRequireGender = -1

    // 游戏选择器底部弹框
    private var mGameListSheet: HomeGameFiltraSheet? = null
    
    // 游戏操作
    @BindView(R.id.ll_input_operate)
    lateinit var mGameOperateInputLl: View
    @BindView(R.id.tv_input_operate_info)
    lateinit var mInputOperateInfoTv: TextView
    @BindView(R.id.cb_required_audio)
    lateinit var mRequiredAudioCb: IKCheckBox
    @BindView(R.id.et_ext_desc)
    lateinit var mExtDescEt: EditText
    /**
     * Option schema of the current game from the last accepted response; it stays null until a
     * response arrives and decides whether submit forces the option sheet first.
     */
    private var mOperateList: List<GameOptionsBean.OptionsItem>? = null
    /**
     * The user's picks as maps with "name" and "val" keys; cleared on every game reload so picks
     * made for one game are never sent with another.
     */
    private var mSelectOperateList: List<Map<String, String>>? = null
    // 指定性别
    @BindView(R.id.tv_gender_all)
    lateinit var mGenderAllTv: PUIRoundTextView
    @BindView(R.id.tv_gender_male)
    lateinit var mGenderMaleTv: PUIRoundTextView
    @BindView(R.id.tv_gender_famale)
    lateinit var mGenderFamaleTv: PUIRoundTextView

    // 记录上一次请求的游戏id，避免执行旧的请求
    private var mLastLoadingId: String? = null

    override fun initView() {
        transparentStatusBar(mStatusBar)
                .keyboardEnable(true)
                .init()

        // 游戏列表
        mGameTitleRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mGameTitleRv.adapter = mGameAdapter
        // Tapping the tab that is already selected does nothing, so it sends no duplicate request;
        // otherwise the whole list is repainted because both the old and the new tab change style.
        mGameAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as GameListBean.GameItem
            if (item.id == mSelectedGameItem?.id) {
                return@setOnItemClickListener
            }
            mSelectedGameItem = item
            // A game without an id changes the highlight but starts no request, so the previous
            // game's players and options stay on screen.
            item.id?.let { loadAccompanyPlayerList(it) }
            mGameAdapter.notifyDataSetChanged()
        }

        // 玩家集合
        mPlayerAvatarIvList.add(findViewById(R.id.iv_player_avatar01))
        // The list order is the display order: onShowPlayerList puts the n-th returned player into
        // the n-th view, seven slots in all.
        mPlayerAvatarIvList.add(findViewById(R.id.iv_player_avatar02))
        mPlayerAvatarIvList.add(findViewById(R.id.iv_player_avatar03))
        mPlayerAvatarIvList.add(findViewById(R.id.iv_player_avatar04))
        mPlayerAvatarIvList.add(findViewById(R.id.iv_player_avatar05))
        mPlayerAvatarIvList.add(findViewById(R.id.iv_player_avatar06))
        mPlayerAvatarIvList.add(findViewById(R.id.iv_player_avatar07))

        // 性别选择
        onSwitchGender(0)

        // Runs last, after the adapter, click listener and avatar views exist, because its
        // callbacks write into all of them.
        loadInitData()
    }


    @OnClick(
            R.id.tv_submit,
            R.id.ll_input_operate,
            R.id.iv_game_more,
            R.id.tv_gender_all,
            R.id.tv_gender_male,
            R.id.tv_gender_famale
    )
    /**
     * Submit, the game sheet and the option sheet are guarded against fast double taps, so one
     * burst of taps cannot send two orders or open two sheets; gender taps need no guard because
     * onSwitchGender ignores the current value.
     */
    fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_submit -> {
                if (ClickGestureUtils.isFastDoubleClick()) {
                    return
                }
                submit()
            }
            R.id.iv_game_more -> {  //游戏选择器
                if (ClickGestureUtils.isFastDoubleClick()) {
                    return
                }
                onShowGameListSheet()
            } R.id.ll_input_operate -> { //游戏操作
                if (ClickGestureUtils.isFastDoubleClick()) {
                    return
                }
                onShowOperateSheet()
            } R.id.tv_gender_all -> { //全部
                onSwitchGender(0)
            } R.id.tv_gender_male -> { //男
                onSwitchGender(1)
            } R.id.tv_gender_famale -> { //女
                onSwitchGender(2)
            }
        }
    }

    private fun loadInitData() {
        // 轮播动画
        val param = AccompanyApi.createDispatchRotationListParam()
        // The banner request and the game list fetch below are independent, so either may finish
        // first; the banner is only updated when data is present.
        mRequest.excute(param) { res ->
            val list = res.getData(param.tag) as List<AcompanyRotationBean>?
            if (list != null) {
                mRotationAnimView.setData(list)
            }
        }

        // 请求游戏列表
        IKGlobalConfig.getGameList {
            // Flattens the categories into one tab list, e.g. [A:[g1,g2], B:[g3]] becomes
            // [g1,g2,g3] and g1 is selected.
            val list = ArrayList<GameListBean.GameItem>()
            it?.forEach { c ->
                c.gameList?.forEach { s ->
                    list.add(s)
                }
            }
            mSelectedGameItem = list.firstOrNull()

            // With an empty list the selection is null and the request still goes out with an
            // empty game id.
            loadAccompanyPlayerList(mSelectedGameItem?.id ?: "")

            // 重设数据
            mGameAdapter.setNewData(list)
        }
    }

    /**
     * Batches the first page of players and the option schema for one game into a single request.
     */
    internal fun loadAccompanyPlayerList(gameId: String) {
        // 请求陪玩列表
        val playerListParam = IApi.getAccompanyListData(1, "0", gameId, null, null, null, null, null)
        // 请求游戏操作
        val operateParam = AccompanyApi.createGameOperateParam(gameId)
        // Set before the request is sent, so each callback can compare its own gameId with the
        // newest one.
        mLastLoadingId = gameId
        showLoadingDialog()
        mSelectOperateList = null

        // The loading dialog is dismissed for every response. Stale responses are then dropped,
        // e.g. select A, then B before A returns: A's callback sees "A" != "B" and leaves the
        // views alone, and only B's data is shown.
        mRequest.excute(playerListParam, operateParam) {
            dismissLoadingDialog()
            // 游戏id已经改变，不需要执行接口返回数据
            if (gameId != mLastLoadingId) {
                return@excute
            }

            onShowPlayerList(it.getData(playerListParam.tag) as ArrayList<AccompanyBean>?)
            onShowPlayerOperateInfo(it.getData(operateParam.tag) as GameOptionsBean?)
        }
    }

    private fun submit() {
        // If the game defines options but none have been picked, the option sheet opens instead of
        // submitting; a game without options submits directly.
        if (!mOperateList.isNullOrEmpty() && mSelectOperateList.isNullOrEmpty()) {
            onShowOperateSheet()
            return
        }

        // Without a selected game or its id, nothing is sent.
        val gameId = mSelectedGameItem?.id ?: return
        // The gender is sent as 0, 1 or 2, the audio box as 1 or 0, and the picks may be null when
        // the game has no options.
        val param = AccompanyApi.createDispatchOrderParam(
                gameId,
                mSelectOperateList,
                mRequireGender,
                if (mRequiredAudioCb.isChecked()) { 1 } else { 0 },
                mExtDescEt.text.toString()
        )
        showLoadingDialog()
        mRequest.excute(param) {
            dismissLoadingDialog()
            // On failure the server message is shown and the form stays open, so the user can
            // submit again.
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                return@excute
            }
            // 提交成功进入派单页面
            startActivity(GameDispatchActivity.getIntent(this))
            // Closes the form after starting the dispatch page, so back from that page does not
            // return here.
            finish()

            // 检查调度情况
            DispatchOrderManager.getInstance().checkMyDispatchOrder()
        }
    }

    /**
     * Repeats of the current value return early. The field starts at -1, so the first call with 0
     * from initView still paints. Each branch gives exactly one button the highlight colors and
     * the other two the neutral ones.
     */
    private fun onSwitchGender(gender: Int) {
        if (mRequireGender == gender) {
            return
        }
        mRequireGender = gender

        val selectedGenderBg = ContextCompat.getColor(this, R.color.color_FDEAE8)
        val selectedGenderTextColor = ContextCompat.getColor(this, R.color.color_FF504E)
        val gender_bg = ContextCompat.getColor(this, R.color.color_F2F3F5)
        val gender_text = ContextCompat.getColor(this, R.color.color_333333)

        when(mRequireGender) {
            0 -> {
                mGenderAllTv.setPrimaryColor(selectedGenderBg)
                mGenderAllTv.setTextColor(selectedGenderTextColor)

                mGenderMaleTv.setPrimaryColor(gender_bg)
                mGenderMaleTv.setTextColor(gender_text)

                mGenderFamaleTv.setPrimaryColor(gender_bg)
                mGenderFamaleTv.setTextColor(gender_text)
            }

            1 -> {
                mGenderAllTv.setPrimaryColor(gender_bg)
                mGenderAllTv.setTextColor(gender_text)

                mGenderMaleTv.setPrimaryColor(selectedGenderBg)
                mGenderMaleTv.setTextColor(selectedGenderTextColor)

                mGenderFamaleTv.setPrimaryColor(gender_bg)
                mGenderFamaleTv.setTextColor(gender_text)
            }

            2 -> {
                mGenderAllTv.setPrimaryColor(gender_bg)
                mGenderAllTv.setTextColor(gender_text)

                mGenderMaleTv.setPrimaryColor(gender_bg)
                mGenderMaleTv.setTextColor(gender_text)

                mGenderFamaleTv.setPrimaryColor(selectedGenderBg)
                mGenderFamaleTv.setTextColor(selectedGenderTextColor)
            }
        }
    }

    /**
     * Each slot shows the matching player's avatar or the default header, e.g. 3 players fill
     * slots 0 to 2 and slots 3 to 6 get the placeholder; a null or empty list resets all seven.
     */
    private fun onShowPlayerList(list: ArrayList<AccompanyBean>?) {
        mPlayerAvatarIvList.forEachIndexed { index, imageView ->
            if (list.isNullOrEmpty() || index >= list.size) {
                imageView.setImageResource(R.drawable.ic_other_header)
            } else {
                Mario.with(this)
                        .url(list[index].avatar ?: "")
                        .into(imageView)
            }
        }
    }

    // 显示陪玩操作
    private fun onShowOperateSheet() {
        // Nothing opens until an options response has been accepted for some game.
        if (mOperateList == null) {
            return
        }
        // A new sheet is built on each call, so it always shows the current mOperateList.
        val sheet = GameInfoPickerSheet(this@CreateDispatchActivity)
        sheet.setData(mOperateList!!)
        sheet.setOnOperateListener(object : GameInfoPickerSheet.OnOperateListener {
            override fun onSelected(operateList: List<Map<String, String>>) {
                mSelectOperateList = operateList
                val sb = StringBuilder()
                // Builds the summary as name then value plus ";", e.g. picks {name:Rank,val:Gold}
                // and {name:Mode,val:Duo} give "RankGold;ModeDuo;".
                operateList.forEach {
                    sb.append(it["name"].toString())
                    sb.append(it["val"] + ";")
                }
                mInputOperateInfoTv.text = sb.toString()
            }
        })
        showDialogSafely(sheet)
    }

    /**
     * Stores the schema that submit and onShowOperateSheet check. INVISIBLE hides the option row
     * but keeps its space in the layout.
     */
    private fun onShowPlayerOperateInfo(operate: GameOptionsBean?) {
        mOperateList = operate?.gameOptions

        if (mOperateList.isNullOrEmpty()) {
            mGameOperateInputLl.visibility = View.INVISIBLE
            mInputOperateInfoTv.text = "暂无游戏信息"

        } else {
            mGameOperateInputLl.visibility = View.VISIBLE
            mInputOperateInfoTv.text = "暂无游戏信息"
        }
    }

    // 打开游戏列表
    private fun onShowGameListSheet() {
        // The sheet is created once, from the first non-null game list, and reused; later fetches
        // do not change the data it shows.
        IKGlobalConfig.getGameList {
            if (it != null) {
                if (mGameListSheet == null) {
                    mGameListSheet = HomeGameFiltraSheet(this)
                    mGameListSheet!!.setGameData(it)
                    mGameListSheet!!.setOnGameFileListener(object : HomeGameFiltraSheet.OnGameFileListener {
                        override fun onSelected(item: GameListBean.GameItem) {
                            // Mirrors the tab click: the same game is ignored, and a new one is
                            // selected, the tabs are scrolled to it, its data is reloaded and the
                            // tabs are repainted.
                            if (mSelectedGameItem?.id == item?.id) {
                                return
                            }
                            mSelectedGameItem = item

                            // 游戏选择通知游戏tab滚动到指定位置
                            mGameAdapter.data.forEachIndexed { index, any ->
                                if (any.id == item?.id) {
                                    // The loop scrolls to every tab whose id matches, so the last
                                    // match wins.
                                    mGameTitleRv.scrollToPosition(index)
                                }
                            }

                            item?.id?.let { loadAccompanyPlayerList(it) }
                            mGameAdapter.notifyDataSetChanged()
                        }
                    })
                }
                showDialogSafely(mGameListSheet)
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_find_accompany_layout
    }


    inner class GameTabAdapter : PPBaseAdapter<GameListBean.GameItem>(R.layout.item_find_accompany_game_tab_layout){

        /**
         * Resolved once on first use and reused for every bind.
         */
        private val color666 by lazy { ContextCompat.getColor(mContext, R.color.color_666666) }
        private val color161616 by lazy { ContextCompat.getColor(mContext, R.color.color_161616) }

        /**
         * Every bind sets color, typeface and size, so a recycled view never keeps the selected
         * style: the selected tab gets 14sp bold, the others 12sp normal.
         */
        override fun convert(helper: PPBaseViewHolder, item: GameListBean.GameItem) {
            val nameTv = helper.getView<TextView>(R.id.tv_name)
            nameTv.text = item.name ?: ""
            if (item.id == mSelectedGameItem?.id) {
                nameTv.setTextColor(color161616)
                nameTv.setTypeface(null, Typeface.BOLD)
                nameTv.textSize = 14f

            } else {
                nameTv.setTextColor(color666)
                nameTv.setTypeface(null, Typeface.NORMAL)
                nameTv.textSize = 12f

            }
        }
    }
}
