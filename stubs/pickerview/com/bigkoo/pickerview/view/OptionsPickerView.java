// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView); not the library.
// One wheel over the list given to setPicker; confirm reports the selected index as options1.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener mListener;
    private List<T> mItems = new ArrayList<>();
    private WheelView mWheel;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        mListener = listener;
    }

    public void setPicker(List<T> items) {
        mItems = items != null ? items : new ArrayList<>();
    }

    @Override
    protected View createContent() {
        mWheel = new WheelView(mContext);
        mWheel.setCyclic(false);
        mWheel.setAdapter(new ArrayWheelAdapter<>(mItems));
        return mWheel;
    }

    @Override
    protected void onConfirm(View v) {
        if (mListener != null && !mItems.isEmpty()) mListener.onOptionsSelect(mWheel.getCurrentItem(), 0, 0, v);
    }
}
