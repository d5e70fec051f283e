/*
 * Shows a screen where the user rates a play order passed in through the intent, using a score
 * from OrderEvaluateView, optional label tabs loaded from the server and required free text.
 * initView reads the order, ends the screen at once if the order id is blank, wires the submit
 * button, then shows a loading state while the labels are fetched. The labels come back into
 * onShowCommentTag, which builds toggle tabs that keep their selection in each view's tag. On
 * submit, getLabelText joins the selected tabs and requestAddComment posts the comment. On success
 * it sends an IM order message to the other party, posts an OrderMsg on the EventBus and finishes.
 */
package com.ellevan.android.module.order.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView

import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.internal.FlowLayout
import com.ellevan.android.R
import com.ellevan.android.event.order.OrderMsg
import com.ellevan.android.manager.IKIMManager
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.order.widget.OrderEvaluateView
import com.ellevan.android.net.api.OrderApi
import com.ellevan.android.net.bean.accompany.PlayOrderBean
import com.ellevan.android.net.bean.order.OrderCommentLabelBean
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.tencent.qcloud.tuikit.tuichat.bean.IKOrderMessage

import java.io.Serializable

import org.greenrobot.eventbus.EventBus

class PlayOrderEvaluateActivity : IKBaseActivity() {
    companion object {
        private const val KEY_ORDER = "key_order"
        /**
         * Stores the order under KEY_ORDER as a Serializable extra, which is the key and form
         * initView reads back.
         */
        fun getIntent(context: Context, order: PlayOrderBean): Intent {
            return Intent(context, PlayOrderEvaluateActivity::class.java).apply {
                putExtra(KEY_ORDER, order as Serializable)
            }
        }
    }

    @BindView(R.id.view_evaluate)
    lateinit var mEvaluateViewe: OrderEvaluateView

    @BindView(R.id.tv_evaluate_tag_title)
    lateinit var mEvaluateTabTitleTv: TextView

    @BindView(R.id.fl_evaluate_flag_container)
    lateinit var mEevaluateTagContainer: FlowLayout

    @BindView(R.id.et_content)
    lateinit var mContentEt: EditText

    @BindView(R.id.tv_submit)
    lateinit var mSubmitTv: TextView

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    private var mOrderData: PlayOrderBean? = null

    /**
     * Assigned only after initView has checked that the id is not blank, so the submit and comment
     * paths can read it without a null check.
     */
    private lateinit var mOrderId: String

    /**
     * The lazy delegate reads the user id once, on first access, and keeps that value for the life
     * of the activity.
     */
    private val mSelfUserId: String? by lazy { IKUserManager.instant.user?.id }

    override fun attachLayoutRes() = R.layout.activity_player_invite_evaluate_layout

    override fun initView() {
        initImmersionBar()
        if (intent.hasExtra(KEY_ORDER)) {
            mOrderData = intent.getSerializableExtra(KEY_ORDER) as PlayOrderBean?
        }
        // The safe call makes a missing extra, a null id and a blank id all take this path. The
        // return stops the submit button from being wired and the labels from being requested.
        if (mOrderData?.id.isNullOrBlank()) {
            showToast("orderId不可为空")
            finish()
            return
        }
        mOrderId = mOrderData?.id!!
        mSubmitTv.setOnClickListener {
            // Taps that ClickGestureUtils reports as fast double clicks do nothing, which helps
            // avoid posting the same comment twice.
            if (!ClickGestureUtils.isFastDoubleClick()) {
                val score = mEvaluateViewe.getEvaluateScore()
                // A score of zero or less is rejected before the text is checked. Labels are
                // optional, so an empty label string can be sent.
                if (score <= 0) {
                    showToast("请选择满意度")
                    return@setOnClickListener
                }
                val labelText = getLabelText()
                val txtContent = mContentEt.text.toString()
                if (txtContent.isBlank()) {
                    showToast("感受内容不能为空")
                    return@setOnClickListener
                }

                requestAddComment(score, labelText, txtContent)
            }
        }
        mMultiStateLayout.showLoadingLayout()
        loadInitData()
    }

    private fun loadInitData() {
        val orderCommentLabelParam = OrderApi.createOrderCommentLabelParam()
        // The content layout is shown whatever the response holds; if no label data comes back,
        // onShowCommentTag hides the tag section.
        mRequest.excute(orderCommentLabelParam) { response ->
            mMultiStateLayout.showContentLayout()
            val data: List<OrderCommentLabelBean>? = response.getData(orderCommentLabelParam.tag)
            onShowCommentTag(data)
        }
    }

