/*
 * Searches players by keyword and shows them in a list, with recent keywords kept as tappable
 * history tags. The submit button and every history tag lead into onSearch, which saves the
 * keyword, hides the keyboard and the history panel, sends the search request and shows the
 * result, an empty state or a toast. History is stored in IKCache under one key as a
 * Gson-serialized string list, newest first and capped at 20. After each change the list is
 * redrawn as tags in a flow layout. Tapping a row opens UserHomePageActivity for that row's id.
 * Its follow button sends a follow request and, on success, flips the row's follow flag locally.
 */
package com.ellevan.android.module.accompany

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.internal.FlowLayout
import com.ellevan.android.R
import com.ellevan.android.module.user.UserHomePageActivity
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.accompany.SearchPlayerBean
import com.ellevan.android.utils.GsonHelper
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKCache
import com.ellevan.libnet.gson.typebuilder.TypeToken
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

class SearchPlayerActivity: IKBaseActivity() {
    override fun attachLayoutRes(): Int {
        return R.layout.activity_search_player_list_layout
    }

    /**
     *  整体搜索界面
     */
    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    /**
     *  历史搜索记录容器
     */
    @BindView(R.id.ll_search_history_tag_container)
    lateinit var mSearchHistoryContainer: View

    /**
     *  历史搜索列表展示
     */
    @BindView(R.id.fl_tag_container)
    lateinit var mHistoryTagFl: FlowLayout

    /**
     *  搜索的内容列表
     */
    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView
    private lateinit var mAdapter: PlayerAdapter

    /**
     *  搜索框
     */
    @BindView(R.id.et_search_input)
    lateinit var mSearchInputEt: EditText

    /**
     *  搜索按钮
     */
    @BindView(R.id.tv_submit)
    lateinit var mSubmitTv: TextView

    override fun initView() {
        initImmersionBar()

        findViewById<View>(R.id.iv_left_back).setOnClickListener {
            finish()
        }

        // Clearing empties both the stored history and the tag views, so the panel stays empty on
        // the next launch too.
        findViewById<View>(R.id.v_clear).setOnClickListener {
            clearHistoryTag()
            mSearchHistoryContainer.visibility = View.GONE
        }

        mSubmitTv.setOnClickListener {
            val inputKey = mSearchInputEt.text.toString()
            // Input of only whitespace is rejected, but other input is passed on untrimmed, so "
            // abc" and "abc" are stored as separate history entries.
            if (inputKey.isBlank()) {
                showToast("请输入有效关键字")
                return@setOnClickListener
            }
            onSearch(inputKey)
        }

        mAdapter = PlayerAdapter()
        mContentRv.layoutManager = LinearLayoutManager(this)
        mContentRv.adapter = mAdapter
        // The follow button is the only view that convert registers as a child click target, so
        // this handler fires only for it. Rapid repeat taps are dropped so that one tap does not
        // send two toggle requests.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (!ClickGestureUtils.isFastDoubleClick()) {
                val item = adapter.getItem(position) as SearchPlayerBean.PlayerItem
                onClickAttention(item.id, position)
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as SearchPlayerBean.PlayerItem
            // An item without an id opens the page with id 0.
            startActivity(UserHomePageActivity.getIntent(this@SearchPlayerActivity, data.id ?: 0))
        }

