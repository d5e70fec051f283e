/*
 * Finds five views of ReportActivity by id (a LinearLayout, an EditText, two TextViews and a
 * GallerySelectView) and stores them in its fields. unbind sets them back to null, and it may do
 * so only once.
 */
package com.ellevan.android.module.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ellevan.android.module.common.wiidget.GallerySelectView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;

/**
 * Binds ReportActivity's @BindView fields, as ButterKnife's generated binder would.
 */
public final class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * Without a given root, the window's decor view is searched.
   */
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;
    target.mReportListContainer = Utils.findRequiredViewAsType(source, R.id.ll_report_type_container, "field 'mReportListContainer'", LinearLayout.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentEt'", EditText.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTv'", TextView.class);
    // GallerySelectView is the app's own widget, and the typed lookup fails if the layout puts
    // anything else under this id.
    target.mGalleryView = Utils.findRequiredViewAsType(source, R.id.v_sellect_gallery, "field 'mGalleryView'", GallerySelectView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmitTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mReportListContainer = null;
    target.mContentEt = null;
    target.mCountTv = null;
    target.mGalleryView = null;
    target.mSubmitTv = null;
  }
}
