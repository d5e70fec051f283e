/*
 * Binds GamePlayClassifyActivity's top bar, three tab text-and-icon pairs and its list area, which
 * is a multi-state layout, a refresh layout and a RecyclerView. Clicks on three label containers
 * go to the activity's onClick. The constructor finds each view once and throws if any id is
 * absent or of the wrong class. Only the three clickable containers are held here, because they
 * have no activity fields. unbind nulls all eleven activity fields, detaches the three listeners
 * and rejects a repeated call.
 */
package com.ellevan.android.module.accompany;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.sydato.uikit.widget.topbar.PUITopBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public final class GamePlayClassifyActivity_ViewBinding implements Unbinder {
  private GamePlayClassifyActivity target;

  private View view845;

  private View view854;

  private View view847;

  /**
   * Uses the decor view as the lookup root, so the content view must already be set.
   */
  public GamePlayClassifyActivity_ViewBinding(GamePlayClassifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GamePlayClassifyActivity_ViewBinding(final GamePlayClassifyActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", PUITopBar.class);
    // mTopContainer is bound as a plain View with no class check; every other field here is
    // checked against its class.
    target.mTopContainer = Utils.findRequiredView(source, R.id.ll_top_container, "field 'mTopContainer'");
    target.mTabRecommendTv = Utils.findRequiredViewAsType(source, R.id.tv_tab_recommend, "field 'mTabRecommendTv'", TextView.class);
    target.mTabRecommendIv = Utils.findRequiredViewAsType(source, R.id.iv_tab_recommend, "field 'mTabRecommendIv'", ImageView.class);
    target.mTabSexTv = Utils.findRequiredViewAsType(source, R.id.tv_tab_sex, "field 'mTabSexTv'", TextView.class);
    target.mTabSexIv = Utils.findRequiredViewAsType(source, R.id.iv_tab_sex, "field 'mTabSexIv'", ImageView.class);
    target.mTabOtherTv = Utils.findRequiredViewAsType(source, R.id.tv_tab_other, "field 'mTabOtherTv'", TextView.class);
    target.mTabOtherIv = Utils.findRequiredViewAsType(source, R.id.iv_tab_other, "field 'mTabOtherIv'", ImageView.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    // The three labels share onClick and differ only by p0, the clicked view, whose id the
    // activity can compare.
    view = Utils.findRequiredView(source, R.id.ll_recommend_label, "method 'onClick'");
    view845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex_label, "method 'onClick'");
    view854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other_label, "method 'onClick'");
    view847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GamePlayClassifyActivity target = this.target;
    // Throws on a second call because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTopContainer = null;
    target.mTabRecommendTv = null;
    target.mTabRecommendIv = null;
    target.mTabSexTv = null;
    target.mTabSexIv = null;
    target.mTabOtherTv = null;
    target.mTabOtherIv = null;
    target.mMultiStateLayout = null;
    target.mRefreshLayout = null;
    target.mContentRv = null;

    // Each listener is removed before its reference is dropped. Nulling the field alone would
    // leave the listener, and the activity it captures, attached to the view.
    view845.setOnClickListener(null);
    view845 = null;
    view854.setOnClickListener(null);
    view854 = null;
    view847.setOnClickListener(null);
    view847 = null;
  }
}
