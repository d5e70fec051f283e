/*
 * A settings screen for a one-to-one chat with another user, whose id arrives in the intent extra
 * set by getIntent. initView wires the user-page, report and clear-history actions and then loads
 * the profile from the server. onShowData fills avatar, name and sex/age, and asks the IM SDK
 * whether the user is blacklisted. The blacklist switch's view tag holds its current Boolean
 * state: it is set by that lookup and by the add and delete callbacks, and the click handler reads
 * it to choose between the two. After the IM SDK confirms a change, the same change is sent to the
 * server.
 */
package com.ellevan.android.module.im.chat

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.ellevan.android.R
import com.ellevan.android.event.ChatSettingMsg
import com.ellevan.android.module.common.wiidget.SexAgeCellView
import com.ellevan.android.module.user.UserHomePageActivity
import com.ellevan.android.module.user.activity.ReportActivity
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.user.UserPageInfoBean
import com.ellevan.android.tim.utils.IMHelper
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMValueCallback

import org.greenrobot.eventbus.EventBus

class ChatSettingActivity : IKBaseActivity() {
    companion object {
        private const val KEY_USER_ID = "key_user_id"

        fun getIntent(context: Context, userId: Int): Intent {
            val intent = Intent(context, ChatSettingActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)

            return intent
        }
    }

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout
    @BindView(R.id.iv_avatar)
    lateinit var mAvatarIv: ImageView
    @BindView(R.id.tv_username)
    lateinit var mUserNameTv: TextView
    @BindView(R.id.v_sex_age)
    lateinit var mSexAgeView: SexAgeCellView
    @BindView(R.id.iv_black_switch)
    lateinit var mBlackSwitchIv: ImageView

    private var mToUserId = 0

