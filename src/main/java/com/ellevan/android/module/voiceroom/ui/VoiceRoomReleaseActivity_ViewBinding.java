/*
 * Binds a VoiceRoomReleaseActivity to its layout by finding four required views and storing them
 * in the activity's fields; unbind() nulls those fields and can run only once. No listeners are
 * attached.
 */
package com.ellevan.android.module.voiceroom.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.sydato.uikit.widget.topbar.PUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class VoiceRoomReleaseActivity_ViewBinding implements Unbinder {
  private VoiceRoomReleaseActivity target;

  /**
   * Looks up views under the window's decor view, which holds them only once the content view is
   * set.
   */
  public VoiceRoomReleaseActivity_ViewBinding(VoiceRoomReleaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoiceRoomReleaseActivity_ViewBinding(VoiceRoomReleaseActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", PUITopBar.class);
    // Looked up by R.id.multistates_layout, not the multistate_layout id used by the other screens
    // here, so the layout must declare that exact id or this lookup throws.
    target.mMulitiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMulitiStateLayout'", PUIMultiStatesLayout.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    VoiceRoomReleaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mMulitiStateLayout = null;
    target.mContentRv = null;
    target.mRefreshLayout = null;
  }
}
