// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView); not the library.
// Picks a day with android.widget.DatePicker within the range; confirm reports it as a Date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener mListener;
    private final Calendar mStart, mEnd;
    private Calendar mDate;
    private DatePicker mPicker;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar start, Calendar end) {
        super(context);
        mListener = listener;
        mDate = date;
        mStart = start;
        mEnd = end;
    }

    @Override
    protected View createContent() {
        mPicker = new DatePicker(mContext, null, 0, android.R.style.Widget_DatePicker);
        if (mStart != null) mPicker.setMinDate(mStart.getTimeInMillis());
        if (mEnd != null) mPicker.setMaxDate(mEnd.getTimeInMillis());
        Calendar c = mDate != null ? mDate : Calendar.getInstance();
        mPicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return mPicker;
    }

    @Override
    protected void onConfirm(View v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mPicker.getYear(), mPicker.getMonth(), mPicker.getDayOfMonth());
        mDate = c;
        if (mListener != null) mListener.onTimeSelect(c.getTime(), v);
    }
}
