/*
 * Shows the outcome of a game skill certification in one of two states, chosen by the launching
 * intent: under review or certified. initView reads the game id, name and state from the extras,
 * sets the step indicator to its third step and reveals the matching container and buttons. In the
 * certified state the left button asks for confirmation and then sends a cancel request for the
 * game id, and the right button restarts the flow at step 1. In the review state only a finish
 * button appears, and it opens the main screen.
 */
package com.ellevan.android.module.certification

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.ellevan.android.R
import com.ellevan.android.module.order.widget.GameCertifcationStateLayout
import com.ellevan.android.net.api.IApi
import com.ellevan.android.utils.LoginUtils
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction
import com.sydato.uikit.widget.topbar.PUITopBar

class GameCertificationResultActivity : IKBaseActivity() {

    companion object {
        /**
         * Only these two values are handled; any other value under KEY_AUTH_STATE leaves both
         * containers and both buttons as the layout defines them.
         */
        private const val STATE_VERIFYING = 1 // 审核中
        private const val STATE_SUCCESS = 2 // 认证成功
        const val KEY_GAME_ID = "key_game_id"
        const val KEY_GAME_NAME = "key_game_name"
        const val KEY_AUTH_STATE = "key_auth_state"

        /**
         * Both factories write the same three extras and differ only in the state value. Building
         * intents through them keeps the state one that initView recognises.
         */
        fun getIntentBySuccess(context: Context, gameId: String, gameName: String?): Intent =
            Intent(context, GameCertificationResultActivity::class.java).apply {
                putExtra(KEY_GAME_ID, gameId)
                putExtra(KEY_GAME_NAME, gameName)
                putExtra(KEY_AUTH_STATE, STATE_SUCCESS)
            }

        fun getIntentByVerify(context: Context, gameId: String, gameName: String?): Intent =
            Intent(context, GameCertificationResultActivity::class.java).apply {
                putExtra(KEY_GAME_ID, gameId)
                putExtra(KEY_GAME_NAME, gameName)
                putExtra(KEY_AUTH_STATE, STATE_VERIFYING)
            }
    }

    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar

    @BindView(R.id.v_state)
    lateinit var mGameAuthStateView: GameCertifcationStateLayout

    @BindView(R.id.ll_verifying_container)
    lateinit var mVerifyingContainer: View

    @BindView(R.id.ll_success_container)
    lateinit var mSuccessContainer: View

    @BindView(R.id.tv_left)
    lateinit var mLeftOperateTv: TextView
    @BindView(R.id.tv_right)
    lateinit var mRightOperateTv: TextView

    private lateinit var mGameId: String
    private lateinit var mGameName: String
    /**
     * Matches the default used by getIntExtra below, so an intent without a state shows the review
     * layout.
     */
    private var mAuthState: Int = STATE_VERIFYING

    override fun initView() {
        initImmersionBar()

        // A missing id becomes an empty string, which is still sent to the cancel request and to
        // step 1. A missing name falls back to "认证详情", which then appears in the cancel dialog
        // text.
        mGameId = intent.getStringExtra(KEY_GAME_ID) ?: ""
        mGameName = intent.getStringExtra(KEY_GAME_NAME) ?: "认证详情"
        mAuthState = intent.getIntExtra(KEY_AUTH_STATE, STATE_VERIFYING)

        // The indicator is set to Step03 in every state, before the branch runs.
        mGameAuthStateView.setOrderState(GameCertifcationStateLayout.State.Step03)
        if (mAuthState == STATE_SUCCESS) {
            mSuccessContainer.visibility = View.VISIBLE
            mVerifyingContainer.visibility = View.GONE

            mLeftOperateTv.apply {
                visibility = View.VISIBLE
                text = "取消"
                setOnClickListener {
                    // Taps that follow too closely on a previous one are ignored, so one press
                    // opens a single dialog.
                    if (!ClickGestureUtils.isFastDoubleClick()) {
                        onShowCancelTip()
                    }
                }
            }

            mRightOperateTv.apply {
                visibility = View.VISIBLE
                text = "重新认证"
                setOnClickListener {
                    if (!ClickGestureUtils.isFastDoubleClick()) {
                        // Step 1 is started on top of this screen, and this activity is not
                        // finished.
                        startActivity(
                            GameCertificationStep1Activity.getIntent(
                                this@GameCertificationResultActivity,
                                mGameId,
                                mGameName
                            )
                        )
                    }
                }
            }
        } else if (mAuthState == STATE_VERIFYING) {
            mVerifyingContainer.visibility = View.VISIBLE
            mSuccessContainer.visibility = View.GONE

            mRightOperateTv.apply {
                visibility = View.VISIBLE
                text = "完成"
                setOnClickListener {
                    if (!ClickGestureUtils.isFastDoubleClick()) {
                        LoginUtils.openMainActivity(this@GameCertificationResultActivity)
                    }
                }
            }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.activity_game_certification_result_layout

    /**
     * Only the certified state can reach this dialog. The negative action has no listener, and
     * only the positive action triggers the cancel request.
     */
    private fun onShowCancelTip() {
        //取消认证需弹窗提示
        PUIDialog.MessageDialogBuilder(this)
            .setMessage("是否取消[$mGameName]游戏技能认证？")
            .addNegativeAction("再想想")
            .addPositionAction("确认取消", object : PUIDialogAction.ActionListener {
                override fun onClick(dialog: PUIDialog, index: Int) {
                    if (!ClickGestureUtils.isFastDoubleClick()) {
                        cancelAuthResult()
                    }
                }
            })
            .show()
    }

    private fun cancelAuthResult() {
        val param = IApi.createCancelUserGameAuthParam(mGameId)

        showLoadingDialog()
        // The callback runs once the cancel request finishes. On an exception it shows the
        // returned message and stays on this screen. Otherwise it confirms with a toast and
        // navigates to the main screen.
        mRequest.excute(param) {
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                return@excute
            }

            showToast("取消成功")

            LoginUtils.openMainActivity(this)
        }
    }


}
