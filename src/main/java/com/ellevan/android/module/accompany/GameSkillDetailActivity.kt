/*
 * Builds the detail screen for one player's game skill. It is opened with a game id through
 * getIntent, shows a loading state, then requests the detail and, on success, fills the header,
 * audio, price, extra fields, image banner, comment tags and one sample comment. The loaded bean
 * is then kept for later clicks. Profile, chat, follow and audio clicks read that stored bean, so
 * they do nothing until the load has succeeded. A follow request changes the bean's isAttention in
 * place and relabels the follow button.
 */
package com.ellevan.android.module.accompany

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.OnClick

import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.internal.FlowLayout
import com.ellevan.android.R
import com.ellevan.android.module.common.wiidget.SexAgeCellView
import com.ellevan.android.module.im.chat.ElleVanChatActivity
import com.ellevan.android.module.order.widget.OrderEvaluateView
import com.ellevan.android.module.user.UserHomePageActivity
import com.ellevan.android.net.api.AccompanyApi
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.user.UserAttentionBean
import com.ellevan.android.net.bean.accompany.GameCommentBean
import com.ellevan.android.net.bean.accompany.GameSkillDetailBean
import com.ellevan.android.utils.AudioPlayer
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.banner.PUIBanner
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

class GameSkillDetailActivity : IKBaseActivity() {

    companion object {

        private const val KEY_GAME_ID = "key_game_id"

        /**
         * This is the way a caller supplies the game id; initView falls back to an empty id when
         * the extra is absent.
         */
        fun getIntent(context: Context, gameId: String): Intent {
            val intent = Intent(context, GameSkillDetailActivity::class.java)
            intent.putExtra(KEY_GAME_ID, gameId)
            return intent
        }
    }

    @BindView(R.id.v_status_bar)
    lateinit var mStatusBar: View

    @BindView(R.id.banner_skill_img)
    lateinit var mSkillImgBanner: PUIBanner<GameSkillDetailBean.PlayerImg>

    @BindView(R.id.ll_to_user_page)
    lateinit var mToUserPageView: View

    @BindView(R.id.iv_user_avatar)
    lateinit var mUserAvatarIv: ImageView

    @BindView(R.id.tv_username)
    lateinit var mUserNicknameTv: TextView

    @BindView(R.id.tv_topbar_nickname)
    lateinit var mTopbarNicknameTv: TextView

    @BindView(R.id.tv_topbar_sex)
    lateinit var mTopbarSexView: SexAgeCellView

    @BindView(R.id.tv_topbar_online)
    lateinit var mTopbarOnlineView: View

    @BindView(R.id.tv_topbar_follow)
    lateinit var mTopbarFollowTv: TextView

    @BindView(R.id.iv_audio_state)
    lateinit var mAudioStateIv: ImageView

    @BindView(R.id.tv_audio_time)
    lateinit var mAudioTimeTv: TextView

    @BindView(R.id.v_audio_container)
    lateinit var mAudioContainer: View

    @BindView(R.id.tv_service_label)
    lateinit var mServiceLabelTv: TextView

    @BindView(R.id.tv_recommend_label)
    lateinit var mRecommendLabelTv: TextView

    @BindView(R.id.tv_user_game_desc)
    lateinit var mUserGameDescTv: TextView

    @BindView(R.id.tv_game_price)
    lateinit var mGamePriceTv: TextView

    @BindView(R.id.tv_game_unit)
    lateinit var mGameUnitTv: TextView

    @BindView(R.id.tv_game_name)
    lateinit var mGameNameTv: TextView

    @BindView(R.id.ll_game_skill_other_desc_container)
    lateinit var mGameSkillOtherContainer: LinearLayout

    @BindView(R.id.tv_comment_count)
    lateinit var mCommentCountTv: TextView

    @BindView(R.id.fl_tag_container)
    lateinit var mCommentLl: FlowLayout

