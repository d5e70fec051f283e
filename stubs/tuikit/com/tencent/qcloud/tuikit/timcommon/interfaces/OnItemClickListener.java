// Stand-in for Tencent TUIKit timcommon, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.timcommon.interfaces;

import android.view.View;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

/** Taps on a chat's messages; onPlayOrderItemClick is a tap on an order card. */
public interface OnItemClickListener {
    default void onUserIconClick(View view, int position, TUIMessageBean messageBean) {}

    default void onPlayOrderItemClick(View view, TUIMessageBean messageBean) {}
}
