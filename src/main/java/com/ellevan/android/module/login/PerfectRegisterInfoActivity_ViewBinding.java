/*
 * Binds a PerfectRegisterInfoActivity's registration form to its views. The constructor stores
 * twelve view fields and attaches debounced click listeners to seven views, six of which are also
 * stored fields, and every listener calls the activity's onViewClick. Each clickable view is
 * looked up once and then cast, so the same instance backs both the field and the listener. unbind
 * nulls the fields, detaches the listeners and can run only once.
 */
package com.ellevan.android.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class PerfectRegisterInfoActivity_ViewBinding implements Unbinder {
    private PerfectRegisterInfoActivity target;

    /**
     * Kept only so unbind can detach its listener; each of the seven view fields below plays the
     * same role.
     */
    private View view7f090901;

    private View view7f0908ff;

    private View view7f09080d;

    private View view7f090708;

    private View view7f09080e;

    private View view7f09083a;

    private View view7f090207;

    public PerfectRegisterInfoActivity_ViewBinding(PerfectRegisterInfoActivity target) {
        // Defaults the search root to the window's decor view, so the content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous listeners capture it. Each listener calls onViewClick
     * with the clicked view, which leaves the activity to tell the seven sources apart.
     */
    public PerfectRegisterInfoActivity_ViewBinding(final PerfectRegisterInfoActivity target,
            View source) {
        this.target = target;

        View view;
        target.mNicknameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNicknameEt'", EditText.class);
        target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mUserAvatarIv'", ImageView.class);
        // The description names both the field and the method, so a missing id is reported against
        // both roles.
        view = Utils.findRequiredView(source, R.id.v_tab_male, "field 'mTabMaleLl' and method 'onViewClick'");
        // castView reuses the view just found instead of searching again, and it throws
        // IllegalStateException if that view is not a LinearLayout. As a result, the tab field and
        // its listener refer to the same view.
        target.mTabMaleLl = Utils.castView(view, R.id.v_tab_male, "field 'mTabMaleLl'", LinearLayout.class);
        view7f090901 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_tab_female, "field 'mTabFemaleLl' and method 'onViewClick'");
        target.mTabFemaleLl = Utils.castView(view, R.id.v_tab_female, "field 'mTabFemaleLl'", LinearLayout.class);
        view7f0908ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The tab icons and tab labels are plain fields; none of them gets a listener of its own.
        target.mTabMaleIv = Utils.findRequiredViewAsType(source, R.id.iv_tab_male, "field 'mTabMaleIv'", ImageView.class);
        target.mTabMaleTv = Utils.findRequiredViewAsType(source, R.id.tv_tab_male, "field 'mTabMaleTv'", TextView.class);
        target.mTabFemaleIv = Utils.findRequiredViewAsType(source, R.id.iv_tab_female, "field 'mTabFemaleIv'", ImageView.class);
        target.mTabFemaleTv = Utils.findRequiredViewAsType(source, R.id.tv_tab_female, "field 'mTabFemaleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_select_game, "field 'mGameContentTv' and method 'onViewClick'");
        target.mGameContentTv = Utils.castView(view, R.id.tv_select_game, "field 'mGameContentTv'", TextView.class);
        view7f09080d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_age, "field 'mAgeTv' and method 'onViewClick'");
        target.mAgeTv = Utils.castView(view, R.id.tv_age, "field 'mAgeTv'", TextView.class);
        view7f090708 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_interest, "field 'mInterestContentTv' and method 'onViewClick'");
        target.mInterestContentTv = Utils.castView(view, R.id.tv_select_interest, "field 'mInterestContentTv'", TextView.class);
        view7f09080e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mSubmitTv' and method 'onViewClick'");
        target.mSubmitTv = Utils.castView(view, R.id.tv_submit, "field 'mSubmitTv'", TextView.class);
        view7f09083a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The avatar container is the one clickable view not stored on the activity, so only this
        // binding holds it, for unbind.
        view = Utils.findRequiredView(source, R.id.fl_avatar_container, "method 'onViewClick'");
        view7f090207 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PerfectRegisterInfoActivity target = this.target;
        // target doubles as the used flag: null means unbind already ran, and a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNicknameEt = null;
        target.mUserAvatarIv = null;
        target.mTabMaleLl = null;
        target.mTabFemaleLl = null;
        target.mTabMaleIv = null;
        target.mTabMaleTv = null;
        target.mTabFemaleIv = null;
        target.mTabFemaleTv = null;
        target.mGameContentTv = null;
        target.mAgeTv = null;
        target.mInterestContentTv = null;
        target.mSubmitTv = null;

        // Listeners are detached after the fields are nulled. Because the listeners capture the
        // activity, removing them stops a view that outlives it from keeping it reachable.
        view7f090901.setOnClickListener(null);
        view7f090901 = null;
        view7f0908ff.setOnClickListener(null);
        view7f0908ff = null;
        view7f09080d.setOnClickListener(null);
        view7f09080d = null;
        view7f090708.setOnClickListener(null);
        view7f090708 = null;
        view7f09080e.setOnClickListener(null);
        view7f09080e = null;
        view7f09083a.setOnClickListener(null);
        view7f09083a = null;
        view7f090207.setOnClickListener(null);
        view7f090207 = null;
    }
}