    @BindView(R.id.ll_comment_container)
    lateinit var mCommentDetailContainer: LinearLayout

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    /**
     * Set once in initView and used both for the detail request and for opening the full comment
     * list.
     */
    private lateinit var mGameId: String

    /**
     * Null until loadInitData gets a non-null bean, and assigned only after onShowDetail has
     * filled the views, so click handlers see no data while the load is pending or has failed.
     */
    private var mGameSkillDetailBean: GameSkillDetailBean? = null

    override fun attachLayoutRes(): Int {
        return R.layout.activity_game_skill_detail_layout
    }

    override fun initView() {
        transparentStatusBar(mStatusBar)
        mGameId = intent.getStringExtra(KEY_GAME_ID) ?: ""
        // The adapter and listener are attached before any data exists; the banner receives its
        // images later, in onShowDetail.
        mSkillImgBanner.setUpAdapter(SkillImgAdapter())
        mSkillImgBanner.setOnItemClickListener(SkillImgItemClickListener())
        // The loading layout stays up until the loadInitData callback switches to either the empty
        // or the content layout.
        mMultiStateLayout.showLoadingLayout()
        loadInitData()
    }

    @OnClick(R.id.ll_to_user_page, R.id.iv_audio_state, R.id.tv_to_play,
            R.id.iv_topbar_back, R.id.tv_topbar_follow, R.id.ll_go_all_comment,
            R.id.iv_topbar_more)
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_topbar_back -> {
                finish()
            }
            R.id.ll_to_user_page -> {
                // The fast-double-click guard stops a quick second tap from stacking two copies of
                // the profile screen; the same guard is used for the comment and chat entries.
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    // A missing bean or uid makes the tap a no-op.
                    mGameSkillDetailBean?.uid?.let {
                        startActivity(UserHomePageActivity.getIntent(this, it))
                    }
                }
            }
            R.id.iv_audio_state -> {
                mGameSkillDetailBean?.audioFile?.let {
                    // The icon switches to the playing image when playback starts and back to the
                    // normal image on completion, whether or not playback succeeded.
                    AudioPlayer.sInstance.startPlay(it, object : AudioPlayer.OnPlayListener {
                        override fun onPlayStart() {
                            mAudioStateIv.setImageResource(R.drawable.ic_accompany_audio_play)
                        }

                        override fun onCompleted(success: Boolean) {
                            mAudioStateIv.setImageResource(R.drawable.ic_accompany_audio_normal)
                        }
                    })
                }
            }
            R.id.iv_topbar_more -> {
            }
            R.id.tv_topbar_follow -> {
                // Before the detail has loaded the bean is null, so the follow button does
                // nothing.
                mGameSkillDetailBean?.let { requestFollow(it) }
            }
            R.id.ll_go_all_comment -> {
                if (!ClickGestureUtils.isFastDoubleClick())
                    startActivity(GameCommentActivity.getIntent(this, mGameId))
            }
            R.id.tv_to_play -> {
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    mGameSkillDetailBean?.uid?.let {
                        // The numeric uid is passed to the chat screen as a string.
                        startActivity(ElleVanChatActivity.getIntent(this, it.toString()))
                    }
                }
            }
        }
    }

    /** The same request follows and unfollows; the served follow (1 followed) decides the shown state. */
    private fun requestFollow(bean: GameSkillDetailBean) {
        // A missing uid is sent as 0.
        val param = IApi.userFollowOperateParam(bean.uid ?: 0)
        showLoadingDialog()
        mRequest.excute(param) {
            // The dialog is dismissed before the exception check, so it closes on both failure and
            // success.
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                return@excute
            }
            val data: UserAttentionBean? = it.getData(param.tag)
            // Any follow value other than 1, including a null response, counts as not followed;
            // for example, follow = 1 sets isAttention to 1, toasts 关注成功 and relabels the button
            // 取消.
            bean.isAttention = if (data?.follow == 1) 1 else 0
            showToast(if (bean.isAttention == 1) "关注成功" else "取消成功")
            mTopbarFollowTv.text = if (bean.isAttention == 1) "取消" else "关注"
        }
    }

    private fun loadInitData() {
        val param = AccompanyApi.createGameSkillDetailParam(mGameId)
        mRequest.excute(param) {
            // A failed request shows the empty layout plus the server's message; no retry is
            // started here.
            if (it.hasException()) {
                mMultiStateLayout.showEmptyLayout()
                showToast(it.headExceptionMsg)
                return@excute
            }
            val gameSkillDetailBean = it.getData<GameSkillDetailBean>(param.tag)
            if (gameSkillDetailBean == null) {
                mMultiStateLayout.showEmptyLayout()
            } else {
                // The content layout is shown before the views are filled, and the bean is stored
                // only after filling completes.
                mMultiStateLayout.showContentLayout()
                onShowDetail(gameSkillDetailBean)
                mGameSkillDetailBean = gameSkillDetailBean
            }
        }
    }

    private fun onShowDetail(gameSkillDetailBean: GameSkillDetailBean) {
        mToUserPageView.visibility = View.VISIBLE

        mTopbarNicknameTv.text = gameSkillDetailBean.userNickname ?: ""
        mUserNicknameTv.text = gameSkillDetailBean.userNickname ?: ""

        // A sex of 1 maps to MALE; null or any other value maps to FAMALE.
        mTopbarSexView.setData(if (gameSkillDetailBean.sex ?: 0 == 1) SexAgeCellView.SexType.MALE else SexAgeCellView.SexType.FAMALE,
                gameSkillDetailBean.age.toString())

        // The online marker appears only when isOnline is exactly 1.
        mTopbarOnlineView.visibility = if (gameSkillDetailBean.isOnline == 1) View.VISIBLE else View.GONE

        mTopbarFollowTv.text = if (gameSkillDetailBean.isAttention == 1) "取消" else "关注"
        Mario.with(this).url(gameSkillDetailBean.avatar).into(mUserAvatarIv)
        // The audio container is only ever made visible here, for a non-blank file, and never
        // hidden, so a blank file leaves the layout's own visibility in place; an audioTime of 15
        // displays as 15".
        gameSkillDetailBean.audioFile.let {
            if (!it.isNullOrBlank()) {
                mAudioContainer.visibility = View.VISIBLE
                mAudioTimeTv.text = String.format("${gameSkillDetailBean.audioTime}\"")
            }
        }
        // Null counts show as zero, e.g. a null skillsOrderNum gives 服务0人.
        mServiceLabelTv.text = String.format("服务${gameSkillDetailBean.skillsOrderNum ?: 0}人")
        mRecommendLabelTv.text = String.format("推荐${gameSkillDetailBean.recommendCount ?: 0}人")
        mUserGameDescTv.text = gameSkillDetailBean.declaration ?: ""
        mGamePriceTv.text = gameSkillDetailBean.price.toString()
        // The order type is shown after a slash, so an orderType of X displays as /X next to the
        // price.
        mGameUnitTv.text = String.format("/${gameSkillDetailBean.orderType}")
        mGameNameTv.text = gameSkillDetailBean.gameName ?: ""

        // Rows are cleared first so that showing the detail again does not duplicate them.
        mGameSkillOtherContainer.removeAllViews()
        // A null list adds no rows; a null entry still adds a row, with an empty title and value.
        gameSkillDetailBean.other?.forEach {
            val otherView = LayoutInflater.from(this).inflate(R.layout.item_game_skill_details_other_desc_layout, null, false)

            val titleTv: TextView = otherView.findViewById(R.id.tv_title)
            titleTv.text = it?.name ?: ""

            val valueTv: TextView = otherView.findViewById(R.id.tv_value)
            valueTv.text = it?.valX ?: ""

            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            mGameSkillOtherContainer.addView(otherView, layoutParams)
        }

        // The banner is updated only for a non-empty list, so an empty or null list leaves its
        // previous content untouched.
        if (!gameSkillDetailBean.playerImg.isNullOrEmpty()) {
            mSkillImgBanner.setNewData(gameSkillDetailBean.playerImg!!)
        }

        // The count is wrapped in full-width parentheses, e.g. 12 gives （12条评价）.
        mCommentCountTv.text = String.format("（" + gameSkillDetailBean.commentCount + "条评价）")
        fullCommentTagLabel(gameSkillDetailBean.commentLabel)

        fullCommentDetail(gameSkillDetailBean.comment)
    }

    /**
     * Each label becomes a rounded chip with a light fill, grey text and 13dp horizontal by 4dp
     * vertical padding.
     */
    private fun fullCommentTagLabel(commentLabels: List<GameSkillDetailBean.CommentLabel>?) {
        mCommentLl.removeAllViews()
        // The views are cleared before the null check, so a null list leaves the tag area empty
        // rather than stale.
        if (commentLabels == null) return
        commentLabels.forEach { it ->
            val label = PUIRoundTextView(this)
            val labelNameStringBuilder: StringBuilder = StringBuilder(it.name ?: "")
            // The count is appended straight after the name only when it is above zero, e.g. name
            // X with num 3 shows X3, while a num of 0 or null shows just X.
            if (it.num ?: 0 > 0) {
                labelNameStringBuilder.append(it.num)
            }
            label.text = labelNameStringBuilder
            label.setPrimaryColor(ContextCompat.getColor(this, R.color.color_F1F1F1))
            label.setTextColor(ContextCompat.getColor(this, R.color.color_777777))
            val paddingH = SizeUtils.dp2px(13F)
            val paddingV = SizeUtils.dp2px(4F)
            label.setPadding(paddingH, paddingV, paddingH, paddingV)

            mCommentLl.addView(label)
        }
    }

    /**
     * Shows at most one comment; the full list is reached through the all-comments entry.
     */
    private fun fullCommentDetail(data: GameCommentBean?) {
        mCommentDetailContainer.removeAllViews()
        if (data == null) return

        val inflater = LayoutInflater.from(this)

        val rootView = inflater.inflate(R.layout.item_game_skill_comment_layout, null, false)
        //这里指定了item的布局参数（match_parent、wrap_content）
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        val avatarIv: ImageView = rootView.findViewById(R.id.iv_avatar)
        Mario.with(this).url(data.avatar ?: "").into(avatarIv)

        val usernameTv: TextView = rootView.findViewById(R.id.tv_username)
        usernameTv.text = data.userNickname ?: ""

        val evaluateView: OrderEvaluateView = rootView.findViewById(R.id.v_evaluate)
        val scoreTv: TextView = rootView.findViewById(R.id.tv_score)
        // isRecommend drives both the evaluation view and the score text, with null treated as 0.
        evaluateView.setEvaluateScore(data.isRecommend ?: 0)
        scoreTv.text = "${data.isRecommend ?: 0}"

        val tagTv: TextView = rootView.findViewById(R.id.tv_tag_label)
        val tagLabelStringBuilder: StringBuilder = StringBuilder()
        // Labels are joined with two spaces, and the trailing separator is kept, so labels A and B
        // give "A  B  ".
        data.label?.forEach {
            tagLabelStringBuilder.append(it)
            tagLabelStringBuilder.append("  ")
        }
        tagTv.text = tagLabelStringBuilder.toString()

        val contentTv: TextView = rootView.findViewById(R.id.tv_content)
        contentTv.text = data.content ?: ""

        val atTimeTv: TextView = rootView.findViewById(R.id.tv_at_time)
        // The add time is shown exactly as received, with no formatting.
        atTimeTv.text = data.addtime ?: ""

        mCommentDetailContainer.addView(rootView, layoutParams)
    }
}
