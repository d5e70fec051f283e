/*
 * Receives WeChat SDK results and republishes payment, login-authorisation and share outcomes as
 * EventBus messages. handleIntent in onCreate passes the launching intent to onResp, which
 * branches on the kind of response. Payment results post a PayEventMsg and close at once. An
 * authorisation code goes through an access-token request and, if no unionid comes back, a
 * user-info request, ending in onLoginAuthComplete. Share results go to onShareComplete. While the
 * network calls run the activity stays open, and it finishes only after posting the final event.
 */
package com.ellevan.android.wxapi

import android.app.Activity
import android.os.Bundle
import com.google.gson.Gson
import com.ellevan.android.event.PayEventMsg
import com.ellevan.android.event.WXEventMsg
import com.ellevan.android.net.bean.wx.WXAccessTokenBean
import com.ellevan.android.net.bean.wx.WXOperateResult
import com.ellevan.android.net.bean.wx.WXUserInfoBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * 微信关联类
 *
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Created on first use, which happens only in the token and user-info callbacks.
     */
    private val mGson: Gson by lazy { Gson() }

    // 生成 IWXAPI 实例
    private val mWXApi: IWXAPI by lazy {
        // The same app id is also embedded in the token request URL below.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 处理微信回调结果
        mWXApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Type 5 is handled as payment. Three error codes map to PayEventMsg texts, other codes
        // post nothing, and every payment response finishes the activity.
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
        } else if (resp is SendAuth.Resp) {
            // 授权回调
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The one-time code is exchanged for a token; finishing waits until that request
                // chain ends.
                val code = resp.code
                requestWXAccessToken(code)
            } else {
                // A denied or cancelled authorisation is reported as a failed login right away.
                onLoginAuthComplete(null)
            }
        } else if (resp is SendMessageToWX.Resp) {
            // 分享回调
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                onShareComplete(true)
            } else {
                onShareComplete(false)
            }
        } else {
            // 其他回调
            finish()
        }
    }

    /**
     * A transport error, unparsable JSON or missing fields all end in onLoginAuthComplete(null),
     * so each path ends in one onLoginAuthComplete call.
     */
    private fun requestWXAccessToken(code: String) {
        val url =
                "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=$code&grant_type=authorization_code"
        OkGo.get<String>(url).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val jsonString: String? = response?.body()
                // Parse errors are caught and give null, which the checks below treat as a failed
                // login.
                val tokenBean: WXAccessTokenBean? = try {
                    mGson.fromJson(jsonString, WXAccessTokenBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                val unionId = tokenBean?.unionid
                if (unionId.isNullOrBlank()) {
                    // 失败，靠接口返回的数据判断，获取不到 unionId 再请求个人信息
                    val accessToken = tokenBean?.accessToken
                    // Without an access token the user-info request cannot be made, so the login
                    // fails here.
                    if (accessToken.isNullOrBlank()) {
                        onLoginAuthComplete(null)
                    } else {
                        requestWXUserInfo(accessToken, tokenBean?.openid)
                    }
                } else {
                    // 获取到 unionId
                    onLoginAuthComplete(unionId)
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                onLoginAuthComplete(null)
            }
        })
    }

    private fun requestWXUserInfo(accessToken: String, openId: String?) {
        val url = "https://api.weixin.qq.com/sns/userinfo?access_token=$accessToken&openid=$openId"
        OkGo.get<String>(url).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val jsonString: String? = response?.body()
                val userInfo: WXUserInfoBean? = try {
                    mGson.fromJson(jsonString, WXUserInfoBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // Only a non-blank unionid counts as success; no other user-info field is used.
                val unionId = userInfo?.unionid
                if (unionId.isNullOrBlank()) {
                    onLoginAuthComplete(null)
                } else {
                    onLoginAuthComplete(unionId)
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                onLoginAuthComplete(null)
            }
        })
    }

    /**
     * Both outcomes use event code 2 and finish the activity; only a successful result carries the
     * unionid.
     */
    private fun onLoginAuthComplete(unionId: String?) {
        val eventMsg: WXEventMsg
        if (unionId.isNullOrBlank()) {
            eventMsg = WXEventMsg(2)
            eventMsg.data = WXOperateResult(false, "授权失败")
        } else {
            eventMsg = WXEventMsg(2)
            eventMsg.data = WXOperateResult(true, "授权成功").apply {
                this.unionid = unionId
            }
        }
        EventBus.getDefault().post(eventMsg)
        finish()
    }

    private fun onShareComplete(isSuccess: Boolean) {
        // Share results use event code 1, which keeps them apart from login events on the same
        // WXEventMsg type.
        val eventMsg = WXEventMsg(1)
        eventMsg.data = WXOperateResult(isSuccess, if (isSuccess) "分享成功" else "分享失败")
        EventBus.getDefault().post(eventMsg)
        finish()
    }

}