    override fun initView() {
        initImmersionBar()
        // The click handler casts the tag with "as Boolean", so it must hold a Boolean before any
        // click; it stays false until the blacklist lookup answers.
        mBlackSwitchIv.tag = false
        // The id falls back to 0 when the extra is missing.
        mToUserId = intent.getIntExtra(KEY_USER_ID, 0)

        findViewById<View>(R.id.ll_to_user_page).setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                startActivity(UserHomePageActivity.getIntent(this, mToUserId))
            }
        }

        findViewById<View>(R.id.tv_delete_record).setOnClickListener {
            PUIDialog.MessageDialogBuilder(this)
                .setMessage("是否确定清空当前会话聊天记录？")
                .addNegativeAction("再想想")
                .addPositionAction("删除", object : PUIDialogAction.ActionListener {
                    override fun onClick(dialog: PUIDialog, index: Int) {
                        clearChatRecord()
                    }
                })
                .show()
        }

        findViewById<View>(R.id.ll_report_container).setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                startActivity(
                    ReportActivity.getIntent(
                        this,
                        1,
                        mToUserId.toString()
                    )
                )
            }
        }

        // The loading layout stays up until loadInitData's callback switches to either the empty
        // layout or the content layout.
        mMultiStateLayout.showLoadingLayout()
        loadInitData(mToUserId)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_user_caht_setting_layout
    }

    private fun loadInitData(userId: Int) {
        val param = IApi.getOtherUserInfoParam(userId)
        mRequest.excute(param) {
            // On failure the server message is toasted and the empty layout replaces the loading
            // one; nothing else is filled.
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                mMultiStateLayout.showEmptyLayout()
                return@excute
            }

            mMultiStateLayout.showContentLayout()

            (it.getData(param.tag) as UserPageInfoBean?)?.let {
                onShowData(it)
            }
        }
    }

    private fun onShowData(item: UserPageInfoBean) {
        Mario.with(this)
            .url(item.avatar ?: "")
            .into(mAvatarIv)

        mUserNameTv.text = item.userNickName ?: ""

        // A sex value of 1 maps to MALE, and every other value, including null, maps to FAMALE; a
        // null age is shown as "0".
        val type = if (item.sex == 1) SexAgeCellView.SexType.MALE else SexAgeCellView.SexType.FAMALE
        mSexAgeView.setData(type, "${item.age ?: 0}")

        // The lookup uses the profile's id (0 if null), while adding and removing use mToUserId
        // from the intent.
        IMHelper.isUserInBlackList((item.id ?: 0).toString(), object : V2TIMValueCallback<Boolean> {
            override fun onSuccess(p0: Boolean?) {
                val black = p0 ?: false
                mBlackSwitchIv.tag = black
                mBlackSwitchIv.setImageResource(if (black) R.drawable.ic_voice_room_music_audition else R.drawable.ic_voice_room_music_audition_off)
            }

            override fun onError(p0: Int, p1: String?) {
                showToast("IM状态加载失败，请退出重试")
            }
        })

        // The listener is attached only once profile data has arrived, so the switch cannot be
        // toggled while loading or after a failed load.
        mBlackSwitchIv.setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                if (it.tag as Boolean) {
                    requestDeleteBlack()
                } else {
                    requestAddBlack()
                }
            }
        }
    }

    /**
     * Adds the user to the IM SDK blacklist first. Only on success does it flip the tag and icon
     * to "on" and sync the server. On error the loading dialog closes and the switch keeps its old
     * state.
     */
    private fun requestAddBlack() {
        showLoadingDialog()
        val touid = mToUserId

        IMHelper.addBlackUser(touid.toString(), object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
            override fun onSuccess(p0: List<V2TIMFriendOperationResult>?) {
                dismissLoadingDialog()

                showToast("拉黑成功")
                mBlackSwitchIv.tag = true
                mBlackSwitchIv.setImageResource(R.drawable.ic_voice_room_music_audition)
                requestUpdateBlackList(touid, true)
            }

            override fun onError(p0: Int, p1: String?) {
                dismissLoadingDialog()
                showToast("拉黑失败[$p0]:$p1")
            }
        })
    }

    /**
     * isAdd chooses between the add and cancel server params. The callback is empty, so the
     * server's reply, including a failure, is not checked and the switch is never reverted.
     */
    private fun requestUpdateBlackList(touid: Int, isAdd: Boolean) {
        val param = if (isAdd) UserApi.createAddBlackParam(touid) else UserApi.createCancelBlackParam(touid)
        mRequest.excute(param) {
        }
    }

    /**
     * Mirrors requestAddBlack: it removes the user in the IM SDK, and on success sets the tag and
     * icon to "off" and then syncs the cancel to the server.
     */
    private fun requestDeleteBlack() {
        showLoadingDialog()
        val touid = mToUserId
        IMHelper.deleteBlackUser(touid.toString(), object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
            override fun onSuccess(p0: List<V2TIMFriendOperationResult>?) {
                dismissLoadingDialog()

                mBlackSwitchIv.tag = false
                mBlackSwitchIv.setImageResource(R.drawable.ic_voice_room_music_audition_off)
                showToast("取消成功")
                requestUpdateBlackList(touid, false)
            }

            override fun onError(p0: Int, p1: String?) {
                dismissLoadingDialog()
                showToast("取消失败[$p0]: $p1")
            }
        })
    }

    /**
     * Runs from the confirm dialog's positive action. ChatSettingMsg(1) is posted on EventBus only
     * after the IM SDK reports success, so subscribers react only to a history that was actually
     * cleared.
     */
    internal fun clearChatRecord() {
        IMHelper.clearC2CHistoryMessage(mToUserId.toString(), object : V2TIMCallback {
            override fun onSuccess() {
                showToast("删除聊天记录成功")
                EventBus.getDefault().post(ChatSettingMsg(1))
            }

            override fun onError(p0: Int, p1: String?) {
                showToast("删除失败[$p0]，请稍后重试")
            }
        })
    }
}
