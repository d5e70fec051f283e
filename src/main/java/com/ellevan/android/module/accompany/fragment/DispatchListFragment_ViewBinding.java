/*
 * Looks up four views of DispatchListFragment inside a given root view and writes them into the
 * fragment's fields, then clears those fields again on unbind. The constructor needs the
 * fragment's inflated layout as its source, because each lookup is required and throws if its view
 * is absent. unbind may be called at most once.
 */
package com.ellevan.android.module.accompany.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.voicerecorder.widget.VoiceRecordView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public final class DispatchListFragment_ViewBinding implements Unbinder {
    private DispatchListFragment target;

    public DispatchListFragment_ViewBinding(DispatchListFragment target, View source) {
        this.target = target;

        target.mRecordLabel = Utils.findRequiredView(source, R.id.ll_accompany_record, "field 'mRecordLabel'");
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
        target.mVoiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'mVoiceRecorderView'", VoiceRecordView.class);
    }

    @Override
    public void unbind() {
        DispatchListFragment target = this.target;
        // A second unbind finds target already null and throws, so the same binding cannot be
        // released twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecordLabel = null;
        target.mRefreshLayout = null;
        target.mContentRv = null;
        target.mVoiceRecorderView = null;
    }
}
