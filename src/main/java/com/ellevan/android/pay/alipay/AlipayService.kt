package com.ellevan.android.pay.alipay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.ellevan.android.event.PayEventMsg
import org.greenrobot.eventbus.EventBus

/**
 * 支付宝支付: the SDK call blocks, so it runs on its own thread. The outcome is posted as
 * PayEventMsg like the WeChat result: resultStatus 9000 is paid, 6001 cancelled, anything else
 * failed.
 */
class AlipayService(private val mActivity: Activity) {

    fun payV2(orderInfo: String) {
        Thread {
            val result = PayTask(mActivity).payV2(orderInfo, true)
            val msg = when (result["resultStatus"]) {
                "9000" -> "支付成功"
                "6001" -> "支付已取消"
                else -> "支付失败"
            }
            // Posted from the main thread, where the screens handle their events.
            mActivity.runOnUiThread {
                EventBus.getDefault().post(PayEventMsg(PayEventMsg.TYPE_PAY_COMPLETE, msg))
            }
        }.start()
    }
}
