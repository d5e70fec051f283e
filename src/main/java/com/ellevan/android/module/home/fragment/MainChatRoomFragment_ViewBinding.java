/*
 * Binds MainChatRoomFragment's pager, status-bar spacer, chat tab view and multi-state layout.
 * Clicks from four views (the voice-create container, the accompany link, top-bar search and
 * top-bar rank) go to the fragment's onClick. The clickable views are kept in private fields so
 * unbind can detach their listeners after nulling the fragment's fields.
 */
package com.ellevan.android.module.home.fragment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.home.widget.HomeChatListTabView;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class MainChatRoomFragment_ViewBinding implements Unbinder {
  private MainChatRoomFragment target;

  private View view7f090452;

  private View view7f09085e;

  private View view7f090909;

  private View view7f090907;

  public MainChatRoomFragment_ViewBinding(MainChatRoomFragment target, View source) {
    this.target = target;

    View view;
    // ViewPager2 is checked by class at lookup, so a layout that uses a different pager class
    // under this ID fails here with the field name in the error.
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPage'", ViewPager2.class);
    target.mStatusBarV = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBarV'");
    target.mChatNaviLayout = Utils.findRequiredViewAsType(source, R.id.chat_navi_layout, "field 'mChatNaviLayout'", HomeChatListTabView.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    // These handlers call onClick rather than onViewClick, so renaming the fragment's method means
    // changing all four call sites below.
    view = Utils.findRequiredView(source, R.id.ll_voice_create_container, "method 'onClick'");
    view7f090452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_accompany, "method 'onClick'");
    view7f09085e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_topbar_search, "method 'onClick'");
    view7f090909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_topbar_rank, "method 'onClick'");
    view7f090907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MainChatRoomFragment target = this.target;
    // Throws on a second call, because the first call already set target to null; each binder can
    // be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPage = null;
    target.mStatusBarV = null;
    target.mChatNaviLayout = null;
    target.mMultiStateLayout = null;

    // Each listener view is detached before being dropped, so no anonymous listener keeps a
    // reference to the fragment through a view.
    view7f090452.setOnClickListener(null);
    view7f090452 = null;
    view7f09085e.setOnClickListener(null);
    view7f09085e = null;
    view7f090909.setOnClickListener(null);
    view7f090909 = null;
    view7f090907.setOnClickListener(null);
    view7f090907 = null;
  }
}
