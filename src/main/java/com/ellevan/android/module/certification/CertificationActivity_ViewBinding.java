/*
 * Binds three display fields of CertificationActivity and wires two container views so that taps
 * on either reach the activity's single onClick, which has to tell them apart by the clicked view.
 * The one-argument constructor searches the window's decor view, so the content view must already
 * be set. unbind releases the fields and detaches both listeners, and it throws if called again.
 */
package com.ellevan.android.module.certification;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class CertificationActivity_ViewBinding implements Unbinder {
    private CertificationActivity target;

    /**
     * Kept so that unbind can remove the listener set on this view; without it the view would keep
     * the anonymous listener, and through it the activity, alive.
     */
    private View view2131296614;
    private View view2131296539;

    public CertificationActivity_ViewBinding(CertificationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CertificationActivity_ViewBinding(final CertificationActivity target, View source) {
        this.target = target;

        View view;
        target.mUserIdentifyStateTv = Utils.findRequiredViewAsType(source, R.id.tv_user_identify_state, "field 'mUserIdentifyStateTv'", TextView.class);
        target.mUserGameAuthStateTv = Utils.findRequiredViewAsType(source, R.id.tv_game_auth, "field 'mUserGameAuthStateTv'", TextView.class);
        target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistate_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_user_identify_container, "method 'onClick'");
        view2131296614 = view;
        // The debouncing listener drops rapid repeated taps before forwarding them to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_game_identify_container, "method 'onClick'");
        view2131296539 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        CertificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserIdentifyStateTv = null;
        target.mUserGameAuthStateTv = null;
        target.mMultiStateLayout = null;

        // Both listeners are detached here because neither container is stored in an activity
        // field that the activity could clear itself.
        view2131296614.setOnClickListener(null);
        view2131296614 = null;
        view2131296539.setOnClickListener(null);
        view2131296539 = null;
    }
}
