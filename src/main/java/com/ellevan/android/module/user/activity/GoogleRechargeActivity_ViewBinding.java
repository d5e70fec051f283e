/*
 * Sets GoogleRechargeActivity's five view fields from a view tree, looking each one up by id, and
 * sets them back to null on unbind. The one-argument constructor searches the activity's window
 * decor view, and the other searches any root it is given. A binder unbinds once; a second unbind
 * throws.
 */
package com.ellevan.android.module.user.activity;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;

/**
 * Binds GoogleRechargeActivity's @BindView fields, as ButterKnife's generated binder would.
 */
public final class GoogleRechargeActivity_ViewBinding implements Unbinder {
  private GoogleRechargeActivity target;

  public GoogleRechargeActivity_ViewBinding(GoogleRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoogleRechargeActivity_ViewBinding(final GoogleRechargeActivity target, View source) {
    this.target = target;
    // The lookups run in this order. Each one throws when its id is missing or, for the typed
    // ones, when the id names a view of another class. The quoted field name goes into that error
    // message, and fields bound before the failure keep their views.
    target.mStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBar'");
    target.mCurrencyCoinTv = Utils.findRequiredViewAsType(source, R.id.tv_currency_coin, "field 'mCurrencyCoinTv'", TextView.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmitTv'", TextView.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
  }

  @Override
  public void unbind() {
    GoogleRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mStatusBar = null;
    target.mCurrencyCoinTv = null;
    target.mContentRv = null;
    target.mSubmitTv = null;
    target.mMultiStateLayout = null;
  }
}
