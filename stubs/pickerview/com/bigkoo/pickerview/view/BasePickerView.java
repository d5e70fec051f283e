// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.BasePickerView); not the library.
// Shows the picker content in a plain bottom dialog with cancel and confirm buttons.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class BasePickerView {
    protected final Context mContext;

    protected BasePickerView(Context context) {
        mContext = context;
    }

    protected abstract View createContent();

    /** Reports the picked value; v is the confirm button. */
    protected abstract void onConfirm(View v);

    public void show() {
        Dialog dialog = new Dialog(mContext);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(mContext);
        Button cancel = new Button(mContext);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button confirm = new Button(mContext);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            onConfirm(v);
            dialog.dismiss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        root.addView(createContent(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
