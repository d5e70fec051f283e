/*
 * Shows a paged list of dispatch orders and lets the user accept one by typed text or by a
 * recorded voice clip. Paging runs through loadDispatchOrder with mPositionIndex as the cursor: a
 * refresh resets it to 0 and replaces the list, a load-more appends, and each reply supplies the
 * next cursor. On each tick of a timer, a separate request for page 0 runs, and only orders whose
 * dispatchOrderId is not already in the adapter are prepended. Both accept paths end in
 * requestReceiveOrder, which auto-refreshes the list on success. The voice path first checks
 * microphone permission, then records, uploads the file and sends the returned URL.
 */
package com.ellevan.android.module.accompany.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.blankj.utilcode.util.SizeUtils
import com.ellevan.android.R
import com.ellevan.android.module.accompany.dialog.ReceiveDispatchWordsSheet
import com.ellevan.android.module.common.dialog.PermissionDialog
import com.ellevan.android.module.common.wiidget.LongClickInterceptLabel
import com.ellevan.android.module.voicerecorder.widget.VoiceRecordView
import com.ellevan.android.net.api.AccompanyApi
import com.ellevan.android.net.bean.accompany.DispatchOrderBean
import com.ellevan.android.oss.IKOssResult
import com.ellevan.android.oss.IKOssResultListener
import com.ellevan.android.oss.IKOssUtils
import com.ellevan.base.easypermission.easypermission.EasyPermission
import com.ellevan.base.easypermission.easypermission.GrantResult
import com.ellevan.base.easypermission.easypermission.NextActionType
import com.ellevan.base.easypermission.easypermission.PermissionRequestListener
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseFragment
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.utils.PPSafeCountDownTimer
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class DispatchListFragment : IKBaseFragment() {

    /**
     * Created in initView before the first load, because every response callback reads or writes
     * the list through it.
     */
    private lateinit var mAdapter: DispatchAdapter
    /**
     * Paging cursor sent with each list request; 0 makes the reply replace the list, any other
     * value makes it append. It is overwritten with the server's nextPositionIndex after each
     * reply that carries a bean.
     */
    private var mPositionIndex: Int = 0

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView
    @BindView(R.id.refresh_layout)
    lateinit var mRefreshLayout: RefreshLayout

    @BindView(R.id.voice_recorder)
    lateinit var mVoiceRecorderView: VoiceRecordView

    @BindView(R.id.ll_accompany_record)
    lateinit var mRecordLabel: View

    /**
     * True while a page-0 request started by the timer is in flight, so timer ticks don't stack
     * overlapping requests.
     */
    private var mIsAutoLoading: Boolean = false
    /**
     * Built lazily once; later startTimer calls reuse the same instance.
     */
    private var mTimer: PPSafeCountDownTimer? = null

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_dispatch_center_list_layout
    }

    /**
     * The adapter is set before the first load so its callback has a list to fill; that load uses
     * cursor 0 and so replaces the list.
     */
    override fun initView(rootView: View) {
        mAdapter = DispatchAdapter()
        mContentRv.layoutManager = LinearLayoutManager(context)
        mContentRv.adapter = mAdapter

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadDispatchOrder()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting the cursor sends the reply down the replace branch and restarts paging
                // from the top.
                mPositionIndex = 0
                loadDispatchOrder()
            }
        })

        loadDispatchOrder()

        startTimer()
    }

    private fun startTimer() {
        // The null check keeps a single timer; a repeated call only starts the existing one again.
        if (mTimer == null) {
            mTimer = PPSafeCountDownTimer.Builder(4000)
                    .bind(this)
                    .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                        override fun onFinish() {
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            // A tick is skipped while the previous request from the timer has not
                            // yet returned.
                            if (!mIsAutoLoading) {
                                requestLastNewOrder()
                            }
                        }
                    })
                    .build()
        }
        mTimer?.start()
    }

    private fun loadDispatchOrder() {
        val param = AccompanyApi.createMatchReceiveListParam(mPositionIndex)
        mRequest.excute(param) { r ->
            val responseBean: DispatchOrderBean? = r.getData(param.tag) as DispatchOrderBean?
            if (responseBean == null) {
                if (mPositionIndex == 0) {
                    mRefreshLayout.finishRefresh()
                } else {
                    mRefreshLayout.finishLoadMore()
                }
            }
            responseBean?.let { bean ->
                val originList = bean.list
                // Cursor 0, as after a refresh, replaces the whole list with the new page.
                if (mPositionIndex == 0) {
                    mAdapter.setNewData(originList)
                    mRefreshLayout.finishRefresh()
                } else {
                    // A null page is appended as empty; an empty page ends paging, so the footer
                    // reports that there is no more data.
                    mAdapter.addData(originList?: emptyList())
                    if (originList.isNullOrEmpty()) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }else {
                        mRefreshLayout.finishLoadMore()
                    }
                }

                // Set in both branches, so the next load-more asks for the page after this one.
                mPositionIndex = bean.nextPositionIndex
            }
        }
    }

    private fun requestLastNewOrder() {
        // Always page 0, independent of mPositionIndex, so requests from the timer never move the
        // user's paging cursor.
        val param = AccompanyApi.createMatchReceiveListParam(0)
        mIsAutoLoading = true
        mRequest.excute(param) { r ->
            mIsAutoLoading = false
            val responseBean: DispatchOrderBean? = r.getData(param.tag) as DispatchOrderBean?
            responseBean?.let { bean ->
                val originList = bean.list ?: return@excute
                // A null list returns early above and merges nothing.
                onUpdateData(originList)
            }
        }
    }

    /**
     * Example: the list shows A and B and the new page is C then A; only C passes the filter and
     * is inserted at the top, giving C, A, B.
     */
    private fun onUpdateData(newList: List<DispatchOrderBean.OrderItem>) {
        synchronized(this) {
            val currentList = mAdapter.data
            // 只保留当前列表中还没有的派单
            val validList = ArrayList<DispatchOrderBean.OrderItem>()
            newList.forEach { newItem ->
                if (currentList.none { currentItem -> currentItem.dispatchOrderId == newItem.dispatchOrderId }) {
                    validList.add(newItem)
                }
            }
            if (validList.isNotEmpty()) {
                // Inserted at index 0 so new orders appear first, keeping the order in which the
                // server returned them.
                mAdapter.addData(0, validList)
            }
        }
    }

    /**
     * Set once any permission result reports a denial; from then on the rationale handler answers
     * STOP instead of NEXT.
     */
    private var isHavevoicePerMiss = false

    /**
     * 语音接单权限
     */
    fun requestAudioPermission(view: View, event: MotionEvent, dispatchOrderId: String?) {
        // Touches that follow the previous one too quickly are dropped.
        if (ClickGestureUtils.isFastDoubleClick()) {
            return
        }
        dispatchOrderId ?: return
        // While permission is missing, this touch only requests it; recording can begin on a later
        // touch after it is granted.
        if (!EasyPermission.isPermissionGrant(context, Manifest.permission.RECORD_AUDIO)) {
            EasyPermission.with(activity)
                    .addPermissions(Manifest.permission.RECORD_AUDIO)
                    .addRequestPermissionRationaleHandler(Manifest.permission.RECORD_AUDIO) { _, _, nextAction ->
                        if (isHavevoicePerMiss) {
                            nextAction.next(NextActionType.STOP)
                        } else {
                            nextAction.next(NextActionType.NEXT)
                        }
                    }
                    .request(object : PermissionRequestListener {
                        override fun onGrant(result: Map<String, GrantResult>) {
                            for (key in result.keys) {
                                // A single denied entry is enough to set the flag.
                                if (result[key]?.value == PackageManager.PERMISSION_DENIED) {
                                    isHavevoicePerMiss = true
                                    break
                                }
                            }
                        }

                        override fun onCancel(stopPermission: String) {
                            context?.let {
                                // Shown when the request is stopped, telling the user that voice
                                // needs microphone access.
                                PermissionDialog(it, "语音聊天需要麦克风，请授权我们使用麦克风权限").show()
                            }
                        }

                    })
        } else {
            // 语音接单
            speckAudio(view, event, dispatchOrderId)
        }
    }

    /**
     * One uploader is shared by every voice upload from this fragment.
     */
    private val mOssUtils = IKOssUtils()
    /**
     * 长按录音，录音完成后上传语音并发起语音接单
     */
    private fun speckAudio(view: View, event: MotionEvent, dispatchOrderId: String): Boolean {
        view.setOnLongClickListener {
            mVoiceRecorderView.startRecording()
            return@setOnLongClickListener true
        }
        mVoiceRecorderView.onPressToSpeakBtnTouch(event, object : VoiceRecordView.EaseVoiceRecorderCallback {
            override fun onVoiceRecordComplete(voiceFilePath: String?, voiceTimeLength: Int) {
                // A null path becomes an empty string, so the upload list always has exactly one
                // entry.
                val paths = listOf<String>(voiceFilePath ?: "")
                showLoadingDialog("上传语音")
                // Uploads under the "song/" prefix; only the first result's access URL is used.
                mOssUtils.updateList("song/", paths, object : IKOssResultListener {
                    override fun onUploadComplete(isAllSuccess: Boolean, urlList: ArrayList<IKOssResult>) {
                        dismissLoadingDialog()
                        if (urlList.isNotEmpty()) {
                            val url = urlList[0].accessUrl
                            // Receive type 2 marks a voice reply; a null URL is sent as an empty
                            // string, with an empty description.
                            requestReceiveOrder(dispatchOrderId, 2, url
                                    ?: "", voiceTimeLength, "")
                        } else {
                            showToast("语音上传失败！")
                        }
                    }
                })
            }
        })
        return true
    }

    /**
     * 接单请求
     */
    fun requestReceiveOrder(orderId: String, receiveType: Int, receiveAudio: String, receiveAudioTime: Int, receiveDesc: String) {
        // The loading dialog stays up until the response arrives.
        showLoadingDialog("正在请求组队，请稍后...")
        val param = AccompanyApi.createReceiveDispatchOrderParam(orderId, receiveType, receiveAudio, receiveAudioTime, receiveDesc)
        mRequest.excute(param) { r ->
            dismissLoadingDialog()
            // On error the server's message is shown; on success autoRefresh triggers onRefresh,
            // which resets the cursor and reloads page 0.
            if (r.hasException()) {
                showToast(r.headExceptionMsg)
            } else {
                showToast("发送成功")
                mRefreshLayout.autoRefresh()
            }
        }
    }

    /**
     * 文字接单
     */
    private fun requestOrderByWords(orderId: String) {
        // Drops repeated taps that come too quickly, so the sheet isn't opened twice.
        if (ClickGestureUtils.isFastDoubleClick()) {
            return
        }
        context?.let {
            val dialog = ReceiveDispatchWordsSheet(it)
            dialog.setOnOperateListener(object : ReceiveDispatchWordsSheet.OnOperateListener {
                override fun onComfirm(inputText: String) {
                    // Receive type 1 marks a text reply: no audio, an audio length of 1, and the
                    // typed text as the description.
                    requestReceiveOrder(orderId, 1, "", 1, inputText)
                }
            })
            dialog.show()
        }
    }

    /**
     * 派单大厅 - 适配器
     */
    inner class DispatchAdapter : PPBaseAdapter<DispatchOrderBean.OrderItem>(R.layout.item_dispatch_center_cell_layout) {
        /**
         * Row views are recycled, so every field is set again on each bind, including hiding the
         * hint and clearing the old tags.
         */
        override fun convert(helper: PPBaseViewHolder, item: DispatchOrderBean.OrderItem) {
            val gameImgView: ImageView = helper.getView(R.id.iv_game_logo)
            val gameNameView: TextView = helper.getView(R.id.tv_game_name)
            val gameRequiredView: TextView = helper.getView(R.id.tv_game_required)
            val gamePriceView: TextView = helper.getView(R.id.tv_game_price)
            val bossRequiredView: TextView = helper.getView(R.id.tv_boss_required)

            val bossInfoContainer: LinearLayout = helper.getView(R.id.ll_boss_info_container)
            val totalPlayerView: TextView = helper.getView(R.id.tv_total_player)

            val voiceLabelView: LongClickInterceptLabel = helper.getView(R.id.v_by_voice)
            val wordLabelView: View = helper.getView(R.id.tv_by_word)

            Mario.with(mContext).url(item.gameImg).into(gameImgView)
            gameNameView.text = item.gameName ?: ""
            // A requireAudioReceive value of 1 means voice only: the hint is shown here and the
            // text button is hidden below.
            if (item.requireAudioReceive != 1) {
                gameRequiredView.text = ""
                gameRequiredView.visibility = View.GONE
            } else {
                gameRequiredView.text = "只接受语音介绍"
                gameRequiredView.visibility = View.VISIBLE
            }
            gamePriceView.text = String.format("${item.price}开黑函/局")
            // A null or blank requirement shows a placeholder instead.
            bossRequiredView.text = (if (item.requireDesc.isNullOrBlank()) "无" else item.requireDesc!!)

            // Old tags are removed first; otherwise a recycled row would keep the previous order's
            // tags as well.
            bossInfoContainer.removeAllViews()
            item.bossInfo?.forEach { t ->
                bossInfoContainer.addView(generateLabel(t))
            }

            totalPlayerView.text = String.format("${item.receiveOrderCount}人抢单")

            // The listener is replaced on every bind, so it always carries the current row's order
            // id.
            voiceLabelView.setOnTouchEventListener(object : LongClickInterceptLabel.OnTouchEventListener {
                override fun onTouchEvent(event: MotionEvent) {
                    requestAudioPermission(voiceLabelView, event, item.dispatchOrderId)
                }
            })
            // INVISIBLE rather than GONE keeps the button's space, so the row layout doesn't
            // shift.
            wordLabelView.visibility = if (item.requireAudioReceive != 1) View.VISIBLE else View.INVISIBLE
            wordLabelView.setOnClickListener {
                // A null order id is passed on as an empty string.
                requestOrderByWords(item.dispatchOrderId ?: "")
            }
        }

        /**
         * Builds one rounded, bordered tag: 3dp horizontal and 1dp vertical padding, a 2dp corner
         * radius, a 1dp border and 10-unit text.
         */
        private fun generateLabel(text: String?): View {
            val padding = SizeUtils.dp2px(3f)
            val wPadding = SizeUtils.dp2px(1f)
            val radius = SizeUtils.dp2px(2f)
            val borderWidth = SizeUtils.dp2px(1f)
            val rightMargin = SizeUtils.dp2px(6f)
            val radiusTextView = PUIRoundTextView(mContext)
            radiusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF5F75))
            radiusTextView.setTextSize(10f)
            radiusTextView.setPadding(padding, wPadding, padding, wPadding)
            radiusTextView.setRadius(radius)
            radiusTextView.setBorderColor(ContextCompat.getColor(mContext, R.color.color_FF5F75))
            radiusTextView.setBorderWidth(borderWidth)
            radiusTextView.setText(text)
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT)
            // The same 6dp value is used as both the left and the right margin.
            params.leftMargin = rightMargin
            params.rightMargin = rightMargin
            radiusTextView.layoutParams = params

            return radiusTextView
        }
    }

    companion object {
        private const val KEY_TYPE = "key_type"

        /**
         * Puts the given type into the fragment's arguments under KEY_TYPE.
         */
        fun newInstance(type: Int): DispatchListFragment {
            val bundle = Bundle()
            bundle.putInt(KEY_TYPE, type)
            val fragment = DispatchListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
