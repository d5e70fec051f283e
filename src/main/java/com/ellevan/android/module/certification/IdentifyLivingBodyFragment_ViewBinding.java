/*
 * Binds a fragment's nation type label, its name and number inputs, and its submit view. Debounced
 * clicks on the submit view and on the nation type row are sent to the fragment's onClick. The
 * constructor throws if any required view is missing. unbind nulls the fields, detaches both
 * listeners and clears target, so a second call throws IllegalStateException.
 */
package com.ellevan.android.module.certification;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class IdentifyLivingBodyFragment_ViewBinding implements Unbinder {
  private IdentifyLivingBodyFragment target;

  private View view7f090406;

  private View view7f09083a;

  public IdentifyLivingBodyFragment_ViewBinding(final IdentifyLivingBodyFragment target,
      View source) {
    this.target = target;

    View view;
    target.mNationTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_nation_type, "field 'mNationTypeTv'", TextView.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameEt'", EditText.class);
    target.mNumberEt = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'mNumberEt'", EditText.class);
    // The single lookup serves both the mSubmitTv field and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = Utils.castView(view, R.id.tv_submit, "field 'mSubmitTv'", TextView.class);
    view7f09083a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The nation type row is clickable but is not bound to a field. Only view7f090406 keeps it for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ll_nation_type, "method 'onClick'");
    view7f090406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IdentifyLivingBodyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNationTypeTv = null;
    target.mNameEt = null;
    target.mNumberEt = null;
    target.mSubmitTv = null;

    // The listeners are removed here because unbind nulls only the target's fields, not the views.
    view7f09083a.setOnClickListener(null);
    view7f09083a = null;
    view7f090406.setOnClickListener(null);
    view7f090406 = null;
  }
}
