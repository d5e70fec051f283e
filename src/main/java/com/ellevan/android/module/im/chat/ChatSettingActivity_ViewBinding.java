/*
 * Binds a ChatSettingActivity's mAvatarIv, mUserNameTv, mSexAgeView, mBlackSwitchIv and
 * mMultiStateLayout fields to views found by id, and unbind sets those five fields back to null.
 * No click listeners are attached, so unbinding has nothing else to release.
 */
package com.ellevan.android.module.im.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.common.wiidget.SexAgeCellView;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class ChatSettingActivity_ViewBinding implements Unbinder {
    private ChatSettingActivity target;

    public ChatSettingActivity_ViewBinding(ChatSettingActivity target) {
        // Uses the window's decor view as the search root, so this form must run after the
        // activity's content view is set; otherwise the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public ChatSettingActivity_ViewBinding(ChatSettingActivity target, View source) {
        this.target = target;

        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserNameTv'", TextView.class);
        target.mSexAgeView = Utils.findRequiredViewAsType(source, R.id.v_sex_age, "field 'mSexAgeView'", SexAgeCellView.class);
        target.mBlackSwitchIv = Utils.findRequiredViewAsType(source, R.id.iv_black_switch, "field 'mBlackSwitchIv'", ImageView.class);
        target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    }

    @Override
    public void unbind() {
        ChatSettingActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarIv = null;
        target.mUserNameTv = null;
        target.mSexAgeView = null;
        target.mBlackSwitchIv = null;
        target.mMultiStateLayout = null;
    }
}
