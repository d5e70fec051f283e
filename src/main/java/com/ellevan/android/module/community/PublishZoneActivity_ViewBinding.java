/*
 * Binds five content views of PublishZoneActivity and routes clicks on the at-friend and location
 * label rows to the activity's onViewClick. Each clickable view is also kept in a private field,
 * so unbind can detach its listener after nulling the activity's fields. Every listener set in the
 * constructor has a matching removal in unbind.
 */
package com.ellevan.android.module.community;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.common.wiidget.GallerySelectView;

public final class PublishZoneActivity_ViewBinding implements Unbinder {
  private PublishZoneActivity target;

  /**
   * Holds the at-friend label row only so unbind can remove its click listener from that same
   * instance.
   */
  private View view7f0903b9;

  private View view7f0903fc;

  public PublishZoneActivity_ViewBinding(PublishZoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishZoneActivity_ViewBinding(final PublishZoneActivity target, View source) {
    this.target = target;

    View view;
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentEt'", EditText.class);
    target.mGalleryView = Utils.findRequiredViewAsType(source, R.id.v_gallery, "field 'mGalleryView'", GallerySelectView.class);
    target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mLocationTv'", TextView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmitTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_at_friend_label, "method 'onViewClick'");
    view7f0903b9 = view;
    // The debouncing listener drops a click that arrives while another debounced click is still
    // pending on the main thread, so a double tap does not call onViewClick twice. The clicked
    // view is passed through so onViewClick can tell the two rows apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_location_label, "method 'onViewClick'");
    view7f0903fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PublishZoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mContentEt = null;
    target.mGalleryView = null;
    target.mLocationTv = null;
    target.mSubmitTv = null;

    // Listeners are cleared before the references are dropped; otherwise the anonymous listeners,
    // which capture the activity, would stay attached to the views after unbind.
    view7f0903b9.setOnClickListener(null);
    view7f0903b9 = null;
    view7f0903fc.setOnClickListener(null);
    view7f0903fc = null;
  }
}
