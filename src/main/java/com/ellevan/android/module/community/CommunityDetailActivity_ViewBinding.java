/*
 * Looks up four views of CommunityDetailActivity by resource ID, stores them in the activity's
 * fields and nulls them again on unbind. The constructor must run after the activity's layout is
 * set, because each lookup is required and fails if the ID is absent or the view has another type.
 */
package com.ellevan.android.module.community;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.community.widget.SendGiftAnimViewe;
import com.sydato.uikit.widget.topbar.PUITopBar;

public final class CommunityDetailActivity_ViewBinding implements Unbinder {
  private CommunityDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so IDs anywhere in the activity's window are
   * found.
   */
  public CommunityDetailActivity_ViewBinding(CommunityDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommunityDetailActivity_ViewBinding(CommunityDetailActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", PUITopBar.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    target.mCommentEt = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mCommentEt'", EditText.class);
    target.mSendGiftAnimView = Utils.findRequiredViewAsType(source, R.id.v_send_gift_anim, "field 'mSendGiftAnimView'", SendGiftAnimViewe.class);
  }

  @Override
  public void unbind() {
    CommunityDetailActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mContentRv = null;
    target.mCommentEt = null;
    target.mSendGiftAnimView = null;
  }
}
