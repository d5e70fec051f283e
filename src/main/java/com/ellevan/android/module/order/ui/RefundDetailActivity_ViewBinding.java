/*
 * Binds fifteen views of the RefundDetailActivity layout into the activity's fields when
 * constructed and releases them in unbind. Fourteen lookups check the view's class, while the
 * reject container is bound as a plain View. unbind nulls target first, so a second call throws.
 */
package com.ellevan.android.module.order.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.sydato.uikit.widget.span.PUISpanTextView;

public final class RefundDetailActivity_ViewBinding implements Unbinder {
  private RefundDetailActivity target;

  public RefundDetailActivity_ViewBinding(RefundDetailActivity target) {
    // Searches from the window's decor view, so setContentView must have run before this, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public RefundDetailActivity_ViewBinding(RefundDetailActivity target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is absent or the view has a different class; the quoted
    // string names the field in that message.
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    // The field-to-id pairing is not one-to-one by name: mRepealTv reads tv_submit, and
    // mHasOperateTv below reads tv_has_reject. Renaming a field or an id must keep these pairings.
    target.mRepealTv = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mRepealTv'", TextView.class);
    target.mRejectTv = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'mRejectTv'", TextView.class);
    target.mAgreeTv = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'mAgreeTv'", TextView.class);
    target.mOrderNoTv = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mOrderNoTv'", TextView.class);
    target.mOrderContentTv = Utils.findRequiredViewAsType(source, R.id.tv_order_content, "field 'mOrderContentTv'", TextView.class);
    target.mOrderAmountTv = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mOrderAmountTv'", TextView.class);
    target.mRefundTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_refund_type, "field 'mRefundTypeTv'", TextView.class);
    target.mRefundCountTv = Utils.findRequiredViewAsType(source, R.id.tv_refund_count, "field 'mRefundCountTv'", TextView.class);
    target.mRefundReasonTv = Utils.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'mRefundReasonTv'", TextView.class);
    // Typed as PUISpanTextView rather than TextView, so the layout must use that widget for this
    // id or the lookup throws.
    target.mAutoTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_auto_time_title, "field 'mAutoTimeTitleTv'", PUISpanTextView.class);
    target.mAutoTimeDescTv = Utils.findRequiredViewAsType(source, R.id.tv_time_desc, "field 'mAutoTimeDescTv'", TextView.class);
    // findRequiredView does no class check, so any View with this id satisfies the field.
    target.mRejectContainer = Utils.findRequiredView(source, R.id.ll_reject_container, "field 'mRejectContainer'");
    target.mRejectReasonTv = Utils.findRequiredViewAsType(source, R.id.tv_reject_reason, "field 'mRejectReasonTv'", TextView.class);
    target.mHasOperateTv = Utils.findRequiredViewAsType(source, R.id.tv_has_reject, "field 'mHasOperateTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RefundDetailActivity target = this.target;
    // Fails on a second unbind because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared here, so the activity holds no view
    // references after unbind.
    target.mMultiStateLayout = null;
    target.mRepealTv = null;
    target.mRejectTv = null;
    target.mAgreeTv = null;
    target.mOrderNoTv = null;
    target.mOrderContentTv = null;
    target.mOrderAmountTv = null;
    target.mRefundTypeTv = null;
    target.mRefundCountTv = null;
    target.mRefundReasonTv = null;
    target.mAutoTimeTitleTv = null;
    target.mAutoTimeDescTv = null;
    target.mRejectContainer = null;
    target.mRejectReasonTv = null;
    target.mHasOperateTv = null;
  }
}
