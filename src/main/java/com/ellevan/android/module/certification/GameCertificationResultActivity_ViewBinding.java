/*
 * Fills the view fields of GameCertificationResultActivity from its layout, using a typed lookup
 * for each widget the activity uses by class and a plain View lookup for the two containers it
 * only needs as views. No listeners are attached here, so unbind only nulls the fields, and a
 * second unbind throws.
 */
package com.ellevan.android.module.certification;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.order.widget.GameCertifcationStateLayout;
import com.sydato.uikit.widget.topbar.PUITopBar;

public final class GameCertificationResultActivity_ViewBinding implements Unbinder {
    private GameCertificationResultActivity target;

    public GameCertificationResultActivity_ViewBinding(GameCertificationResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GameCertificationResultActivity_ViewBinding(GameCertificationResultActivity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", PUITopBar.class);
        target.mGameAuthStateView = Utils.findRequiredViewAsType(source, R.id.v_state, "field 'mGameAuthStateView'", GameCertifcationStateLayout.class);
        // These containers are bound as plain View with no type check, so the layout may use any
        // view class for them.
        target.mSuccessContainer = Utils.findRequiredView(source, R.id.ll_success_container, "field 'mSuccessContainer'");
        target.mVerifyingContainer = Utils.findRequiredView(source, R.id.ll_verifying_container, "field 'mVerifyingContainer'");
        // A typed lookup fails, with the field name in its message, if the view with this id is
        // not a TextView.
        target.mLeftOperateTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mLeftOperateTv'", TextView.class);
        target.mRightOperateTv = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mRightOperateTv'", TextView.class);
    }

    @Override
    public void unbind() {
        GameCertificationResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mGameAuthStateView = null;
        target.mSuccessContainer = null;
        target.mVerifyingContainer = null;
        target.mLeftOperateTv = null;
        target.mRightOperateTv = null;
    }
}
