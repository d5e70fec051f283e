/*
 * Binds the multi-state container, refresh layout and content list of ChatVoiceListFragment from
 * the root view passed in, and clears them on unbind. There is no decor-view constructor, since a
 * fragment has no window of its own to search.
 */
package com.ellevan.android.module.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ChatVoiceListFragment_ViewBinding implements Unbinder {
  private ChatVoiceListFragment target;

  public ChatVoiceListFragment_ViewBinding(ChatVoiceListFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is missing from source, naming the field in the
    // message. A layout that lacks one of these views therefore fails at bind time rather than on
    // first use.
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistate_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChatVoiceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiStateLayout = null;
    target.mRefreshLayout = null;
    target.mContentRv = null;
  }
}
