package com.ellevan.android.pay

import android.content.Context
import com.ellevan.android.event.PayEventMsg
import com.ellevan.android.net.bean.pay.PayInfoBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * 微信支付: hands the server's prepay order to WeChat. The result comes back through
 * WXPayEntryActivity as PayEventMsg; when WeChat cannot be opened it is reported the same way.
 */
class WChatPayService(private val mContext: Context) {

    fun callWxPay(payInfo: PayInfoBean.WXPayInfo) {
        val api = WXAPIFactory.createWXAPI(mContext, payInfo.appid)
        api.registerApp(payInfo.appid)
        val req = PayReq().apply {
            appId = payInfo.appid
            partnerId = payInfo.partnerid
            prepayId = payInfo.prepayid
            packageValue = payInfo.packagee
            nonceStr = payInfo.noncestr
            timeStamp = payInfo.timestamp
            sign = payInfo.sign
        }
        if (!api.isWXAppInstalled || !api.sendReq(req)) {
            EventBus.getDefault().post(PayEventMsg(PayEventMsg.TYPE_PAY_COMPLETE, "无法打开微信支付"))
        }
    }
}
