/*
 * Shows a centred dialog with the reward from a SignResultBean. The constructor binds three views
 * from the layout, picks the icon and label from result.type, and writes the count with a plus
 * sign. Touching outside does not close it, and the confirm button dismisses it through
 * IKSafeDialogUtils.
 */
package com.ellevan.android.module.task.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.net.bean.user.SignResultBean
import com.ellevan.base.utils.IKSafeDialogUtils

class SignSuccessDialog(context: Context, val result: SignResultBean) :
    PPSimpleDialog(context, R.layout.dialog_sign_task_success_layout) {
    private val mRewardTypeIv = findViewById<ImageView>(R.id.iv_coin_type)
    private val mRewardTypeTv = findViewById<TextView>(R.id.tv_reward_type)
    private val mRewardCountTv = findViewById<TextView>(R.id.tv_reward_count)

    init {
        // Type 1 maps to the 心币 icon and label, and every other value, including unknown types,
        // falls to the 水晶 branch.
        when (result.type) {
            // 心币
            1 -> {
                mRewardTypeIv.setImageResource(R.drawable.ic_heart_coin)
                mRewardTypeTv.text = "心币"
            }

            // 水晶
            else -> {
                mRewardTypeIv.setImageResource(R.drawable.ic_drill_coin)
                mRewardTypeTv.text = "水晶"
            }
        }

        // A null number shows as "+0"; for example, number 12 gives "+12".
        mRewardCountTv.text = String.format("+" + (result.number ?: 0))

        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            IKSafeDialogUtils.dismissDialogSafely(this)
        }

        setCanceledOnTouchOutside(false)
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.CENTER
    }
}