    private fun requestAddComment(recommendScore: Int, labelName: String, content: String) {
        val param = OrderApi.createAddOrderCommentParam(mOrderId, recommendScore, labelName, content)
        showLoadingDialog()
        mRequest.excute(param) {
            dismissLoadingDialog()
            // On failure the user stays on this screen with their input intact and can submit
            // again.
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                return@excute
            }
            showToast("评价完成")
            // Sends "100" as the orderStatus of the IM order message.
            onSendCustimOrderMsg("100")
            // The event carries a new PlayOrderBean with only the id set, not the full order read
            // from the intent.
            EventBus.getDefault().post(OrderMsg(1, PlayOrderBean().apply { id = mOrderId }))
            finish()
        }
    }

    private fun onSendCustimOrderMsg(orderState: String, denialReason: String? = null) {
        // If no order was read from the intent, no message is built or sent.
        mOrderData?.let {
            val orderMessage = IKOrderMessage().apply {
                gameName = it.gameName.orEmpty()
                coinName = "开黑函"
                realPrice = it.realIncome
                uid = it.uid.orEmpty()
                // Becomes null when the id is not a valid Int.
                orderID = it.id?.toIntOrNull()
                orderPrice = it.totalCoin
                buyCount = (it.num ?: 0).toString()
                gameIconUrl = it.gameIcon
                buyUnit = it.calcMethod
                refundReason = denialReason.orEmpty()
                sellerID = it.touid
                buyerID = it.uid
                profit = it.settleRate
                senderID = IKUserManager.instant.user?.id
                refundPrice = (it.refundCoin ?: 0).toString()
                gameID = it.gameId
                orderStatus = orderState
            }
            // Send the message to the other party of the order
            val pair = if (mSelfUserId == it.touid) it.uid else it.touid
            // If the current user's id equals touid, the message goes to uid; otherwise it goes to
            // touid. If the chosen id is null, nothing is sent.
            pair?.run {
                IKIMManager.instance.sendOrderCustomImMsg(pair, orderMessage)
            }
        }
    }

    private fun onShowCommentTag(data: List<OrderCommentLabelBean>?) {
        // With null or empty data, any existing tabs are removed and both the title and the
        // container are hidden.
        if (data.isNullOrEmpty()) {
            mEevaluateTagContainer.removeAllViews()
            mEevaluateTagContainer.visibility = View.GONE
            mEvaluateTabTitleTv.visibility = View.GONE
            return
        }
        mEvaluateTabTitleTv.visibility = View.VISIBLE
        mEevaluateTagContainer.visibility = View.VISIBLE
        // New tabs are added after any children already in the container.
        data.forEach {
            val mgTxt = it.labelName.orEmpty()
            val tabView = generateTab(mgTxt)
            mEevaluateTagContainer.addView(tabView)
        }
    }

    private fun getLabelText(): String {
        val sbf = StringBuilder()
        // Keeps only children whose tag is true. For example, if tabs A, B and C exist and A and C
        // are selected, the result is "A,C".
        for (i in 0 until mEevaluateTagContainer.childCount) {
            val tabView = mEevaluateTagContainer.getChildAt(i)
            if (tabView is TextView && tabView.tag == true) {
                sbf.append(tabView.text.toString())
                sbf.append(",")
            }
        }
        // removeSuffix drops the trailing comma; when no tab is selected the result is an empty
        // string.
        return if (sbf.isNotBlank()) sbf.removeSuffix(",").toString() else ""
    }

    private fun generateTab(tag: String): PUIRoundTextView {
        val tabView = PUIRoundTextView(this)
        val hPx = SizeUtils.dp2px(12f)
        val vPx = SizeUtils.dp2px(6f)
        with(tabView) {
            setPadding(hPx, vPx, hPx, vPx)
            setPrimaryColor(ContextCompat.getColor(context, R.color.color_F1F3F4))
            setTextSize(12f)
            setBorderWidth(SizeUtils.dp2px(1f))
            text = tag
            // The view tag holds the selection state of the tab
            setTag(false)
            // Every tab starts unselected, so its tag and its look agree from the first click.
            setTabState(tabView, false)
            setOnClickListener {
                // The tag and the colors are flipped together on each click, because getLabelText
                // reads only the tag.
                val prevState = it.tag as Boolean
                val currState = !prevState
                setTabState(tabView, currState)
                it.tag = currState
            }
        }
        return tabView
    }

    /**
     * A selected tab gets the purple text and border; an unselected one gets grey text and a
     * border the same color as the fill set in generateTab.
     */
    private fun setTabState(tabView: PUIRoundTextView, isSelected: Boolean) {
        if (isSelected) {
            tabView.setTextColor(ContextCompat.getColor(this, R.color.color_BA4AFF))
            tabView.setBorderColor(ContextCompat.getColor(this, R.color.color_BA4AFF))
        } else {
            tabView.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            tabView.setBorderColor(ContextCompat.getColor(this, R.color.color_F1F3F4))
        }
    }
}
