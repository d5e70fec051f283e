/*
 * Lets a user view and edit a voice room's title, notice and background, and lets the room owner
 * reach moderation screens or close the room. Callers build the launch Intent with getIntent.
 * initView reads the room id and owner flag, shows the loading state and asks the presenter for
 * room info. That info comes back through onShowRoomInfo, which fills the fields and the shared
 * mRoomInfoBean. A background picked in another activity returns through onActivityResult and is
 * written into that bean, so the later submit sends it. Submitting or closing posts a
 * VoiceRoomEventMsg on the default EventBus and finishes the activity.
 */
package com.ellevan.android.module.voiceroom.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.ellevan.android.R
import com.ellevan.android.event.VoiceRoomEventMsg
import com.ellevan.android.module.voiceroom.contract.VoiceRoomSettingContract
import com.ellevan.android.net.api.LiveApi
import com.ellevan.android.net.bean.voice.VoiceLiveBgBean
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.app.bundle.base.ui.mvp.IKBaseMvpActivity
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import org.greenrobot.eventbus.EventBus

/**
 * 文件描述: 直播间设置页面
 */
class VoiceRoomSettingActivity :
    IKBaseMvpActivity<VoiceRoomSettingContract.Presenter>(),
    VoiceRoomSettingContract.IView {

    companion object {

        /**
         * Request code that onActivityResult checks so it accepts only the background picker's
         * result.
         */
        const val REQUEST_CODE_LIVE_BG = 1001
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_IS_ROOM_OWNER = "key_is_room_owner"

        /**
         * Packs the room id and owner flag under the private keys that initView reads back, so
         * callers never handle the keys themselves.
         */
        fun getIntent(context: Context, roomId: String, isRoomOwner: Boolean): Intent {
            val intent = Intent(context, VoiceRoomSettingActivity::class.java)
            intent.putExtra(KEY_ROOM_ID, roomId)
            intent.putExtra(KEY_IS_ROOM_OWNER, isRoomOwner)
            return intent
        }
    }

    @BindView(R.id.v_status_bar)
    lateinit var mStatusBarV: View

    @BindView(R.id.multistate_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.ll_anchor_container)
    lateinit var mAnchorSettingView: View

    @BindView(R.id.tv_close_room)
    lateinit var mCloseRoomTv: TextView

    @BindView(R.id.et_title)
    lateinit var mTitleEt: EditText

    @BindView(R.id.et_notice)
    lateinit var mNoticeEt: EditText

    @BindView(R.id.iv_selected_room_bg)
    lateinit var mRoomBgIv: ImageView

    private lateinit var mRoomId: String
    private var mIsRoomOwner = false
    /**
     * Set only by onShowRoomInfo when it receives non-null data; onActivityResult checks
     * isInitialized before writing to it.
     */
    private lateinit var mRoomInfoBean: VoiceRoomInfoBean

    override fun attachLayoutRes(): Int = R.layout.activity_voice_room_setting_layout

    override fun attachPresenter(): VoiceRoomSettingContract.Presenter =
        VoiceRoomSettingContract.Presenter(this)

    override fun initView() {
        transparentStatusBar(mStatusBarV)
        // A missing extra becomes an empty string instead of null, so mRoomId is always
        // initialized after this line.
        mRoomId = intent.getStringExtra(KEY_ROOM_ID) ?: ""
        mIsRoomOwner = intent.getBooleanExtra(KEY_IS_ROOM_OWNER, false)

        // Owner-only controls, the anchor settings and close-room, are set to GONE for other
        // users, so they take no layout space.
        if (mIsRoomOwner) {
            mAnchorSettingView.visibility = View.VISIBLE
            mCloseRoomTv.visibility = View.VISIBLE
        } else {
            mAnchorSettingView.visibility = View.GONE
            mCloseRoomTv.visibility = View.GONE
        }

        // The loading layout stays visible until onShowRoomInfo switches to either the content or
        // the error layout.
        mMultiStateLayout.showLoadingLayout()
        mPresenter.loadVoiceInfo(mRoomId)
    }

    override fun onShowRoomInfo(item: VoiceRoomInfoBean?) {
        // A null result switches to the error layout and leaves mRoomInfoBean unset.
        if (item == null) {
            mMultiStateLayout.showErrorLayout()
            return
        }

        mRoomInfoBean = item

        mTitleEt.setText(mRoomInfoBean.title ?: "")
        // The notice field is filled from the playway property, and submit sends this field's text
        // back as the notice.
        mNoticeEt.setText(mRoomInfoBean.playway ?: "")

        // Loads the bean's avatar URL as the room background image; onActivityResult replaces it
        // the same way.
        Mario.with(this)
            .url(mRoomInfoBean.avatar)
            .into(mRoomBgIv)

        mMultiStateLayout.showContentLayout()
    }

    /**
     * Posts event code 1 with the updated bean only when the presenter returned one; the activity
     * finishes either way.
     */
    override fun onUpdateVoiceInfoCompleted(item: VoiceRoomInfoBean?) {
        item?.let {
            EventBus.getDefault()
                .post(VoiceRoomEventMsg(1, it))
        }

        finish()
    }

    @OnClick(
        R.id.tv_close_room,
        R.id.ll_anchor_container,
        R.id.ll_manager_container,
        R.id.ll_remove_container,
        R.id.ll_im_mute_container,
        R.id.ll_selected_background,
        R.id.tv_submit
    )
    /**
     * Dispatches the bound clicks by view id; a null view gives a null id, which matches no
     * branch.
     */
    fun onClick(v: View?) {
        when (v?.id) {

            // Opens VoiceRoomIdentityActivity for this room with the integer 2; the manager branch
            // below differs only by passing 1.
            R.id.ll_anchor_container -> {
                startActivity(
                    VoiceRoomIdentityActivity.getIntent(
                        this,
                        2,
                        mRoomId
                    )
                )
            }

            R.id.ll_manager_container -> {
                startActivity(
                    VoiceRoomIdentityActivity.getIntent(
                        this,
                        1,
                        mRoomId
                    )
                )
            }

            R.id.ll_im_mute_container -> {
                // A room id that is not numeric, such as the empty default, is passed as 0.
                VoiceRoomReleaseActivity.openImMuteActivity(this, mRoomId.toIntOrNull() ?: 0)
            }

            R.id.ll_remove_container -> {
                VoiceRoomReleaseActivity.openLiveRemoveActivity(this, mRoomId.toIntOrNull() ?: 0)
            }

            R.id.ll_selected_background -> {
                startActivityForResult(VoiceLiveBgSelectActivity.getIntent(this), REQUEST_CODE_LIVE_BG)
            }

            R.id.tv_submit -> {
                val title = mTitleEt.text.toString()
                // Each field must contain non-whitespace; input of only spaces fails isBlank and
                // stops with a toast before any request is made.
                if (title.isBlank()) {
                    showToast("请输入有效房间名称")
                    return
                }

                val notice = mNoticeEt.text.toString()
                if (notice.isBlank()) {
                    showToast("请输入房间公告")
                    return
                }

                // Sends the bean's current avatar, which may have been replaced by a picked
                // background, and its isAutosm flag, which defaults to 1 when null.
                mPresenter.updateVoiceInfo(mRoomId, title, notice, mRoomInfoBean.avatar ?: "", mRoomInfoBean.isAutosm ?: 1)
            }

            R.id.tv_close_room -> {
                PUIDialog.MessageDialogBuilder(this)
                    .setMessage("是否确定关闭当前直播间？")
                    .addNegativeAction("取消")
                    .addPositionAction("确定", object : PUIDialogAction.ActionListener {
                        override fun onClick(dialog: PUIDialog, index: Int) {
                            // A second quick tap is ignored, so the close request is not started
                            // twice.
                            if (ClickGestureUtils.isFastDoubleClick()) {
                                return
                            }
                            onCloseVoiceRoom()
                        }
                    })
                    .show()
            }
        }
    }

    /**
     * Shows a loading dialog, sends the close request through mRequest, and dismisses the dialog
     * on every response. On failure it shows the response's message and keeps the page open. On
     * success it posts event code 2 with a new bean whose id is this room, then finishes.
     */
    private fun onCloseVoiceRoom() {
        showLoadingDialog()
        mRequest.excute(LiveApi.closeChatRoomParam()) { response ->
            dismissLoadingDialog()
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
            } else {
                EventBus
                    .getDefault()
                    .post(
                        VoiceRoomEventMsg(
                            2,
                            VoiceRoomInfoBean().apply {
                                id = mRoomId
                            }
                        )
                    )
                showToast("直播间已关闭")
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LIVE_BG) {
            // Reads the picked item from the "key_result_data" extra; any value that is not a
            // LiveBgItem is ignored.
            val item = data?.getSerializableExtra("key_result_data")
            if (item != null && item is VoiceLiveBgBean.LiveBgItem) {
                // A blank image URL, or a result that arrives before room info has loaded, leaves
                // both the bean and the view unchanged.
                if (!item.image.isNullOrBlank() && ::mRoomInfoBean.isInitialized) {
                    mRoomInfoBean.avatar = item.image

                    Mario.with(this)
                        .url(item.image)
                        .into(mRoomBgIv)

                    // Makes the background view visible in case it was hidden.
                    mRoomBgIv.visibility = View.VISIBLE
                }
            }
        }
    }
}
