/*
 * Shows a sign-in and task screen: a header with a sign-in button, a streak progress bar and a
 * streak count, above a list of tasks. initView builds the list and header, then loadInitData
 * fetches the sign-in info and the task list in one batch request. Once that succeeds,
 * mHasPageInit lets onResume refetch only the list. The sign-in button calls requestSignInDate,
 * which on success patches the cached mSignInfoData locally and redraws the header through
 * onShowTaskInfo. Task buttons go through onTaskItemClick, which picks an action by the item's id.
 */
package com.ellevan.android.module.task.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ellevan.android.R
import com.ellevan.android.module.community.PublishZoneActivity
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.module.task.dialog.SignSuccessDialog
import com.ellevan.android.module.user.activity.BindEmailActivity
import com.ellevan.android.module.webview.WebActivity
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.android.net.bean.user.SignResultBean
import com.ellevan.android.net.bean.user.SignTaskInfoBean
import com.ellevan.android.net.bean.user.SignTaskItem
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.sydato.uikit.widget.span.PUISpanTextView

class TaskListActivity : IKBaseActivity() {

    companion object {

        /**
         * Builds an explicit intent that starts this screen from any context.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, TaskListActivity::class.java)
        }
    }

    @BindView(R.id.multistates_layout) lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.rv_content) lateinit var mContentRv: RecyclerView
    /**
     * Last sign-in info shown in the header, kept so a successful sign-in can be patched in
     * without another request; null until onShowTaskInfo receives a non-null bean.
     */
    private var mSignInfoData: SignTaskInfoBean ?= null

    /**
     * These header views are looked up from the inflated header in initView, so they must be set
     * before onShowTaskInfo runs.
     */
    private lateinit var mToSignTv: PUIRoundTextView
    private lateinit var mSignTitleDescTv: PUISpanTextView
    private lateinit var mSignProgressContainer: View
    private lateinit var mSignProgressV: View
    private lateinit var mAdapter: TaskAdapter
    /**
     * Set only after the first combined load succeeds; until then onResume does nothing, so it
     * never requests the list ahead of that load, and a failed first load is not retried by
     * resuming.
     */
    private var mHasPageInit = false

    override fun initView() {
        initImmersionBar(R.color.color_0077EA)

        mAdapter = TaskAdapter()
        mContentRv.adapter = mAdapter
        mContentRv.layoutManager = LinearLayoutManager(this)

        // The header views below are found in this inflated view, not in the activity layout.
        val headerView: View = LayoutInflater.from(this).inflate(R.layout.header_sign_task_list_layout, null, false)
        mAdapter.setHeaderAndEmpty(true)
        mAdapter.setHeaderView(headerView)

        mSignTitleDescTv = headerView.findViewById(R.id.tv_sign_title)
        mToSignTv = headerView.findViewById(R.id.tv_to_sign)
        mSignProgressContainer = headerView.findViewById(R.id.fl_sign_progress_container)
        mSignProgressV = headerView.findViewById(R.id.v_sign_progress)


        // The loading layout stays up until the batch request answers; then the content layout or
        // the empty layout replaces it.
        mMultiStateLayout.showLoadingLayout()
        loadInitData()
    }

    override fun onResume() {
        super.onResume()

        if (mHasPageInit) {
            refreshTaskList()
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_sign_task_list_layout
    }

    private fun loadInitData() {
        val param1 = UserApi.createSignTaskInfoParam()
        val param2 = UserApi.createSignTaskListParam()

        // Both params go in one request, and any exception shows the message and the empty layout
        // and skips both results. The header and list are therefore filled together or not at all.
        // Each result is read back by its own param's tag.
        mRequest.excute(arrayOf(param1, param2)) { response ->
            if (response.hasException()) {
                showToast(response.headExceptionMsg)

                mMultiStateLayout.showEmptyLayout()
                return@excute
            }

            mHasPageInit = true
            mMultiStateLayout.showContentLayout()

            // A null bean leaves the header unchanged, because onShowTaskInfo returns early on
            // null.
            val signTaskInfoBean: SignTaskInfoBean? = response.getData(param1.tag) as SignTaskInfoBean?
            onShowTaskInfo(signTaskInfoBean)

            val taskItems: List<SignTaskItem>? = response.getData(param2.tag) as List<SignTaskItem>?

            mAdapter.setNewData(taskItems)
        }
    }

    private fun requestSignInDate() {
        val param = UserApi.createSignInDateParam()
        // The loading dialog is dismissed first thing in the callback, so it closes on both the
        // failure and the success path.
        showLoadingDialog()
        mRequest.excute(param) { response ->
            dismissLoadingDialog()

            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }

            // A successful response with a null model shows no dialog and leaves the header as it
            // is.
            val model: SignResultBean? = response.getData(param.tag) as SignResultBean?
            model?.let {
                showDialogSafely(SignSuccessDialog(this, model))

                // 补充签到信息中的数据
                mSignInfoData?.let {
                    // Marks today as signed and adds one to the streak locally instead of
                    // refetching. For example, dateCount 2 becomes 3 and the bar grows from 2/7 to
                    // 3/7 of its width. A null count is treated as 0, so it becomes 1.
                    it.isSign = 1
                    it.dateCount = (it.dateCount ?: 0) + 1

                    // Redrawing with isSign 1 switches the button to its disabled signed-in look.
                    onShowTaskInfo(it)
                }

            }

        }
    }

    /**
     * Refetches only the task list; the header keeps whatever values were set or patched locally.
     */
    private fun refreshTaskList() {
        val param = UserApi.createSignTaskListParam()

        mRequest.excute(param) { response ->
            if (response.hasException()) {
                showToast(response.headExceptionMsg)

                mMultiStateLayout.showEmptyLayout()
                return@excute
            }

            val taskItems: List<SignTaskItem>? = response.getData(param.tag) as List<SignTaskItem>?

            mAdapter.setNewData(taskItems)

        }
    }

    /**
     * Caches the bean and redraws the header; a null input changes nothing, not even the cache.
     */
    private fun onShowTaskInfo(signInfo: SignTaskInfoBean?) {
        if (signInfo == null) {
            return
        }

        mSignInfoData = signInfo

        // Any isSign other than 1, null included, counts as not signed and attaches the sign-in
        // click listener; 1 shows the grey, disabled state.
        if (signInfo.isSign != 1) {
            mToSignTv.text = String.format("签 到")
            mToSignTv.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF))
            mToSignTv.setPrimaryColor(ContextCompat.getColor(this, R.color.color_FFC103))
            mToSignTv.isEnabled = true
            mToSignTv.setOnClickListener {
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    requestSignInDate()
                }
            }
        } else {
            mToSignTv.text = String.format("已签到")
            mToSignTv.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
            mToSignTv.setPrimaryColor(ContextCompat.getColor(this, R.color.color_E1E1E1))
            mToSignTv.isEnabled = false
        }

        // Progress is a fraction of seven days: dateCount 3 gives 3/7, about 0.43, so on a
        // 700-pixel container the bar is set to 300 pixels.
        val p: Double =  (signInfo?.dateCount ?: 0) / 7.0
        // Posted so measuredWidth is read after the container has been laid out; read at once on
        // first show, it could still be 0.
        mSignProgressContainer.post {
            val targetProgress: Double  = mSignProgressContainer.measuredWidth  * p

            mSignProgressV.layoutParams.width = targetProgress.toInt()
            mSignProgressV.requestLayout()
        }

        mSignTitleDescTv.text = String.format("已连续签到天")
        // The streak count, with null shown as 0, is handed to setSpan together with a highlight
        // colour.
        mSignTitleDescTv.setSpan((signInfo?.dateCount ?: 0).toString()
                , ContextCompat.getColor(this, R.color.color_F96F34)
                , 5)
    }

    /**
     * Ignores rapid repeat taps, then maps the item id to an action; a null id or any id outside 1
     * to 10 does nothing. Ids 3, 6 and 7 all open MainActivity at page index 3.
     */
    private fun onTaskItemClick(item: SignTaskItem) {
        if (ClickGestureUtils.isFastDoubleClick()) {
            return
        }

        when (item?.id) {
            1 -> {
                // 绑定手机号
                showToast("绑定手机")
            }

            2 -> {
                // 发布动态
                startActivity(Intent(this, PublishZoneActivity::class.java))
            }

            3 -> {
                startActivity(MainActivity.getIntentByPageIndex(this,3))
            }

            4 -> {
                // 邀请好友
                val url = ConfigModel.getInitData().getApp_h5().getInvited_share_url()
                url?.let {
                    WebActivity.openWebActivity(this, it, "邀请好友")
                }
            }

            5 -> {
                // 分享
                showToast("分享")
            }

            6 -> {
                startActivity(MainActivity.getIntentByPageIndex(this,3))
            }

            7 -> {
                startActivity(MainActivity.getIntentByPageIndex(this,3))
            }

            8 -> {
                startActivity(MainActivity.getIntentByPageIndex(this,2))
            }

            9 -> {
                startActivity(MainActivity.getIntentByPageIndex(this,0))
            }

            10 -> {
                // 绑定邮箱
                startActivity(BindEmailActivity.getIntent(this))
            }

        }
    }


    /**
     * Binds each task row; it is an inner class so row clicks can call the activity's
     * onTaskItemClick.
     */
    private inner class TaskAdapter : PPBaseAdapter<SignTaskItem>(R.layout.item_sign_task_list_cell_layout) {

        override fun convert(helper: PPBaseViewHolder, item: SignTaskItem) {
            val titleTv: TextView = helper.getView(R.id.tv_title)
            val rewardTv: TextView = helper.getView(R.id.tv_reward)
            val goTaskRTv: PUIRoundTextView = helper.getView(R.id.tv_go_task)

            // A null name shows as empty text.
            titleTv.setText(item.name ?: "")
            rewardTv.setText(String.format("（" + item?.coin + "水晶）"))

            // isOut 1 marks a finished task with a grey, disabled button; any other value, null
            // included, shows an active button.
            when (item?.isOut) {
                1 ->  {
                    goTaskRTv.setText("已完成")
                    goTaskRTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                    goTaskRTv.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_E1E1E1))
                    goTaskRTv.isEnabled = false
                }

                else -> {
                    goTaskRTv.setText("做任务")
                    goTaskRTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF))
                    goTaskRTv.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_F96F34))
                    goTaskRTv.isEnabled = true
                }
            }

            // The listener is reset on every bind because rows are recycled; it checks isOut again
            // and forwards only unfinished tasks.
            goTaskRTv.setOnClickListener {
                when (item?.isOut) {
                    1 ->  {
                    }

                    else -> {
                        onTaskItemClick(item)
                    }
                }


            }

        }
    }

}
