/*
 * Looks up the splash screen's views under a root view and stores them in SplashActivity's fields.
 * Clicks on the skip view and on the agree, reject and close views of the two agreement steps all
 * go to the activity's single onClick method. The constructor does every lookup and attaches every
 * listener at once. unbind later clears the activity's fields and detaches each listener it
 * attached, so the two calls must run in that order and unbind only once.
 */
package com.ellevan.android.module.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class SplashActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields get filled. unbind sets it to null, which is how a second unbind
     * is detected.
     */
    private SplashActivity target;

    /**
     * The six clickable views are held here because the agree, reject and close views have no
     * activity field, and unbind still needs them to remove listeners.
     */
    private View skipClickView;
    private View step01AgreeView;
    private View step02AgreeView;
    private View step01RejectView;
    private View step02RejectView;
    private View step02CloseView;

    /**
     * Uses the window's decor view as the lookup root, so each id must exist somewhere in the
     * activity's window.
     */
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming the quoted description if the id is
        // absent, so a layout without v_skip fails here rather than later with a null.
        view = Utils.findRequiredView(source, R.id.v_skip, "field 'mSkipView' and method 'onClick'");
        target.mSkipView = view;
        skipClickView = view;
        // All six listeners share target.onClick, which must tell the views apart by the clicked
        // view's id. The debouncing listener drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The AsType lookup also casts, so a view of the wrong class throws instead of being
        // returned.
        target.mSkipTickTv = Utils.findRequiredViewAsType(source, R.id.tv_skip_tick, "field 'mSkipTickTv'", TextView.class);
        target.mSplashBannerIv = Utils.findRequiredViewAsType(source, R.id.iv_splash_banner, "field 'mSplashBannerIv'", ImageView.class);
        target.mStep01ContentTv = Utils.findRequiredViewAsType(source, R.id.tv_step01_content, "field 'mStep01ContentTv'", TextView.class);
        target.mStep02ContentTv = Utils.findRequiredViewAsType(source, R.id.tv_step02_content, "field 'mStep02ContentTv'", TextView.class);
        target.mAgreementContainer = Utils.findRequiredView(source, R.id.fl_agreement_container, "field 'mAgreementContainer'");
        target.mAgreementStep01Container = Utils.findRequiredView(source, R.id.ll_agreement_step01_container, "field 'mAgreementStep01Container'");
        target.mAgreementStep02Container = Utils.findRequiredView(source, R.id.ll_agreement_step02_container, "field 'mAgreementStep02Container'");
        // This view is only given a listener; the activity gets no field for it.
        view = Utils.findRequiredView(source, R.id.tv_step01_agress, "method 'onClick'");
        step01AgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_step02_agress, "method 'onClick'");
        step02AgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_step01_reject, "method 'onClick'");
        step01RejectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_step02_reject, "method 'onClick'");
        step02RejectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_step02_close, "method 'onClick'");
        step02CloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // Clearing target first marks the binding as done, so a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSkipView = null;
        target.mSkipTickTv = null;
        target.mSplashBannerIv = null;
        target.mStep01ContentTv = null;
        target.mStep02ContentTv = null;
        target.mAgreementContainer = null;
        target.mAgreementStep01Container = null;
        target.mAgreementStep02Container = null;

        // Listeners are detached through this object's own references. After unbind, taps on these
        // views no longer reach target.onClick.
        skipClickView.setOnClickListener(null);
        skipClickView = null;
        step01AgreeView.setOnClickListener(null);
        step01AgreeView = null;
        step02AgreeView.setOnClickListener(null);
        step02AgreeView = null;
        step01RejectView.setOnClickListener(null);
        step01RejectView = null;
        step02RejectView.setOnClickListener(null);
        step02RejectView = null;
        step02CloseView.setOnClickListener(null);
        step02CloseView = null;
    }
}
