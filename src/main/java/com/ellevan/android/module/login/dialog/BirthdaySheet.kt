/*
 * Bottom sheet for picking a birthday as a yyyy-MM-dd string. Each show() seeds the DatePicker
 * from a preset date, caps it at today and wires the submit button. onDateChanged rewrites the
 * shared mBirthday string on every spinner change, and submit dismisses and then hands that string
 * to the registered OnBirthdayListener. The close icon dismisses without calling the listener.
 */
package com.ellevan.android.module.login.dialog

import android.content.Context
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * describe:  选择生日
 */
class BirthdaySheet(context: Context) : PPSimpleDialog(context, R.layout.dialog_brithday_select_layout),
    DatePicker.OnDateChangedListener {

    private val mDatePicker: DatePicker
    private val mSubmitTv: TextView

    private var year = 0
    private var month = 0
    private var day = 0

    init {
        mDatePicker = findViewById<DatePicker>(R.id.data_picker)
        mSubmitTv = findViewById<TextView>(R.id.tv_submit)
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
    }

    /**
     * Holds the latest picked date as yyyy-MM-dd; show() resets it, onDateChanged overwrites it,
     * and submit reports it.
     */
    private var mBirthday: String = ""
    private lateinit var mCalendar: Calendar

    fun setOnBirthdayListener(listener: OnBirthdayListener?) {
        mOnBirthdayListener = listener
    }

    private var mOnBirthdayListener: OnBirthdayListener? = null

    override fun show() {
        super.show()
        mCalendar = Calendar.getInstance()
        // Each show starts from this fixed date, so submitting without touching the spinners
        // reports 1990-01-01.
        mBirthday = "1990-01-01"
        if (!(mBirthday.isNullOrBlank()) && string2Date(mBirthday, DEFAULT_FORMAT) != null) {
            string2Date(mBirthday, DEFAULT_FORMAT)?.let {
                mCalendar.time = it
            }
        }
        year = mCalendar[Calendar.YEAR]
        month = mCalendar[Calendar.MONTH]
        day = mCalendar[Calendar.DAY_OF_MONTH]
        // Passing this as the listener routes every spinner change to onDateChanged; month here is
        // the zero-based Calendar value.
        mDatePicker.init(year, month, day, this)
        //控制datepick显示格式
        //数据默认显示的是天模式，需要手动调整成年月日的样式
        mDatePicker.setSpinnersShown(true)
        val time: Long = Date().time
        // Capping at the current moment keeps future dates from being picked.
        mDatePicker.maxDate = time
        // Reassigned on each show, replacing the earlier handler; the sheet is dismissed before
        // the listener is called.
        mSubmitTv.setOnClickListener {
            dismiss()
            mOnBirthdayListener?.onSelected(mBirthday)
        }
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }


    /**
     * Returns null instead of throwing when the text does not match the format, and show() then
     * keeps the calendar at the current date.
     */
    private fun string2Date(time: String, dateFormat: DateFormat): Date? {
        try {
            return dateFormat.parse(time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return null
    }

    companion object {
        private val DEFAULT_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }

    override fun onDateChanged(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val month = monthOfYear + 1//获取到的月份是从0开始计数
        // Pads single-digit parts: year 1995, monthOfYear 2 and dayOfMonth 7 give month 3 and the
        // string 1995-03-07.
        val date = "" + year + "-" + (if (month > 9) month.toString() else "0$month") + "-" +
                if (dayOfMonth > 9) dayOfMonth.toString() else "0$dayOfMonth"
        mBirthday = date
    }


    interface OnBirthdayListener {
        fun onSelected(time: String)
    }
}