        // 历史搜索标签展示
        val historyTagList= getHistoryTagList()
        // The history panel is shown at startup only when the cache holds at least one keyword.
        if (historyTagList.isNotEmpty()) {
            mSearchHistoryContainer.visibility = View.VISIBLE
            fullHistoryTagLabel(historyTagList)
        } else {
            mSearchHistoryContainer.visibility = View.GONE
        }
    }

    /**
     * A null user id is sent as 0. The position is captured at tap time and is used again when the
     * response arrives, so the flag change is applied to whatever item then sits at that position.
     */
    private fun onClickAttention(targetUserId: Int?, position: Int) {
        val param = IApi.userFollowOperateParam(targetUserId ?: 0)
        // 点击关注请求
        showLoadingDialog()
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (!it.hasException()) {
                val data = mAdapter.data[position] as SearchPlayerBean.PlayerItem
                // 修改数据，局部刷新一下
                data.isAttention = ((data.isAttention ?: 0) + 1) % 2
                // The payload requests a partial rebind of just this row, so convert redraws the
                // follow button's color and text.
                mAdapter.notifyItemChanged(position, 1)
            } else {
                showToast(it.headExceptionMsg)
            }
        }
    }

    /**
     *  搜索方法(有input搜索、历史搜索)
     */
    private fun onSearch(inputKey: String) {
        // 历史的关键字设置
        setHistoryTag(inputKey)

        // 关闭键盘
        KeyboardUtils.hideSoftInput(this)

        // 关闭搜索历史的展示
        mSearchHistoryContainer.visibility = View.GONE

        // 开始执行用户搜索
        mMultiStateLayout.visibility = View.VISIBLE
        mMultiStateLayout.showLoadingLayout()
        val param = IApi.createSearchPlayerParam(keyword = inputKey)
        mRequest.excute(param) {
            if (!it.hasException()) {
                val data = it.getData<SearchPlayerBean>(param.tag)
                val list = data?.list
                // A null response or a null or empty list both give the empty state. In that case
                // the adapter keeps its previous rows, which stay hidden behind the empty layout.
                if (list.isNullOrEmpty()) {
                    mMultiStateLayout.showEmptyLayout()
                } else {
                    mMultiStateLayout.showContentLayout()
                    mAdapter.setNewData(list)
                }
            } else {
                showToast(it.headExceptionMsg)
                // A failed request shows the server's message and also falls back to the empty
                // state.
                mMultiStateLayout.showEmptyLayout()
            }
        }
    }

    /**
     *  设置搜索关键字
     */
    private fun setHistoryTag(keyword: String) {
        val historyLabelList = getHistoryTagList()
        // Searching an existing keyword moves it to the front instead of duplicating it. For
        // example, [a, b, c] searched with b becomes [b, a, c].
        if (historyLabelList.contains(keyword)) {
            historyLabelList.remove(keyword)
        }
        historyLabelList.add(0, keyword)
        // Only one entry is added per call, so removing a single oldest item keeps the list at 20.
        // A 21st keyword pushes out the last one.
        if (historyLabelList.size > 20) { //历史数据，最多可有20条
            historyLabelList.removeLast()
        }

        IKCache.set("key_cache_player_search_label", GsonHelper.mGson.toJson(historyLabelList))

        // The tags are rebuilt even though onSearch has just hidden the panel, so they are current
        // whenever it is shown again.
        fullHistoryTagLabel(historyLabelList)
    }

    private fun clearHistoryTag() {
        // An empty string is stored, which getHistoryTagList treats as no history because of its
        // blank check.
        IKCache.set("key_cache_player_search_label", "")

        fullHistoryTagLabel(emptyList())
    }

    /**
     *  获取搜索关键字(标签)列表
     */
    private fun getHistoryTagList(): ArrayList<String> {
        // Each call returns a new mutable list parsed from the cache, so setHistoryTag can edit it
        // in place before writing it back.
        val cache = IKCache.getString("key_cache_player_search_label")
        if (!cache.isNullOrBlank()) {
            val type = object : TypeToken<ArrayList<String>>() {}.getType()
            return GsonHelper.mGson.fromJson(cache, type)
        }

        return arrayListOf()
    }

    /**
     *  填充历史搜索记录关键字
     */
    private fun fullHistoryTagLabel(historyLabelList: List<String>) {
        // Old tags are removed first, otherwise every redraw would add duplicates.
        mHistoryTagFl.removeAllViews()

        historyLabelList.forEach { label ->
            val tag = PUIRoundTextView(this)
            tag.text = label
            tag.setPrimaryColor(ContextCompat.getColor(this@SearchPlayerActivity, R.color.color_F5F5F5))
            tag.setTextColor(ContextCompat.getColor(this@SearchPlayerActivity, R.color.color_333333))
            tag.setPadding(
                SizeUtils.dp2px(13f),
                SizeUtils.dp2px(4f),
                SizeUtils.dp2px(13f),
                SizeUtils.dp2px(4f)
            )
            // Tapping a tag runs a full search, which also moves that keyword to the front of the
            // history.
            tag.setOnClickListener {
                onSearch(label)
            }
            mHistoryTagFl.addView(tag)
        }
    }

    companion object {
        /**
         * Builds an explicit intent with no extras, since this screen needs no input.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, SearchPlayerActivity::class.java)
        }
    }

    private class PlayerAdapter: PPBaseAdapter<SearchPlayerBean.PlayerItem>(
        R.layout.item_search_player_cell_layout) {

        override fun convert(helper: PPBaseViewHolder, item: SearchPlayerBean.PlayerItem) {
            val avatarIv = helper.getView<ImageView>(R.id.iv_avatar)
            Mario.with(mContext).url(item.avatar ?: "").into(avatarIv)
            helper.getView<TextView>(R.id.tv_nickname).text = item.userNickname ?: ""

            // A missing id is shown as "ID:-".
            helper.getView<TextView>(R.id.tv_user_id).text = String.format("ID:" + (item.id ?: "-"))

            val followTv = helper.getView<PUIRoundTextView>(R.id.tv_follow)
            // Any value other than 1, including null, is drawn as not followed, with a blue border
            // and the label "关注".
            if (item.isAttention != 1) {
                ContextCompat.getColor(mContext, R.color.color_3FA9F4).apply {
                    followTv.setBorderColor(this)
                    followTv.setTextColor(this)
                }
                followTv.text = String.format("关注")
            } else {
                ContextCompat.getColor(mContext, R.color.color_A2A2A2).apply {
                    followTv.setBorderColor(this)
                    followTv.setTextColor(this)
                }
                followTv.text = String.format("已关注")
            }

            // Registers the follow button as a child click target, which routes its taps to the
            // item-child listener set in initView.
            helper.addOnClickListener(R.id.tv_follow)
        }
    }
}
