/*
 * Receives WeChat payment results and republishes them as PayEventMsg events on EventBus. The SDK
 * intent is handled in onCreate, and again in onNewIntent when an existing instance is reused.
 * Type 5 responses with one of three known error codes post a message, and every type 5 response
 * then finishes the activity.
 */
package com.ellevan.android.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ellevan.android.event.PayEventMsg
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private val mWXApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 处理微信回调结果
        mWXApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent keeps getIntent pointing at the latest callback rather than the
        // one that created the activity.
        setIntent(intent)
        mWXApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Responses of any other type are ignored and leave the activity open; type 5 codes
        // outside the three cases post nothing but still finish.
        if (resp != null && resp.type == 5) {
            // 微信支付回调
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    val msg = PayEventMsg(1, "支付成功")
                    EventBus.getDefault().post(msg)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    val msg = PayEventMsg(1, "支付已取消")
                    EventBus.getDefault().post(msg)
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    val msg = PayEventMsg(1, "支付失败")
                    EventBus.getDefault().post(msg)
                }
            }
            finish()
        }
    }

}
