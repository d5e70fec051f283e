/*
 * Connects GameCertificationStep2Activity to its layout: it fills thirteen view fields and routes
 * taps on five views to the activity's single onViewClick, which has to branch on the clicked
 * view. One view, the voice operate image, is both a field and a click source, so it is found once
 * and then cast. Each clicked view is also kept in a private field so that unbind can detach its
 * listener after clearing the activity's fields, and unbind works only once.
 */
package com.ellevan.android.module.certification;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.order.widget.GameCertifcationStateLayout;
import com.sydato.uikit.widget.topbar.PUITopBar;

public final class GameCertificationStep2Activity_ViewBinding implements Unbinder {
    private GameCertificationStep2Activity target;

    /**
     * Each of these holds one clicked view until unbind; without them unbind could not reach the
     * views to remove their listeners, and the listeners would keep the activity reachable.
     */
    private View view2131297360;
    private View view2131296605;
    private View view2131297331;
    private View view2131296584;
    private View view2131297012;

    public GameCertificationStep2Activity_ViewBinding(GameCertificationStep2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous listeners below capture it directly rather than
     * reading this.target.
     */
    public GameCertificationStep2Activity_ViewBinding(final GameCertificationStep2Activity target, View source) {
        this.target = target;

        View view;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", PUITopBar.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", GameCertifcationStateLayout.class);
        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
        // Found with findRequiredView first so the same view object can be stored for its listener
        // and also cast into the ImageView field; the description names both uses for the error
        // message.
        view = Utils.findRequiredView(source, R.id.iv_auth_voice_operate, "field 'mVoiceOperateIv' and method 'onViewClick'");
        // castView throws if the view found above is not an ImageView.
        target.mVoiceOperateIv = Utils.castView(view, R.id.iv_auth_voice_operate, "field 'mVoiceOperateIv'", ImageView.class);
        view2131297360 = view;
        // A burst of taps arriving before the main thread handles its next message reaches
        // onViewClick only once, because the debouncing listener ignores clicks until it
        // re-enables itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.mVoiceOperateTv = Utils.findRequiredViewAsType(source, R.id.tv_auth_voice_operate, "field 'mVoiceOperateTv'", TextView.class);
        target.mVoiceTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'mVoiceTimeTv'", TextView.class);
        target.mVoiceRetryLabel = Utils.findRequiredView(source, R.id.ll_voice_retry_label, "field 'mVoiceRetryLabel'");
        target.mVoiceConfirmLabel = Utils.findRequiredView(source, R.id.ll_voice_confirm_label, "field 'mVoiceConfirmLabel'");
        target.mAudioRecordContainer = Utils.findRequiredView(source, R.id.ll_audio_record_container, "field 'mAudioRecordContainer'");
        target.mAudioContainer = Utils.findRequiredView(source, R.id.ll_audio_container, "field 'mAudioContainer'");
        target.mAccessAudioIv = Utils.findRequiredViewAsType(source, R.id.iv_access_audio_state, "field 'mAccessAudioIv'", ImageView.class);
        target.mAccessAudioTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_access_audio_time, "field 'mAccessAudioTimeTv'", TextView.class);
        target.mRemarkContentEt = Utils.findRequiredViewAsType(source, R.id.et_remark_content, "field 'mRemarkContentEt'", EditText.class);
        // These four views are needed only as click sources, so they are bound without an activity
        // field and kept here just for unbind.
        view = Utils.findRequiredView(source, R.id.iv_auth_voice_retry, "method 'onViewClick'");
        view2131296605 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_audio_update, "method 'onViewClick'");
        view2131297331 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_access_audio_delete, "method 'onViewClick'");
        view2131296584 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        // The submit text is handled like the other four taps, so onViewClick receives the view
        // and must check which one was pressed.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClick'");
        view2131297012 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        GameCertificationStep2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mStateView = null;
        target.mContentRv = null;
        target.mVoiceOperateIv = null;
        target.mVoiceOperateTv = null;
        target.mVoiceTimeTv = null;
        target.mVoiceRetryLabel = null;
        target.mVoiceConfirmLabel = null;
        target.mAudioRecordContainer = null;
        target.mAudioContainer = null;
        target.mAccessAudioIv = null;
        target.mAccessAudioTimeTv = null;
        target.mRemarkContentEt = null;

        // Removing each listener drops the reference that these views hold to the activity through
        // the captured target.
        view2131297360.setOnClickListener(null);
        view2131297360 = null;
        view2131296605.setOnClickListener(null);
        view2131296605 = null;
        view2131297331.setOnClickListener(null);
        view2131297331 = null;
        view2131296584.setOnClickListener(null);
        view2131296584 = null;
        view2131297012.setOnClickListener(null);
        view2131297012 = null;
    }
}
