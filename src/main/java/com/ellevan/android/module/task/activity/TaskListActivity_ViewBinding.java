/*
 * Finds the task list screen's multi-state layout and RecyclerView under a root view and stores
 * them in TaskListActivity's fields. unbind clears those fields and may run only once.
 */
package com.ellevan.android.module.task.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class TaskListActivity_ViewBinding implements Unbinder {
    private TaskListActivity target;

    public TaskListActivity_ViewBinding(TaskListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TaskListActivity_ViewBinding(TaskListActivity target, View source) {
        this.target = target;

        // Either id missing, or present as another class, throws IllegalStateException, so a
        // layout change surfaces at bind time.
        target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TaskListActivity target = this.target;
        // target is null only after a prior unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMultiStateLayout = null;
        target.mContentRv = null;
    }
}
