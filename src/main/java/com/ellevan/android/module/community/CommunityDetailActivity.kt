/*
 * Shows one community post with its comment thread, and lets the user comment, reply, like, send a
 * gift, share or report the post, and copy or delete comments. The post arrives serialized in the
 * launch intent and is drawn into a header view attached to the comment adapter. The presenter is
 * then asked for comments, and results come back through the view callbacks, which refresh the
 * header, the list, the reply map or the gift animation. The comment field's tag holds the current
 * reply target, and it is shared by the list click handlers, the send action and the keyboard
 * listener. initView must create the adapter before the header is built, because the header
 * inflates into the adapter's header layout.
 */
package com.ellevan.android.module.community

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.ellevan.android.R
import com.ellevan.android.event.CommunityEventMsg
import com.ellevan.android.event.WXEventMsg
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.common.adapter.SimpleSquareImgAdapter
import com.ellevan.android.module.common.dialog.IKShareSheet
import com.ellevan.android.module.community.contract.CommunityDetailContract
import com.ellevan.android.module.community.dialog.CommonGiftSheet
import com.ellevan.android.module.community.dialog.ZoneOperateSheet
import com.ellevan.android.module.community.widget.SendGiftAnimViewe
import com.ellevan.android.module.user.UserHomePageActivity
import com.ellevan.android.module.user.activity.ReportActivity
import com.ellevan.android.net.bean.community.CommentBean
import com.ellevan.android.net.bean.community.DynamicBean
import com.ellevan.android.net.bean.community.ReplyCommentWrap
import com.ellevan.android.net.bean.community.SendGiftResultBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.DateTimeUtils
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig
import com.sydato.app.bundle.base.ui.mvp.IKBaseMvpActivity
import com.sydato.uikit.layout.PUILinearLayout
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.span.PUISpanTextView
import com.sydato.uikit.widget.topbar.PUITopBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the view side of CommunityDetailContract. User actions go to mPresenter, and results are
 * applied through the overridden callbacks.
 */
class CommunityDetailActivity : IKBaseMvpActivity<CommunityDetailContract.Presenter>(), CommunityDetailContract.IView {

    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    @BindView(R.id.et_comment)
    lateinit var mCommentEt: EditText

    @BindView(R.id.v_send_gift_anim)
    lateinit var mSendGiftAnimView: SendGiftAnimViewe

    /**
     * Id of the post being shown, taken from the intent data, with 0 when the id is null. Used for
     * loading comments, reporting and deleting.
     */
    var mZoneId: Int = 0

    /**
     * Used only to delay the opening action, so that it runs after the screen has been set up.
     */
    private val mMainThreadHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Keyboard heights below this count as a closed keyboard. With a screen density of 3 this is
     * 240 pixels.
     */
    private val mKeyboardBoundaryHeight by lazy { SizeUtils.dp2px(80f) }

    /**
     * Latest post data. It is set by onShowCommunity, which initView calls before the header's
     * gift label or the delayed gift action can open the gift sheet, so the sheet's callback can
     * read it.
     */
    private lateinit var mCommunityData: DynamicBean
    private lateinit var mAdapter: CommentAdapteer
    /**
     * The three sheets are created on first use and kept for the activity's life. The share and
     * gift sheets get their listeners once, at creation; the operate sheet gets a new listener on
     * each show.
     */
    private var mOperateSheet: ZoneOperateSheet? = null
    /**
     * Header view, inflated once and reused, so later onShowCommunity calls only rebind its
     * fields.
     */
    private var mDynamicDetailView: View? = null
    private var mShareSheet: IKShareSheet? = null
    private var mSendGiftSheet: CommonGiftSheet? = null

    companion object {
        const val ACTION_SEND_GIFT = 1
        const val ACTION_COMMENT = 2

        private const val KEY_DATA = "key_data"
        private const val KEY_ACTION = "key_action"
        /**
         * Builds the launch intent. The action extra is optional; ACTION_COMMENT or
         * ACTION_SEND_GIFT makes the screen open the comment input or the gift sheet one second
         * after start. The data is read back with getSerializableExtra, so it must be
         * serializable.
         */
        fun getIntent(context: Context, data: DynamicBean, action: Int? = null): Intent {
            val intent = Intent(context, CommunityDetailActivity::class.java)
            intent.putExtra(KEY_DATA, data)
            if (action != null) {
                intent.putExtra(KEY_ACTION, action)
            }
            return intent
        }
    }

