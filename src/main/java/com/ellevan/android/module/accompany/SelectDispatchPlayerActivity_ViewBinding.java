/*
 * Binds a SelectDispatchPlayerActivity's status bar, its two lists, its bottom panel views and its
 * last/next views to the activity's fields. The cancel view gets a debounced listener that
 * forwards to the activity's onClick. Only the cancel view is kept in this object, so unbind can
 * detach that listener after nulling the ten activity fields. unbind throws if it is called twice.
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

public final class SelectDispatchPlayerActivity_ViewBinding implements Unbinder {
    private SelectDispatchPlayerActivity target;

    /**
     * Holds the cancel view only so unbind can remove its listener. The activity has no field for
     * this view.
     */
    private View view7f090721;

    public SelectDispatchPlayerActivity_ViewBinding(SelectDispatchPlayerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the cancel listener can capture it. mLastOneView, mNextOneView and
     * mSelectedSwitchView are bound without listeners, so this object installs no click handling
     * for them.
     */
    public SelectDispatchPlayerActivity_ViewBinding(final SelectDispatchPlayerActivity target, View source) {
        this.target = target;

        View view;
        target.mStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBar'");
        target.mReceiveListRv = Utils.findRequiredViewAsType(source, R.id.rv_receive_list, "field 'mReceiveListRv'", RecyclerView.class);
        target.mBottomContainer = Utils.findRequiredView(source, R.id.ll_bottom_container, "field 'mBottomContainer'");
        target.mSelectedSwitchView = Utils.findRequiredView(source, R.id.ll_selected_container_switch, "field 'mSelectedSwitchView'");
        target.mSelectedSwitchIv = Utils.findRequiredViewAsType(source, R.id.iv_selected_switch, "field 'mSelectedSwitchIv'", ImageView.class);
        target.mSelectedContentTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_content, "field 'mSelectedContentTv'", TextView.class);
        target.mSelectedListRv = Utils.findRequiredViewAsType(source, R.id.rv_selected_list, "field 'mSelectedListRv'", RecyclerView.class);
        target.mSubmitAllTv = Utils.findRequiredViewAsType(source, R.id.tv_submit_all, "field 'mSubmitAllTv'", TextView.class);
        target.mLastOneView = Utils.findRequiredView(source, R.id.tv_last_one, "field 'mLastOneView'");
        target.mNextOneView = Utils.findRequiredView(source, R.id.tv_next_one, "field 'mNextOneView'");
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        view7f090721 = view;
        // The debouncing listener ignores a click that comes too soon after another, so a double
        // tap on cancel reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SelectDispatchPlayerActivity target = this.target;
        // target is cleared before the fields are nulled, so a repeated unbind fails here instead
        // of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.mReceiveListRv = null;
        target.mBottomContainer = null;
        target.mSelectedSwitchView = null;
        target.mSelectedSwitchIv = null;
        target.mSelectedContentTv = null;
        target.mSelectedListRv = null;
        target.mSubmitAllTv = null;
        target.mLastOneView = null;
        target.mNextOneView = null;

        // Detaching the listener drops the listener's captured reference to the activity before
        // the stored view is released.
        view7f090721.setOnClickListener(null);
        view7f090721 = null;
    }
}
