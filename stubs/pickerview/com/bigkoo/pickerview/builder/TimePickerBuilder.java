// Stand-in for Android-PickerView (com.bigkoo.pickerview.builder.TimePickerBuilder); not the library.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private Calendar mDate, mStart, mEnd;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** The stand-in picks with android.widget.DatePicker, whose spinners size their own rows. */
    public TimePickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        mDate = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        mStart = start;
        mEnd = end;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mContext, mListener, mDate, mStart, mEnd);
    }
}
