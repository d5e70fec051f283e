// Stand-in for Tencent TUIKit tuichat, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The registry of custom message types: a custom message whose JSON names a registered businessID
 * becomes that bean and is shown by that holder; any other becomes a text bean.
 */
public class TUIChatService {
    private static final List<String> BUSINESS_IDS = new ArrayList<>();
    private static final List<Class<? extends TUIMessageBean>> BEANS = new ArrayList<>();
    private static final List<Class<? extends MessageContentHolder>> HOLDERS = new ArrayList<>();

    public static Context getAppContext() {
        return TUILogin.getAppContext();
    }

    /** A second registration of the same businessID replaces the first. */
    public static void registerCustomMessage(String businessID, Class<? extends TUIMessageBean> beanClass,
                                             Class<? extends MessageContentHolder> holderClass) {
        int i = BUSINESS_IDS.indexOf(businessID);
        if (i >= 0) {
            BEANS.set(i, beanClass);
            HOLDERS.set(i, holderClass);
        } else {
            BUSINESS_IDS.add(businessID);
            BEANS.add(beanClass);
            HOLDERS.add(holderClass);
        }
    }

    /** The bean registered for businessID, or null. */
    public static Class<? extends TUIMessageBean> getMessageBeanClass(String businessID) {
        int i = BUSINESS_IDS.indexOf(businessID);
        return i < 0 ? null : BEANS.get(i);
    }

    /** The message list's view type of a bean: 0 for text, else 1 + its registration's index. */
    public static int getViewType(TUIMessageBean bean) {
        return BEANS.indexOf(bean.getClass()) + 1;
    }

    /** The holder of a view type other than 0. */
    public static Class<? extends MessageContentHolder> getHolderClass(int viewType) {
        return HOLDERS.get(viewType - 1);
    }
}
