/*
 * Binds the views of a CreateDispatchActivity layout into the activity's fields and sends clicks
 * on six views to its single onClick method. The constructor looks up every view under a root
 * view. It keeps each clickable view in a private field so that its listener can be removed later.
 * unbind reverses all of this and may run only once; a second call throws.
 */
package com.ellevan.android.module.accompany;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.accompany.widget.RotationAnimView;
import com.ellevan.base.ui.widget.IKCheckBox;
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView;

public final class CreateDispatchActivity_ViewBinding implements Unbinder {
  private CreateDispatchActivity target;

  private View view899;

  private View view906;

  private View view905;

  private View view903;

  private View view897;

  private View view896;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; otherwise the required views are absent and the lookup throws.
   */
  public CreateDispatchActivity_ViewBinding(CreateDispatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every anonymous click listener captures it. The quoted strings name
   * the field or method in the exception that Utils throws when an id is missing or a view has the
   * wrong class.
   */
  public CreateDispatchActivity_ViewBinding(final CreateDispatchActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view, which is then copied into a private
    // field and given its listener.
    View view;
    // Bound as a plain View, so no class check is made, unlike the typed lookups that follow.
    target.mStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBar'");
    target.mRotationAnimView = Utils.findRequiredViewAsType(source, R.id.v_rotation_anim, "field 'mRotationAnimView'", RotationAnimView.class);
    target.mGameTitleRv = Utils.findRequiredViewAsType(source, R.id.rv_game_title, "field 'mGameTitleRv'", RecyclerView.class);
    // This view is both an activity field and a click source, so it is also kept in view899. That
    // lets unbind detach its listener after the activity field has been nulled.
    view = Utils.findRequiredView(source, R.id.ll_input_operate, "field 'mGameOperateInputLl' and method 'onClick'");
    target.mGameOperateInputLl = view;
    view899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gender_all, "field 'mGenderAllTv' and method 'onClick'");
    // castView checks the already-found view against PUIRoundTextView. Looking it up untyped first
    // keeps the raw View for the listener field.
    target.mGenderAllTv = Utils.castView(view, R.id.tv_gender_all, "field 'mGenderAllTv'", PUIRoundTextView.class);
    view906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gender_male, "field 'mGenderMaleTv' and method 'onClick'");
    target.mGenderMaleTv = Utils.castView(view, R.id.tv_gender_male, "field 'mGenderMaleTv'", PUIRoundTextView.class);
    view905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gender_famale, "field 'mGenderFamaleTv' and method 'onClick'");
    target.mGenderFamaleTv = Utils.castView(view, R.id.tv_gender_famale, "field 'mGenderFamaleTv'", PUIRoundTextView.class);
    view903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRequiredAudioCb = Utils.findRequiredViewAsType(source, R.id.cb_required_audio, "field 'mRequiredAudioCb'", IKCheckBox.class);
    target.mExtDescEt = Utils.findRequiredViewAsType(source, R.id.et_ext_desc, "field 'mExtDescEt'", EditText.class);
    target.mInputOperateInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_input_operate_info, "field 'mInputOperateInfoTv'", TextView.class);
    // These last two click sources have no activity field, so the private field is the only
    // reference kept, and it serves only to detach the listener in unbind.
    view = Utils.findRequiredView(source, R.id.iv_game_more, "method 'onClick'");
    view897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target and then nulls this.target before clearing anything, so a repeated call hits
    // the null check and throws IllegalStateException.
    CreateDispatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mRotationAnimView = null;
    target.mGameTitleRv = null;
    target.mGameOperateInputLl = null;
    target.mGenderAllTv = null;
    target.mGenderMaleTv = null;
    target.mGenderFamaleTv = null;
    target.mRequiredAudioCb = null;
    target.mExtDescEt = null;
    target.mInputOperateInfoTv = null;

    // Removing each listener drops the anonymous listener that captures the activity, so these
    // views no longer keep the activity reachable; the view fields are then nulled as well.
    view899.setOnClickListener(null);
    view899 = null;
    view906.setOnClickListener(null);
    view906 = null;
    view905.setOnClickListener(null);
    view905 = null;
    view903.setOnClickListener(null);
    view903 = null;
    view897.setOnClickListener(null);
    view897 = null;
    view896.setOnClickListener(null);
    view896 = null;
  }
}
