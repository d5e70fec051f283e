/*
 * Binds the identify-type text of IdentifyCertificationActivity and forwards taps on its label
 * container to the activity's onClick through a debouncing listener. The container is not written
 * to any activity field here, so the binding keeps it in order to detach the listener in unbind.
 * unbind then nulls the text field and throws if called again.
 */
package com.ellevan.android.module.certification;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class IdentifyCertificationActivity_ViewBinding implements Unbinder {
    private IdentifyCertificationActivity target;

    private View view2131296612;

    public IdentifyCertificationActivity_ViewBinding(IdentifyCertificationActivity target) {
        // The decor view is searched, so the activity's content view must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public IdentifyCertificationActivity_ViewBinding(final IdentifyCertificationActivity target, View source) {
        this.target = target;

        View view;
        target.mIdentifyTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_identify_type, "field 'mIdentifyTypeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_identify_type_label, "method 'onClick'");
        view2131296612 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        IdentifyCertificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIdentifyTypeTv = null;

        view2131296612.setOnClickListener(null);
        view2131296612 = null;
    }
}