    override fun attachPresenter(): CommunityDetailContract.Presenter {
        return CommunityDetailContract.Presenter(this)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_community_detail_layout
    }

    /**
     * Sets up the screen in the order later steps rely on: event bus, intent data, top bar,
     * adapter, comment input, header, optional opening action, then the first comment request.
     */
    override fun initView() {
        registerEventBus()

        // -1 is the fallback when no action was passed. It matches neither action constant, so
        // nothing opens automatically.
        val action = intent.getIntExtra(KEY_ACTION, -1)
        val data = intent.getSerializableExtra(KEY_DATA) as DynamicBean
        mZoneId = data.id ?: 0

        initImmersionBar().keyboardEnable(true).init()

        mTopBar.addRightImageButton(R.drawable.ic_topbar_more).setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                // The share sheet is built once. Its report action opens ReportActivity with the
                // type argument 2 and this post's id as a string.
                if (mShareSheet == null) {
                    mShareSheet = IKShareSheet(this)
                    mShareSheet!!.setOnOperateListener(object : IKShareSheet.OnOperateListener {
                        override fun onReportClick() {
                            startActivity(ReportActivity.getIntent(this@CommunityDetailActivity, 2, mZoneId.toString()))
                        }
                    })
                }
                showDialogSafely(mShareSheet as Dialog)
            }
        }

        mAdapter = CommentAdapteer()
        mContentRv.layoutManager = LinearLayoutManager(this)
        mContentRv.adapter = mAdapter
        mAdapter.setHeaderAndEmpty(true)

        // Child clicks come from the two ids registered in convert. The expand label fetches that
        // comment's replies. The reply area targets the comment itself, with no reply id or user
        // id, and a null comment id becomes 0.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val commentItem = adapter.getItem(position) as CommentBean
            when (view.id) {
                R.id.tv_show_more_comment -> {
                    mPresenter.requestSubCommentList(commentItem.id ?: 0)
                }
                R.id.v_replay_container -> {
                    val tag = ReplyCommentWrap()
                    tag.commentId = commentItem.id ?: 0
                    tag.replyToName = commentItem.nickname
                    onShowCommentInput(tag)
                }
            }
        }

        // On the send action, blank text is ignored. With no reply tag, a new top-level comment is
        // posted. Otherwise a reply goes to the tagged comment, passing the reply id and user id
        // when the reply was aimed at a reply.
        mCommentEt.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val content = mCommentEt.text.toString()
                if (content.isNotBlank()) {
                    val tag: ReplyCommentWrap? = mCommentEt.tag as ReplyCommentWrap?
                    if (tag?.commentId == null) {
                        mPresenter.requestAddNewComment(content)
                    } else {
                        mPresenter.requestReplyComment(tag.commentId!!, content, tag.replyToSubCommentId, tag.replyToUid)
                    }
                    // Clears the tag, hint and text after sending, so the next send is a top-level
                    // comment unless a reply target is chosen again.
                    onShowCommentInput(null)
                }
            }
            // Returning false leaves the editor action unconsumed, so the default handling for it
            // still runs.
            false
        }
        // Starting state: no reply target and the default hint.
        mCommentEt.hint = "发表你的评论"
        mCommentEt.tag = null

        // When the keyboard height drops below the boundary, the reply target and hint are reset
        // and focus is cleared. A reply that was started and then abandoned therefore does not
        // carry over to the next comment.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            if (it < mKeyboardBoundaryHeight) {
                mCommentEt.hint = "发表你的评论"
                mCommentEt.tag = null
                mCommentEt.clearFocus()
            }
        }

        // Draws the header from the intent data without posting an event.
        onShowCommunity(data, false)

        // The one-second delay lets the screen settle before the keyboard or the gift sheet is
        // shown.
        when (action) {
            ACTION_COMMENT -> {
                mMainThreadHandler.postDelayed({
                    onShowCommentInput(null)
                }, 1000)
            }
            ACTION_SEND_GIFT -> {
                mMainThreadHandler.postDelayed({
                    onShowGiftSheet()
                }, 1000)
            }
        }

        // Requests the comments for this post; the list itself is filled in onShowCommentList.
        mPresenter.loadCommentList(mZoneId)
    }

    /**
     * Stores the post and rebinds every header field from it. It can be called repeatedly, because
     * the header is inflated only on the first call.
     */
    override fun onShowCommunity(item: DynamicBean, sendEventBus: Boolean) {
        mCommunityData = item

        // On the first call only, inflates the header into the adapter's header layout and wires
        // the user-info tap to the author's home page, using 0 for a null uid.
        if (mDynamicDetailView == null) {
            mDynamicDetailView = LayoutInflater.from(this).inflate(R.layout.include_community_detail_header_layout, mAdapter.headerLayout, false)
            mAdapter.setHeaderView(mDynamicDetailView!!)

            mDynamicDetailView!!.findViewById<View>(R.id.ll_user_info_container).setOnClickListener {
                startActivity(UserHomePageActivity.getIntent(this@CommunityDetailActivity, item.uid ?: 0))
            }
        }

        val view = mDynamicDetailView!!

        // Header layout

        val ivAvatar = view.findViewById<ImageView>(R.id.iv_avatar)
        Mario.with(this).url(item.avatar ?: "").into(ivAvatar)

        val tvNickname = view.findViewById<TextView>(R.id.tv_nickname)
        tvNickname.text = item.userNickname ?: ""

        val llSexContainer = view.findViewById<PUILinearLayout>(R.id.ll_sex_container)
        val ivSexIcon = view.findViewById<ImageView>(R.id.iv_sex_icon)
        val tvAge = view.findViewById<TextView>(R.id.tv_age)
        // Any sex value other than 1, including null, gets the FE73AC colours and the female icon;
        // only 1 gets the 3FA9F4 colours and the male icon.
        if (item.sex != 1) {
            llSexContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.color_p30_FE73AC))
            ivSexIcon.setImageResource(R.drawable.ic_sex_famale)
            tvAge.setTextColor(ContextCompat.getColor(this, R.color.color_FE73AC))
        } else {
            llSexContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.color_p30_3FA9F4))
            ivSexIcon.setImageResource(R.drawable.ic_sex_male)
            tvAge.setTextColor(ContextCompat.getColor(this, R.color.color_3FA9F4))
        }

        // A null age is shown as 0.
        tvAge.text = String.format("%s", item.age ?: 0)

        // Gift Label
        view.findViewById<View>(R.id.ll_gift_label).setOnClickListener {
            onShowGiftSheet()
        }

        val tvFollow = view.findViewById<TextView>(R.id.tv_follow)
        // The follow label is at full opacity unless isAttention is 1, which switches the text and
        // dims the label to half opacity.
        if (item.isAttention != 1) {
            tvFollow.text = "关注"
            tvFollow.alpha = 1.0f
        } else {
            tvFollow.text = "已关注"
            tvFollow.alpha = 0.5f
        }

        val tvAtTime = view.findViewById<TextView>(R.id.tv_at_time)
        tvAtTime.text = item.publishTime ?: ""

        // Content
        val tvMsgContent = view.findViewById<TextView>(R.id.tv_msg_content)
        tvMsgContent.text = item.msgContent ?: ""

        val rvImage = view.findViewById<RecyclerView>(R.id.rv_image)
        // Images are laid out three per row, and the grid is hidden when the post has none. A null
        // image URL is kept as an empty string, so positions still line up with the browser list.
        rvImage.layoutManager = GridLayoutManager(this, 3)
        val imgAdapter = SimpleSquareImgAdapter()
        rvImage.adapter = imgAdapter
        val imgList = arrayListOf<String>()
        item.imgList?.forEach {
            imgList.add(it.img ?: "")
        }
        if (imgList.isNotEmpty()) {
            imgAdapter.setNewData(imgList)
            rvImage.visibility = View.VISIBLE
        } else {
            rvImage.visibility = View.GONE
        }
        // Tapping an image opens the browser at that position over the full list.
        imgAdapter.setOnItemClickListener { adapter, view, position ->
            onShowImageBrowser(imgList, position)
        }

        // Operate Bar

        val tvShareCount = view.findViewById<TextView>(R.id.tv_share_count)

        val tvCommentCount = view.findViewById<TextView>(R.id.tv_comment_count)
        tvCommentCount.text = String.format("%s", item.comments ?: 0)

        view.findViewById<TextView>(R.id.tv_gife_count).text = item.giftTotal.toString()

        view.findViewById<View>(R.id.ll_like_label).setOnClickListener {
            mPresenter.requestDoLikeDynamic()
        }

        val ivIsLike = view.findViewById<ImageView>(R.id.iv_is_like)
        // An isLike value of 1 shows the selected icon; any other value, including null, shows the
        // normal one.
        if (item.isLike != 1) {
            ivIsLike.setImageResource(R.drawable.ic_community_like_normal)
        } else {
            ivIsLike.setImageResource(R.drawable.ic_community_like_selected)
        }

        val tvLikeCount = view.findViewById<TextView>(R.id.tv_like_count)
        tvLikeCount.text = String.format("%s", item.likeCount ?: 0)

        view.findViewById<View>(R.id.ll_comment_label).setOnClickListener {
            onShowCommentInput(null)
        }

        // When requested, the bean is posted as a CommunityEventMsg of type 2, so event bus
        // subscribers receive the post as shown here.
        if (sendEventBus) {
            EventBus.getDefault().post(CommunityEventMsg(2).apply {
                this.data = item
            })
        }
    }

    /**
     * Stores the reply target as the field's tag, picks the hint from the target's name, clears
     * any half-typed text and opens the keyboard. Null means a top-level comment. A target without
     * a name keeps its ids but shows the default hint.
     */
    private fun onShowCommentInput(tag: ReplyCommentWrap?) {
        mCommentEt.tag = tag
        if (tag?.replyToName == null) {
            mCommentEt.hint = "发表你的评论"
        } else {
            mCommentEt.hint = "回复${tag.replyToName}"
        }
        mCommentEt.setText("")
        KeyboardUtils.showSoftInput(mCommentEt)
    }

    /**
     * The first page replaces the list; later pages are appended, with a null list treated as
     * empty.
     */
    override fun onShowCommentList(isFirstPage: Boolean, list: List<CommentBean>?) {
        if (isFirstPage) {
            mAdapter.setNewData(list)
        } else {
            mAdapter.addData(list ?: emptyList())
        }
        if (list == null || list.isEmpty()) {
            mAdapter.loadMoreComplete()
        } else {
            mAdapter.loadMoreEnd()
        }
    }

    /**
     * Replies are stored in the adapter's map and attached to the matching comment, then the whole
     * list redraws.
     */
    override fun onShowSubCommentList(commentId: Int, subCommentList: List<CommentBean>?) {
        mAdapter.updateSubCommentList(commentId, subCommentList ?: emptyList())
    }

    /**
     * The gift sheet is built once. Sending uses the author uid and post id from the current
     * mCommunityData, with 0 for nulls.
     */
    override fun onShowGiftSheet() {
        if (mSendGiftSheet == null) {
            mSendGiftSheet = CommonGiftSheet(this)
            mSendGiftSheet!!.setOnSimpleGiftListener(object : CommonGiftSheet.OnSimpleGiftListener {
                override fun onSendGift(gid: Int, count: Int) {
                    mPresenter.requestSendGift(mCommunityData.uid ?: 0, mCommunityData.id ?: 0, gid, count)
                }
            })
        }
        showDialogSafely(mSendGiftSheet as Dialog)
    }

    /**
     * Plays the gift animation with the current user's avatar and nickname. Nothing plays when
     * getUser returns null.
     */
    override fun onSendGiftSuccess(result: SendGiftResultBean) {
        val selfUser = IKUserManager.instant.getUser()
        if (selfUser != null) {
            mSendGiftAnimView.showAnimation(result, selfUser.avatar ?: "", selfUser.userNickname ?: "")
        }
    }

    /**
     * Scans only the top-level list and removes the first comment with a matching id. An id not
     * found there changes nothing.
     */
    override fun onCommentDeleted(commentId: Int) {
        for ((index, item) in mAdapter.data.withIndex()) {
            if (item.id != null && item.id!! == commentId) {
                mAdapter.remove(index)
                break
            }
        }
    }

    /**
     * Unregisters the keyboard listener and stops any running gift animation.
     */
    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.unregisterSoftInputChangedListener(window)
        mSendGiftAnimView.cancel()
    }

    /**
     * Binds top-level comment rows. Each row holds its own nested list of replies, and replies
     * that have been loaded are remembered per comment id.
     */
    private inner class CommentAdapteer : PPBaseAdapter<CommentBean>(R.layout.item_community_comment_layout) {

        /**
         * Comment ids whose replies have been loaded. A key being present switches the row from
         * the expand label to the reply list.
         */
        private val mSubCommentListMap = hashMapOf<Int, List<CommentBean>>()

        /**
         * Updates every loaded comment with this id in place, remembers the list for later binds,
         * and redraws all rows.
         */
        fun updateSubCommentList(commentId: Int, list: List<CommentBean>) {
            mData.forEach {
                if (it.id != null && it.id!! == commentId) {
                    it.subCommentList = list
                }
            }
            mSubCommentListMap[commentId] = list
            notifyDataSetChanged()
        }

        override fun convert(helper: PPBaseViewHolder, item: CommentBean) {
            val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
            Mario.with(mContext).url(item.avatar ?: "").into(ivAvatar)

            val tvNickname = helper.getView<TextView>(R.id.tv_nickname)
            tvNickname.text = item.nickname ?: ""

            val tvAtTime = helper.getView<TextView>(R.id.tv_at_time)
            tvAtTime.text = DateTimeUtils.getYearMothDayHourMin(item.createAtUnix ?: 0)

            val tvContent = helper.getView<TextView>(R.id.tv_content)
            tvContent.text = item.content ?: ""

            val tvLikeCount = helper.getView<TextView>(R.id.tv_like_count)
            tvLikeCount.text = item.like ?: ""

            val moreCommentContainer = helper.getView<View>(R.id.ll_more_comment_container)
            val rvMoreComment = helper.getView<RecyclerView>(R.id.rv_show_more_comment)

            val tvShowMoreComment = helper.getView<TextView>(R.id.tv_show_more_comment)

            // The nested adapter is created once per row view and reused when the view is
            // recycled. It is then cleared, so a recycled row never shows the previous comment's
            // replies.
            val subCommentAdapter = if (rvMoreComment.adapter == null) {
                rvMoreComment.layoutManager = LinearLayoutManager(mContext)
                SubCommentAdapter().apply {
                    rvMoreComment.adapter = this
                }
            } else {
                rvMoreComment.adapter as SubCommentAdapter
            }
            subCommentAdapter.setNewData(null)

            // For example, a comment with comments = 5 and no loaded replies shows the expand
            // label with the count 5. With comments 0 or null, the container is hidden. Once
            // replies are in the map, the label is hidden and the stored list is shown. A null id
            // is looked up as key 0.
            if (!mSubCommentListMap.containsKey(item.id ?: 0)) {
                if ((item.comments ?: 0) > 0) {
                    tvShowMoreComment.visibility = View.VISIBLE
                    tvShowMoreComment.text = String.format("展开%s条回复", item.comments?.toString() ?: "")
                    moreCommentContainer.visibility = View.VISIBLE
                } else {
                    moreCommentContainer.visibility = View.GONE
                }
            } else {
                tvShowMoreComment.visibility = View.GONE
                subCommentAdapter.setNewData(item.id?.let { mSubCommentListMap[it] })
                moreCommentContainer.visibility = View.VISIBLE
            }

            // Tapping a reply targets the parent comment's id plus the reply's id, uid and
            // nickname. The send action passes these to requestReplyComment.
            subCommentAdapter.setOnItemClickListener { adapter, view, position ->
                val subComment = adapter.getItem(position) as CommentBean
                val tag = ReplyCommentWrap()
                tag.commentId = item.id ?: 0
                tag.replyToSubCommentId = subComment.id
                tag.replyToUid = subComment.uid
                tag.replyToName = subComment.nickname
                onShowCommentInput(tag)
            }

            // Routes taps on these two ids to the activity's item-child click listener.
            helper.addOnClickListener(R.id.tv_show_more_comment, R.id.v_replay_container)

            // Long-pressing a comment or one of its replies opens the operate sheet for that item.
            helper.getView<View>(R.id.v_replay_container).setOnLongClickListener {
                onShowOperateSheet(item)
                true
            }

            subCommentAdapter.setOnItemLongClickListener { adapter, view, position ->
                val subComment = adapter.getItem(position) as CommentBean
                onShowOperateSheet(subComment)
                true
            }
        }
    }

    /**
     * Binds one reply row inside a comment's nested list.
     */
    private inner class SubCommentAdapter : PPBaseAdapter<CommentBean>(R.layout.item_community_comment_cell_layout) {
        override fun convert(helper: PPBaseViewHolder, item: CommentBean) {
            val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
            Mario.with(mContext).url(item.avatar ?: "").into(ivAvatar)

            val tvNickname = helper.getView<TextView>(R.id.tv_nickname)
            tvNickname.text = item.nickname ?: ""

            val tvAtTime = helper.getView<TextView>(R.id.tv_at_time)
            tvAtTime.text = DateTimeUtils.getYearMothDayHourMin(item.createAtUnix ?: 0)

            val tvLikeCount = helper.getView<TextView>(R.id.tv_like_count)
            tvLikeCount.text = item.like ?: ""

            val tvContent = helper.getView<PUISpanTextView>(R.id.tv_content)
            // Span config is cleared first because the view is recycled between replies. When a
            // reply-to nickname is present, the text is built from the format string, and that
            // nickname is passed to setSpan with color_666666.
            tvContent.clearSpanConfig()
            val replyUserName = item.replyUser?.nickname
            if (!replyUserName.isNullOrBlank()) {
                tvContent.text = String.format("回复 ：%s", item.content ?: "")
                tvContent.setSpan(replyUserName, ContextCompat.getColor(mContext, R.color.color_666666), 3)
            } else {
                tvContent.text = item.content ?: ""
            }
        }

    }

    /**
     * Copies the URLs into a list of Any for the browser. The browser loads each image through
     * Mario, shows the indicator, stays in portrait and runs full screen.
     */
    private fun onShowImageBrowser(imgList: List<String>, position: Int) {
        val loadImgList = arrayListOf<Any>()
        imgList.forEach {
            loadImgList.add(it)
        }
        MNImageBrowser.with(this)
            .setImageEngine { context, url, imageView, thumbnailWidth, thumbnailHeight ->
                Mario.with(context).url(url).into(imageView)
            }
            .setIndicatorHide(false)
            .setCurrentPosition(position)
            .setImageList(loadImgList)
            .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
            .setFullScreenMode(true)
            .show()
    }

    /**
     * Offers copy to everyone, and adds delete only when the comment's uid as a string equals the
     * current user's id.
     */
    private fun onShowOperateSheet(commentItem: CommentBean) {
        val selfUserId = IKUserManager.instant.mSelfUserId
        val opList = arrayListOf<String>()
        if (commentItem.uid.toString() == selfUserId) {
            opList.addAll(listOf("复制", "删除"))
        } else {
            opList.addAll(listOf("复制"))
        }

        // The sheet is created once, but its listener is replaced on every show, so the chosen
        // action applies to the comment that was just long-pressed.
        if (mOperateSheet == null) {
            mOperateSheet = ZoneOperateSheet(this)
        }
        // Rebind on every show so the actions apply to the comment just long-pressed
        mOperateSheet!!.setOnSelectedListener(object : ZoneOperateSheet.OnSelectedListener {
            override fun onSelected(item: String) {
                if (item == "复制") {
                    // The copy option puts the comment text on the clipboard and shows a toast.
                    ClipboardUtils.copyText(commentItem.content)
                    showToast("复制成功")

                } else if (item == "删除") {
                    // A positive commentId marks a reply and points to its parent. For example, a
                    // reply with id 42 under comment 7 sends commentId 7 and subCommentId 42; a
                    // top-level comment with id 7 and no parent sends 7 and null.
                    var commentId: Int = commentItem.id ?: 0
                    var subCommentId: Int? = null
                    if ((commentItem.commentId ?: 0) > 0) {
                        subCommentId = commentId
                        commentId = commentItem.commentId ?: 0
                    }

                    mPresenter.requestDeleteComment(mZoneId, commentId, subCommentId)
                }
            }
        })
        // Loads this comment's options into the sheet before showing it.
        mOperateSheet!!.setNewData(opList)
        showDialogSafely(mOperateSheet as Dialog)
    }

    /**
     * Receives events because initView registers the activity on the event bus. The share sheet is
     * dismissed when a WXEventMsg of type 1 carries data reporting success.
     */
    @Subscribe
    fun onEvent(wxEventMsg: WXEventMsg) {
        if (wxEventMsg.type == 1) {
            if (wxEventMsg.data != null) {
                if (wxEventMsg.data!!.success) {
                    dismissDialogSafely(mShareSheet as Dialog?)
                }
            }
        }
    }

}
