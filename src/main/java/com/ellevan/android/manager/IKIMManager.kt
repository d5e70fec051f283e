/*
 * Wraps the Tencent IM chat kit for the app: it registers two custom message types, logs in and
 * out, sends JSON custom messages to one user and opens chat screens. The single instance is also
 * the SDK's simple message listener. It is added after a successful login and removed on logout,
 * and in between it turns incoming order messages into EventBus events. Order messages go out
 * through sendOrderCustomImMsg, which serializes them with Gson and hands them to sendCustomMsg.
 * After login the stored FCM token is passed to the offline push manager.
 */
package com.ellevan.android.manager

import android.content.Context
import com.ellevan.android.EllevanApplication
import com.ellevan.android.constants.Constants
import com.ellevan.android.event.order.OrderTypeIMEventMsg
import com.ellevan.android.module.im.chat.ElleVanChatActivity
import com.ellevan.android.module.im.chat.ElleVanChatFragment
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.android.utils.GsonHelper
import com.ellevan.base.utils.IKToast
import com.ellevan.libnet.constant.IKRequestConfig
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserInfo
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.IKOrderMessage
import com.tencent.qcloud.tuikit.tuichat.bean.message.IKGiftMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.IKOrderMessageBean
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.IKGiftMessageHolder
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.IKOrderMessageHolder
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The private constructor keeps one instance, and extending V2TIMSimpleMsgListener lets that
 * instance receive C2C custom messages once doLoginIm registers it.
 */
class IKIMManager private constructor() : V2TIMSimpleMsgListener() {

    companion object {
        /**
         * Kotlin lazy uses synchronized initialization by default, so concurrent first calls still
         * get the same object.
         */
        val instance by lazy {
            IKIMManager()
        }

        /** Same as instance (both forms are called). */
        @JvmName("instanceOf")
        fun getInstance(): IKIMManager = instance
    }

    /**
     * Maps an order ID, as a string, to the wall-clock millis of the last successful send with
     * orderStatus "102". Only sendOrderCustomImMsg reads and writes it, and it is never cleared,
     * so entries last as long as the process.
     */
    private val mWarnOrderMsgCache = HashMap<String, Long>()

    /**
     * Assigned from outside; onUpdateFCMToken does nothing while it is null, so a token set after
     * login only takes effect when onUpdateFCMToken runs again.
     */
    var fcmToken: String? = null

    /**
     * 注册自定义消息类型: the businessID of a custom message picks its bean and its chat holder.
     * Called once when the app starts.
     */
    fun registerCustomMessages() {
        // These businessID strings, spelled as they stand, must match what onRecvC2CCustomMessage
        // compares against for incoming order messages.
        TUIChatService.registerCustomMessage("TUIOrderInfoCellBussinessID", IKOrderMessageBean::class.java, IKOrderMessageHolder::class.java)
        TUIChatService.registerCustomMessage("TUIGiftCellBussinessID", IKGiftMessageBean::class.java, IKGiftMessageHolder::class.java)
    }

    /**
     * Allows one successful send per order ID per 60 s when orderStatus is "102". Example: a
     * success at t = 0 records 0; a call at t = 30 s sees 30000 < 60000, shows a toast and stops;
     * a call at t = 61 s goes through. A failed send records nothing, so it can be retried at
     * once. The EventBus post runs as soon as the send starts, not when its result arrives, so it
     * fires even when the send fails.
     */
    fun sendOrderCustomImMsg(
        uId: String,
        orderMsg: IKOrderMessage,
        callback: ((Boolean) -> Unit)? = null
    ) {
        if (orderMsg.orderStatus == "102") {
            // For status "102" orderID must be non-null, since the !! here and in the callback
            // throws otherwise. A missing entry reads as 0, which always passes the time check.
            val time = mWarnOrderMsgCache[orderMsg.orderID!!.toString()] ?: 0L
            if (System.currentTimeMillis() - time < 1000 * 60) {
                IKToast.show("该订单已提醒过对方，请稍后再试")
                return
            }
        }
        val msg = GsonHelper.mGson.toJson(orderMsg)
        sendCustomMsg(uId, msg) {
            if (orderMsg.orderStatus == "102" && it) {
                // The stamp is set only in the success callback, so throttling starts from a
                // confirmed delivery.
                mWarnOrderMsgCache[orderMsg.orderID!!.toString()] = System.currentTimeMillis()
            }
            callback?.invoke(it)
        }
        EventBus.getDefault().post(OrderTypeIMEventMsg(0, orderMsg))
    }

