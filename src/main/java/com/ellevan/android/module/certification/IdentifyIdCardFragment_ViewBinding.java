/*
 * Binds a fragment's views to its fields and sends clicks on the submit view and the ID card
 * container to the fragment's onClick, through ButterKnife's Utils lookups and debounced
 * listeners. The constructor does all the binding at once and throws if a required view is missing
 * from source. unbind reverses it and can run only once. The two clickable views are kept in
 * fields so that unbind can detach their listeners.
 */
package com.ellevan.android.module.certification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class IdentifyIdCardFragment_ViewBinding implements Unbinder {
  private IdentifyIdCardFragment target;

  private View view7f09083a;

  private View view7f0905d1;

  public IdentifyIdCardFragment_ViewBinding(final IdentifyIdCardFragment target, View source) {
    this.target = target;

    View view;
    target.mIdCardIv = Utils.findRequiredViewAsType(source, R.id.iv_id_card, "field 'mIdCardIv'", ImageView.class);
    // tv_submit is looked up once and used both as the field and as the click source, so its
    // message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = Utils.castView(view, R.id.tv_submit, "field 'mSubmitTv'", TextView.class);
    view7f09083a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBaseInfoContainer = Utils.findRequiredView(source, R.id.ll_user_info_container, "field 'mBaseInfoContainer'");
    target.mShowNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mShowNameTv'", TextView.class);
    target.mShowNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mShowNumberTv'", TextView.class);
    // rl_idcard_container has no field on the fragment. It is held only in view7f0905d1 so its
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.rl_idcard_container, "method 'onClick'");
    view7f0905d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IdentifyIdCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the null check above.
    this.target = null;

    target.mIdCardIv = null;
    target.mSubmitTv = null;
    target.mBaseInfoContainer = null;
    target.mShowNameTv = null;
    target.mShowNumberTv = null;

    view7f09083a.setOnClickListener(null);
    view7f09083a = null;
    view7f0905d1.setOnClickListener(null);
    view7f0905d1 = null;
  }
}
