/*
 * Shows the evaluation left on a single order. initView reads the order id from a string extra and
 * closes the screen if the id is blank. Otherwise it shows loading and fetches the comment. The
 * callback switches the multi-state layout to empty on an error or null data. On success it
 * switches to content and onShowComment fills the avatar, name, score, time, labels and text.
 */
package com.ellevan.android.module.order.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.ellevan.android.R
import com.ellevan.android.module.order.widget.OrderEvaluateView
import com.ellevan.android.net.api.OrderApi
import com.ellevan.android.net.bean.order.OrderCommentBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout

class OrderEvaluateDetailsActivity : IKBaseActivity() {
    companion object {
        private const val KEY_ORDER_ID = "key_order_id"
        fun getIntent(context: Context, orderId: String): Intent {
            val intent = Intent(context, OrderEvaluateDetailsActivity::class.java)
            intent.putExtra(KEY_ORDER_ID, orderId)
            return intent
        }
    }

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.iv_avatar)
    lateinit var mAvatarIv: ImageView

    @BindView(R.id.tv_nickname)
    lateinit var mNicknameTv: TextView

    @BindView(R.id.tv_at_time)
    lateinit var mAtTimeTv: TextView

    @BindView(R.id.view_evaluate)
    lateinit var mEvaluateView: OrderEvaluateView

    @BindView(R.id.tv_evaluate_score)
    lateinit var mEvaluateScoreTv: TextView

    @BindView(R.id.tv_comment_label)
    lateinit var mCommeentLabelTv: TextView

    @BindView(R.id.tv_comment_content)
    lateinit var mCommentContentTv: TextView

    /**
     * loadInitData's non-null assertion depends on initView having passed the blank check first.
     */
    private var mOrderId: String? = null

    override fun attachLayoutRes(): Int {
        return R.layout.activity_order_evaluate_detail_layout
    }

    override fun initView() {
        initImmersionBar()
        mOrderId = intent.getStringExtra(KEY_ORDER_ID)
        if (mOrderId.isNullOrBlank()) {
            showToast("orderId不可为空")
            finish()
            return
        }
        mMultiStateLayout.showLoadingLayout()
        loadInitData()
    }

    private fun loadInitData() {
        val param = OrderApi.createOrderCommentParam(mOrderId!!)
        mRequest.excute(param) { response ->
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                // There is no retry here; the empty layout stays until the screen is reopened.
                mMultiStateLayout.showEmptyLayout()
                return@excute
            }
            val data: OrderCommentBean? = response.getData(param.tag)
            if (data == null) {
                mMultiStateLayout.showEmptyLayout()
                return@excute
            }
            mMultiStateLayout.showContentLayout()
            onShowComment(data)
        }
    }

    private fun onShowComment(item: OrderCommentBean) {
        Mario.with(this)
            .url(item.avatar ?: "")
            .into(mAvatarIv)
        mNicknameTv.text = item.userNickname ?: ""

        // isRecommend is parsed twice. For "4", the view gets 4 and the text reads "4.0". For
        // "4.5", toIntOrNull fails, so the view gets 0 while the text reads "4.5".
        val score = item.isRecommend?.toIntOrNull() ?: 0
        mEvaluateView.setEvaluateScore(score)
        mEvaluateScoreTv.text = (item.isRecommend?.toDoubleOrNull() ?: 0.0).toString()

        mAtTimeTv.text = item.addtime ?: ""

        // Each label is followed by a space, so ["a","b"] builds "a b " and the trailing space is
        // trimmed below.
        val labelStr = StringBuilder()
        item.label?.let {
            for (str in it) {
                labelStr.append(str).append(" ")
            }
        }

        // A null or empty label list leaves the builder empty, and the label view is then hidden.
        if (labelStr.isNotEmpty()) {
            mCommeentLabelTv.text = labelStr.removeSuffix(" ")
            mCommeentLabelTv.visibility = View.VISIBLE
        } else {
            mCommeentLabelTv.visibility = View.GONE
        }

        mCommentContentTv.text = item.content ?: ""
    }
}