    /**
     * Reuses the presenter of the open chat fragment when it targets the same uId, otherwise
     * builds a fresh C2CChatPresenter that knows only the user ID. The outcome is reported as true
     * from onSuccess and false from onError; without a callback it is dropped.
     */
    fun sendCustomMsg(
        uId: String,
        jsonBody: String,
        callback: ((Boolean) -> Unit)? = null
    ) {
        var presenter = ElleVanChatFragment.mCurrentC2CChatPresenter
            ?.takeIf {
                it.chatInfo.id == uId
            }
        if (presenter == null) {
            presenter = C2CChatPresenter()
            presenter.chatInfo = ChatInfo().apply {
                id = uId
            }
        }
        presenter.sendMessage(
            ChatMessageBuilder.buildCustomMessage(jsonBody, "", null),
            false,
            object : IUIKitCallback<TUIMessageBean>() {
                override fun onSuccess(data: TUIMessageBean?) {
                    super.onSuccess(data)
                    callback?.invoke(true)
                }

                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                    super.onError(module, errCode, errMsg)
                    callback?.invoke(false)
                }
            }
        )
    }

    fun openEllevanServiceChatActivity(context: Context?) {
        // A null service ID becomes "", which openImChatActivity rejects with its
        // user-does-not-exist toast.
        val customServiceQq = ConfigModel.initData.custom_service_qq
        openImChatActivity(context, customServiceQq ?: "")
    }

    /**
     * 打开聊天界面
     */
    fun openImChatActivity(context: Context?, uId: String?) {
        // 不处理的情况有：聊天对象为空、聊天对象为自己
        if (uId.isNullOrBlank()) {
            IKToast.show("用户不存在")
            return
        }
        // This compares with the cached user's ID; with nobody logged in mSelfUserId is null and
        // never equals a non-blank uId.
        if (uId == IKUserManager.getInstant().mSelfUserId) {
            IKToast.show("不能和自己聊天")
            return
        }
        // A null context ends the call here with no toast.
        context?.startActivity(ElleVanChatActivity.getIntent(context, uId))
    }

    /**
     * Blank credentials return silently. Only a successful login registers this instance as
     * listener and pushes the FCM token, so incoming order events and offline push depend on it; a
     * failure only shows a toast.
     */
    fun doLoginIm(userId: String?, userSign: String?) {
        // 登录腾讯IM
        if (userId.isNullOrBlank() || userSign.isNullOrBlank()) {
            return
        }
        TUILogin.login(
            EllevanApplication.instance.applicationContext,
            Constants.TIM_APP_ID, userId, userSign,
            object : TUICallback() {
                override fun onSuccess() {
                    V2TIMManager.getInstance().addSimpleMsgListener(this@IKIMManager)
                    onUpdateFCMToken()
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    IKToast.show("IM登录失败")
                }
            }
        )
    }

    /**
     * 更新FCM通道推送的tkoen
     */
    fun onUpdateFCMToken() {
        val token = fcmToken ?: return
        // Picks one of two fixed IDs by IKRequestConfig's debug flag; the Int is widened to Long
        // for V2TIMOfflinePushConfig.
        val authoriTyId = if (IKRequestConfig.instance.isDebugType) {
            33875
        } else {
            33874
        }

        val config = V2TIMOfflinePushConfig(
            authoriTyId.toLong(), token
        )
        V2TIMManager.getOfflinePushManager()
            .setOfflinePushConfig(config, object : V2TIMCallback {
                override fun onError(code: Int, desc: String) {}
                override fun onSuccess() {}
            })
    }

    fun doUserLogout() {
        // The listener is removed before the logout request starts, and logout results are
        // ignored.
        V2TIMManager.getInstance().removeSimpleMsgListener(this)
        TUILogin.logout(object : TUICallback() {
            override fun onSuccess() {}

            override fun onError(errorCode: Int, errorMessage: String) {}

        })
    }

    /**
     * Decodes the payload as UTF-8 JSON and reads businessID. Only order messages are parsed into
     * IKOrderMessage and posted as OrderTypeIMEventMsg(0, …), the same event sendOrderCustomImMsg
     * posts, so subscribers see both directions. Other types, malformed JSON or a missing
     * businessID end silently in the catch.
     */
    override fun onRecvC2CCustomMessage(
        msgID: String?,
        sender: V2TIMUserInfo?,
        customData: ByteArray?
    ) {
        super.onRecvC2CCustomMessage(msgID, sender, customData)
        customData ?: return
        val customStr = String(customData, Charsets.UTF_8)
        try {
            val type = JSONObject(customStr).getString("businessID")
            if (type == "TUIOrderInfoCellBussinessID") {
                val message = GsonHelper.mGson.fromJson(customStr, IKOrderMessage::class.java)
                EventBus.getDefault().post(OrderTypeIMEventMsg(0, message))
            }
        } catch (_: Exception) {
        }
    }
}
