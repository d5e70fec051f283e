// Stand-in for Tencent TUIKit tuichat, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class ChatMessageBuilder {
    public static TUIMessageBean buildTextMessage(String text) {
        return parseMessage(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /** data is the custom JSON; its businessID picks the bean (TUIChatService). */
    public static TUIMessageBean buildCustomMessage(String data, String description, byte[] extension) {
        return parseMessage(V2TIMManager.getMessageManager()
                .createCustomMessage(data.getBytes(StandardCharsets.UTF_8), description, extension));
    }

    /** The bean of a message: the registered one for a custom message's businessID, else a text bean. */
    public static TUIMessageBean parseMessage(V2TIMMessage message) {
        Class<? extends TUIMessageBean> beanClass = null;
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            try {
                String json = new String(message.getCustomElem().getData(), StandardCharsets.UTF_8);
                beanClass = TUIChatService.getMessageBeanClass(new JSONObject(json).optString("businessID"));
            } catch (Exception e) {
                TUIChatLog.e("ChatMessageBuilder", "not a custom JSON message: " + e);
            }
        }
        TUIMessageBean bean;
        try {
            bean = beanClass != null ? beanClass.getDeclaredConstructor().newInstance() : new TextMessageBean();
        } catch (ReflectiveOperationException e) {
            bean = new TextMessageBean();
        }
        bean.setV2TIMMessage(message);
        bean.onProcessMessage(message);
        return bean;
    }
}
