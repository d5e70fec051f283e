/*
 * Binds a VoiceRoomIdentityActivity to its layout by finding eight required views under a root
 * view and storing them in the activity's fields; unbind() sets those same fields back to null. No
 * click listeners are attached, so there is nothing else to release.
 */
package com.ellevan.android.module.voiceroom.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.sydato.uikit.widget.topbar.PUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class VoiceRoomIdentityActivity_ViewBinding implements Unbinder {
  private VoiceRoomIdentityActivity target;

  /**
   * Searches from the window's decor view, so it must run after the content view is set.
   */
  public VoiceRoomIdentityActivity_ViewBinding(VoiceRoomIdentityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any id missing from source, or a view of the wrong type, makes that lookup throw
   * IllegalStateException, leaving the later fields unassigned.
   */
  public VoiceRoomIdentityActivity_ViewBinding(VoiceRoomIdentityActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", PUITopBar.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistate_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mSelectedTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_title, "field 'mSelectedTitleTv'", TextView.class);
    target.mSelectedContainer = Utils.findRequiredView(source, R.id.ll_top_selected_container, "field 'mSelectedContainer'");
    target.mTopSelectedRv = Utils.findRequiredViewAsType(source, R.id.rv_top_selected, "field 'mTopSelectedRv'", RecyclerView.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'mSearchEt'", EditText.class);
  }

  @Override
  public void unbind() {
    VoiceRoomIdentityActivity target = this.target;
    // A second unbind finds target null and throws, because the first call cleared it before
    // nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mMultiStateLayout = null;
    target.mRefreshLayout = null;
    target.mSelectedTitleTv = null;
    target.mSelectedContainer = null;
    target.mTopSelectedRv = null;
    target.mContentRv = null;
    target.mSearchEt = null;
  }
}
