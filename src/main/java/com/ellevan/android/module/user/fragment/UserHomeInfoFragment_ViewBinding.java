/*
 * Binds four views of a user info fragment: the constructor looks up two FlowLayout tag containers
 * and two score TextViews by id under the source view and assigns them to the fragment's fields,
 * and unbind() nulls the same four fields.
 */
package com.ellevan.android.module.user.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.internal.FlowLayout;
import com.ellevan.android.R;

public final class UserHomeInfoFragment_ViewBinding implements Unbinder {
  private UserHomeInfoFragment target;

  public UserHomeInfoFragment_ViewBinding(UserHomeInfoFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class, so
    // the layout must hold all four ids with matching types.
    target.mGameTagLayout = Utils.findRequiredViewAsType(source, R.id.fl_game_tag_container, "field 'mGameTagLayout'", FlowLayout.class);
    target.mUserTagLayout = Utils.findRequiredViewAsType(source, R.id.fl_user_tag_container, "field 'mUserTagLayout'", FlowLayout.class);
    target.mNobilityScoreTv = Utils.findRequiredViewAsType(source, R.id.tv_nobility_score, "field 'mNobilityScoreTv'", TextView.class);
    target.mGlamourScoreTv = Utils.findRequiredViewAsType(source, R.id.tv_glamour_score, "field 'mGlamourScoreTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserHomeInfoFragment target = this.target;
    // Only the first unbind() succeeds; after it target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mGameTagLayout = null;
    target.mUserTagLayout = null;
    target.mNobilityScoreTv = null;
    target.mGlamourScoreTv = null;
  }
}
