/*
 * Binds four views of MainMessageFragment as plain Views: the status-bar spacer, the message
 * notify container and the open and close notify views. All four are nulled on unbind.
 */
package com.ellevan.android.module.home.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class MainMessageFragment_ViewBinding implements Unbinder {
  private MainMessageFragment target;

  public MainMessageFragment_ViewBinding(MainMessageFragment target, View source) {
    this.target = target;

    target.mStatusBarV = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBarV'");
    target.mMsgNotifyContainer = Utils.findRequiredView(source, R.id.ll_message_notify_container, "field 'mMsgNotifyContainer'");
    // No click listeners are set on the open and close notify views here, so unbind has no
    // listeners to detach, and any click handling on them is set elsewhere.
    target.mOpenNotifyTv = Utils.findRequiredView(source, R.id.tv_open_notify, "field 'mOpenNotifyTv'");
    target.mCloseNotifyTv = Utils.findRequiredView(source, R.id.tv_close_notify, "field 'mCloseNotifyTv'");
  }

  @Override
  public void unbind() {
    MainMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBarV = null;
    target.mMsgNotifyContainer = null;
    target.mOpenNotifyTv = null;
    target.mCloseNotifyTv = null;
  }
}
