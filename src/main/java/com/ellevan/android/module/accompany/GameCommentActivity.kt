/*
 * Shows a paged list of comments for one game, with a header row of label chips that filter the
 * list. initView builds the adapter and header, wires pull-to-refresh and load-more, then calls
 * loadInitData, which fetches the labels and the first comment page in one combined request.
 * Tapping a chip calls refreshData, which resets paging and the label filter and then goes through
 * loadCommentList, the same path as refresh and load-more. mPage and mLabelKey are shared by all
 * these paths, and a response whose label key no longer matches mLabelKey is dropped.
 */
package com.ellevan.android.module.accompany

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.blankj.utilcode.util.SizeUtils
import com.ellevan.android.R
import com.ellevan.android.module.order.widget.OrderEvaluateView
import com.ellevan.android.net.api.AccompanyApi
import com.ellevan.android.net.bean.accompany.GameCommentBean
import com.ellevan.android.net.bean.accompany.GameCommentLabelBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class GameCommentActivity : IKBaseActivity() {

    companion object {
        private const val KEY_GAME_ID = "key_game_id"
        fun getIntent(context: Context, gameId: String) = Intent(context, GameCommentActivity::class.java).apply {
            putExtra(KEY_GAME_ID, gameId)
        }
    }

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    @BindView(R.id.refresh_layout)
    lateinit var mRefreshLayout: RefreshLayout

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout
    /**
     * Null until a chip is tapped, so the first loads send no label filter; only refreshData
     * changes it.
     */
    private var mLabelKey: String? = null

    private lateinit var mAdapter: CommentAdapter
    private lateinit var mTagLabelContainer: ViewGroup

    /**
     * The next page to request: it is reset to 1 before a first-page load and incremented only
     * after a successful response, whose callback reads it to choose between replacing and
     * appending.
     */
    private var mPage = 1

    private lateinit var mGameId: String

    override fun attachLayoutRes() = R.layout.activity_game_comment_list_layout

    override fun initView() {
        initImmersionBar()
        mGameId = intent.getStringExtra(KEY_GAME_ID) ?: ""
        mAdapter = CommentAdapter()
        mAdapter.setHeaderAndEmpty(true)
        mContentRv.adapter = mAdapter
        mContentRv.layoutManager = LinearLayoutManager(this)

        val headerView = LayoutInflater.from(this)
            .inflate(R.layout.include_game_comment_list_header_layout, null, false)
        mTagLabelContainer = headerView.findViewById(R.id.fl_tag_container)
        // The header is inflated with no parent, so it has no layout params; -1/-2
        // (MATCH_PARENT/WRAP_CONTENT) make it full width with wrapped height.
        headerView.layoutParams = ViewGroup.LayoutParams(-1, -2)
        mAdapter.setHeaderView(headerView)

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh keeps the current label filter and shows no dialog, because the
                // refresh layout has its own indicator.
                refreshData(mLabelKey, false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Uses mPage as it stands, which points one past the last page loaded.
                loadCommentList()
            }
        })

        mMultiStateLayout.showLoadingLayout()
        loadInitData()
    }

    private fun loadInitData() {
        mPage = 1
        val tagLabelParam = AccompanyApi.createGameCommentLabelList(mGameId)
        val commentListParam = AccompanyApi.createGameCommentList(mGameId, mPage, mLabelKey)
        // Both params go into a single call, and each result is read back from the shared response
        // by its param's tag; any failure shows the empty layout instead of partial content.
        mRequest.excute(arrayOf(tagLabelParam, commentListParam)) { response ->
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                mMultiStateLayout.showEmptyLayout()
                return@excute
            }
            mMultiStateLayout.showContentLayout()
            val tagLabelResp = response.getData(tagLabelParam.tag) as GameCommentLabelBean?
            val commentListResp = response.getData(commentListParam.tag) as ArrayList<GameCommentBean>?
            fullCommentTagLabel(tagLabelResp?.commentLabel)
            mAdapter.setNewData(commentListResp)

            // An empty first page turns off load-more, so the list does not ask for page 2 of
            // nothing.
            if (commentListResp.isNullOrEmpty()) {
                mRefreshLayout.finishLoadMoreWithNoMoreData()
            }
            // After page 1 loads, mPage becomes 2, so the first onLoadMore requests page 2.
            mPage++
        }
    }

    /**
     * showDialog is true only for chip taps.
     */
    private fun refreshData(labelKey: String?, showDialog: Boolean) {
        mPage = 1
        mLabelKey = labelKey
        if (showDialog) {
            showLoadingDialog()
        }
        loadCommentList()
    }

    private fun loadCommentList() {
        // Captured at request time so the callback can tell whether the filter changed while this
        // request was in flight.
        val preRequestLabelKey = mLabelKey
        val commentListParam = AccompanyApi.createGameCommentList(mGameId, mPage, mLabelKey)
        mRequest.excute(commentListParam) lit@{ response ->
            // 此处主要是防止 当数据未更新完成时 进行重新刷新操作 在次条件下 需要将数据废弃处理 仅处理最后一次的上传数据
            if (preRequestLabelKey != mLabelKey) return@lit
            // Reached only by the latest request, so a stale response cannot close the dialog that
            // belongs to a newer one.
            dismissLoadingDialog()


            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                // mPage is not advanced on failure, so the next pull or load-more asks for the
                // same page again.
                if (mPage == 1) mRefreshLayout.finishRefresh() else mRefreshLayout.finishLoadMore()
                return@lit
            }
            val commentList = response.getData(commentListParam.tag) as ArrayList<GameCommentBean>?

            if (mPage == 1) {
                mAdapter.setNewData(commentList)
                mRefreshLayout.finishRefresh()
                if (commentList.isNullOrEmpty()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            } else {
                // An empty later page marks the end without adding rows, though mPage still
                // advances below.
                if (commentList.isNullOrEmpty()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    mRefreshLayout.finishLoadMore()
                    mAdapter.addData(commentList)
                }
            }
            // For example, after page 3 is appended, mPage becomes 4 for the next load-more.
            mPage++
        }
    }

    /**
     * Clears the container first so repeated calls rebuild the chips instead of duplicating them.
     */
    private fun fullCommentTagLabel(labelList: List<GameCommentLabelBean.CommentLabel>?) {
        mTagLabelContainer.removeAllViews()
        if (labelList.isNullOrEmpty()) {
            return
        }

        labelList.forEach { labelBean ->
            val labelView = PUIRoundTextView(this)
            val labelText = StringBuilder(labelBean.name ?: "")

            // The count is shown only when positive: name "A" with num 5 shows "A 5", while a null
            // or 0 count shows just "A".
            if ((labelBean.num ?: 0) > 0) {
                labelText.append(" ")
                labelText.append(labelBean.num)
            }
            labelView.text = labelText

            labelView.setPrimaryColor(ContextCompat.getColor(this, R.color.color_F1F1F1))
            labelView.setTextColor(ContextCompat.getColor(this, R.color.color_777777))
            labelView.setBorderColor(ContextCompat.getColor(this, R.color.color_F1F1F1))
            labelView.setBorderWidth(SizeUtils.dp2px(1f))
            // The tag holds the label name so onUpdateLabelUI can find the chosen chip; chips
            // sharing a name would all be highlighted.
            labelView.tag = labelBean.name

            var hPadding = SizeUtils.dp2px(13f)
            var vPadding = SizeUtils.dp2px(4f)
            labelView.setPadding(hPadding, vPadding, hPadding, vPadding)
            labelView.setOnClickListener {
                // The filter is reloaded first, then the highlight is moved to the tapped chip.
                refreshData(labelBean.name ?: "", true)
                onUpdateLabelUI(labelBean.name ?: "")
            }
            mTagLabelContainer.addView(labelView)
        }
    }

    /**
     * Highlights every chip whose tag equals labelKey and resets the rest; the cast holds because
     * fullCommentTagLabel adds only PUIRoundTextView children.
     */
    private fun onUpdateLabelUI(labelKey: String) {

        for (i in 0 until mTagLabelContainer.childCount) {
            val childView = mTagLabelContainer.getChildAt(i) as PUIRoundTextView
            if (childView.tag == labelKey) {
                childView.setPrimaryColor(ContextCompat.getColor(this, R.color.color_p10_BA4AFF))
                childView.setBorderColor(ContextCompat.getColor(this, R.color.color_BA4AFF))
                childView.setTextColor(ContextCompat.getColor(this, R.color.color_BA4AFF))
            } else {
                childView.setPrimaryColor(ContextCompat.getColor(this, R.color.color_F1F1F1))
                childView.setBorderColor(ContextCompat.getColor(this, R.color.color_F1F1F1))
                childView.setTextColor(ContextCompat.getColor(this, R.color.color_777777))
            }
        }
    }

    /**
     * Binds one comment per row, treating null fields as empty text or 0.
     */
    private class CommentAdapter : PPBaseAdapter<GameCommentBean>(R.layout.item_game_skill_comment_layout) {
        override fun convert(helper: PPBaseViewHolder, item: GameCommentBean) {
            val avatarView = helper.getView<ImageView>(R.id.iv_avatar)
            Mario.with(mContext)
                .url(item.avatar ?: "")
                .into(avatarView)
            helper.getView<TextView>(R.id.tv_username).text = item.userNickname ?: ""

            val evaluateView = helper.getView<OrderEvaluateView>(R.id.v_evaluate)
            val scoreView = helper.getView<TextView>(R.id.tv_score)
            // The same isRecommend value drives both the rating view and the number beside it.
            evaluateView.setEvaluateScore(item.isRecommend ?: 0)
            scoreView.text = (item.isRecommend ?: 0).toString()

            val labelView = helper.getView<TextView>(R.id.tv_tag_label)
            val labelText = StringBuilder()
            // Labels are joined with two spaces, and the trailing separator is kept.
            item.label?.forEach {
                labelText.append(it).append("  ")
            }
            labelView.text = labelText.toString()

            val contentView = helper.getView<TextView>(R.id.tv_content)
            contentView.text = item.content ?: ""

            val createTimeView = helper.getView<TextView>(R.id.tv_at_time)
            createTimeView.text = item.addtime ?: ""
        }
    }
}
