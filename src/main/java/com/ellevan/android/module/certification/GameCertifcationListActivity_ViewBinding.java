/*
 * Binds the content list and the multi-state layout of GameCertifcationListActivity, taking them
 * from the window's decor view unless another root is passed, and nulls both fields on unbind.
 */
package com.ellevan.android.module.certification;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class GameCertifcationListActivity_ViewBinding implements Unbinder {
    private GameCertifcationListActivity target;

    public GameCertifcationListActivity_ViewBinding(GameCertifcationListActivity target) {
        // Delegates with the decor view as root, so the activity's content view must already be
        // set or both required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public GameCertifcationListActivity_ViewBinding(GameCertifcationListActivity target, View source) {
        this.target = target;

        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
        target.mMultistatesLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultistatesLayout'", PUIMultiStatesLayout.class);
    }

    @Override
    public void unbind() {
        GameCertifcationListActivity target = this.target;
        // A repeated unbind throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentRv = null;
        target.mMultistatesLayout = null;
    }
}
