/*
 * Looks up six views of a SearchPlayerActivity by id under a root view and stores them in the
 * activity's fields. It attaches no listeners, so unbind only nulls those fields. unbind clears
 * target first, so a second call throws.
 */
package com.ellevan.android.module.accompany;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.internal.FlowLayout;
import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class SearchPlayerActivity_ViewBinding implements Unbinder {
    private SearchPlayerActivity target;

    /**
     * Uses the window's decor view, so the activity's layout must be set before this object is
     * built.
     */
    public SearchPlayerActivity_ViewBinding(SearchPlayerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchPlayerActivity_ViewBinding(SearchPlayerActivity target, View source) {
        this.target = target;

        target.mSearchHistoryContainer = Utils.findRequiredView(source, R.id.ll_search_history_tag_container, "field 'mSearchHistoryContainer'");
        // fl_tag_container is cast to FlowLayout here. A different view type under that id makes
        // the lookup throw.
        target.mHistoryTagFl = Utils.findRequiredViewAsType(source, R.id.fl_tag_container, "field 'mHistoryTagFl'", FlowLayout.class);
        target.mSearchInputEt = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'mSearchInputEt'", EditText.class);
        target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmitTv'", TextView.class);
        target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchPlayerActivity target = this.target;
        // A null target means unbind already ran. Throwing stops the fields from being cleared
        // twice without anyone noticing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchHistoryContainer = null;
        target.mHistoryTagFl = null;
        target.mSearchInputEt = null;
        target.mSubmitTv = null;
        target.mMultiStateLayout = null;
        target.mContentRv = null;
    }
}
