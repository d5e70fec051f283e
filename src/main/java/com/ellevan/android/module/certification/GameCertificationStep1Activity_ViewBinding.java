/*
 * Supplies GameCertificationStep1Activity with its four widget fields from a root view, each
 * checked against the field's declared class, and nulls them on unbind. The field names passed in
 * appear in the error thrown when a view is missing or of another type. No click handling is wired
 * in this binding.
 */
package com.ellevan.android.module.certification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.banner.PUIBanner;
import com.sydato.uikit.widget.topbar.PUITopBar;

public final class GameCertificationStep1Activity_ViewBinding implements Unbinder {
    private GameCertificationStep1Activity target;

    public GameCertificationStep1Activity_ViewBinding(GameCertificationStep1Activity target) {
        // Uses the decor view as root, so call it only after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public GameCertificationStep1Activity_ViewBinding(GameCertificationStep1Activity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", PUITopBar.class);
        target.mImgDemoIv = Utils.findRequiredViewAsType(source, R.id.iv_demo_img, "field 'mImgDemoIv'", ImageView.class);
        target.mUpdateBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mUpdateBanner'", PUIBanner.class);
        target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmitTv'", TextView.class);
    }

    @Override
    public void unbind() {
        GameCertificationStep1Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first turns any repeated unbind into an IllegalStateException instead of
        // a silent no-op.
        this.target = null;

        target.mTopBar = null;
        target.mImgDemoIv = null;
        target.mUpdateBanner = null;
        target.mSubmitTv = null;
    }
}
