/*
 * Waiting screen for a one-tap team-up dispatch. After the event bus is registered, a
 * DispatchOrderMsg of type 2 opens the player-selection screen and closes this one. The cancel
 * button asks for confirmation first, then sends a cancel request. On success it stops the
 * DispatchOrderManager check and finishes; on failure it only shows a toast and stays open.
 */
package com.ellevan.android.module.accompany

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.ellevan.android.R
import com.ellevan.android.event.DispatchOrderMsg
import com.ellevan.android.manager.DispatchOrderManager
import com.ellevan.android.net.api.AccompanyApi
import com.ellevan.base.ui.core.IKBaseActivity
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction
import org.greenrobot.eventbus.Subscribe

class GameDispatchActivity : IKBaseActivity() {

    @BindView(R.id.v_status_bar)
    lateinit var mStatusBar: View

    @BindView(R.id.tv_time_count_down)
    lateinit var mTimerDownTv: TextView

    companion object {
        fun getIntent(context: Context) = Intent(context, GameDispatchActivity::class.java)
    }

    override fun attachLayoutRes() = R.layout.activity_game_dispatch_loading_layout

    override fun initView() {
        // Registration is what lets onDispatchEvent receive messages while this screen is open.
        registerEventBus()
        transparentStatusBar(mStatusBar)
    }

    @OnClick(R.id.tv_cancel)
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                PUIDialog.MessageDialogBuilder(this)
                    .setMessage("是否退出一键组队")
                    .addNegativeAction("取消")
                    .addPositionAction("确定", object : PUIDialogAction.ActionListener {
                        override fun onClick(dialog: PUIDialog, index: Int) {
                            requestCancel()
                        }

                    })
                    .show()
            }
        }
    }

    private fun requestCancel() {
        val param = AccompanyApi.createCancelDispatchOrderParam()
        // On failure the screen and the manager's dispatch check both stay active, so the user can
        // retry.
        mRequest.excute(param) { response ->
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }
            showToast("取消成功")
            // The dispatch check is stopped before finishing, so no later match event opens the
            // selection screen.
            DispatchOrderManager.getInstance().stopCheckDispatchRecive()
            finish()
        }
    }

    @Subscribe
    fun onDispatchEvent(msg: DispatchOrderMsg) {
        // type 2: a player has been matched for the dispatched order
        if (msg.type == 2) {
            // Any other type is ignored, and this screen keeps waiting.
            startActivity(SelectDispatchPlayerActivity.getIntent(this))
            finish()
        }
    }
}
