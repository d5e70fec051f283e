/*
 * Shows a bottom sheet with up to two wheel pickers, one per option group, and reports the chosen
 * values. setData stores the group list and loads the first two groups' value lists into the
 * wheels. Confirm reads each wheel's current index against that same stored list, so setData must
 * run first for confirm to report anything. Cancel only dismisses; confirm dismisses and then
 * passes the selections to the listener.
 */
package com.ellevan.android.module.accompany.dialog

import android.content.Context
import android.view.View
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.net.bean.accompany.GameOptionsBean
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKSafeDialogUtils

class GameInfoPickerSheet(context: Context) : PPSimpleDialog(context, R.layout.dialog_gameinfo_picker_layout) {

    private var mOnOperateListener : OnOperateListener? = null
    /**
     * Groups from the last non-null setData call; confirm reads names and values from here, not
     * from the wheel adapters.
     */
    private var mOperateList : List<GameOptionsBean.OptionsItem>? = null

    private val mFirstPicker = findViewById<WheelView>(R.id.v_picker_first)
    private val mSecondPicker = findViewById<WheelView>(R.id.v_picker_second)


    fun setOnOperateListener(l: OnOperateListener?){
        this.mOnOperateListener = l
    }

    init {
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            IKSafeDialogUtils.dismissDialogSafely(this)
        }

        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            if (ClickGestureUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            IKSafeDialogUtils.dismissDialogSafely(this)

            // Each entry maps "name" to the group name (empty if null) and "val" to the value at
            // that picker's current index (empty if none), in group order.
            val chooseList = mutableListOf<Map<String, String>>()

            mOperateList?.apply {
                val first = this.firstOrNull()
                if (null != first) {
                    // currentItem indexes into the group's valueList, and getOrNull turns an
                    // out-of-range index or an empty list into an empty value. Example: groups
                    // A=[x,y] and B=[1,2,3] with wheels at 1 and 2 give
                    // [{name=A,val=y},{name=B,val=3}].
                    val index = mFirstPicker.currentItem
                    val item = mapOf("name" to (first.name ?: ""), "val" to (first.valueList?.getOrNull(index) ?: ""))
                    chooseList.add(item)
                }

                // Only the first two groups are read, matching the two wheels setData fills; any
                // further group is ignored.
                if (this.size > 1) {
                    val second = this[1]
                    val index = mSecondPicker.currentItem
                    val item = mapOf("name" to (second.name ?: ""), "val" to (second.valueList?.getOrNull(index) ?: ""))
                    chooseList.add(item)
                }
            }

            // Runs after the dismiss call; an empty list is sent when no groups are stored.
            mOnOperateListener?.onSelected(chooseList)
        }


        mFirstPicker.setCyclic(false)
        mFirstPicker.setItemsVisibleCount(5)
        mFirstPicker.setOnItemSelectedListener {
        }

        mSecondPicker.setCyclic(false)
        mSecondPicker.setItemsVisibleCount(5)
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }


    fun setData(data: List<GameOptionsBean.OptionsItem>?) {
        // Null hides both wheels and returns before mOperateList is assigned, so any previously
        // stored groups remain in use.
        if (data == null){
            mFirstPicker.visibility = View.INVISIBLE
            mSecondPicker.visibility = View.INVISIBLE
            return
        }
        this.mOperateList = data;
        if (data.size >= 2) {
            data.firstOrNull()?.valueList?.apply {
                // An empty value list skips the adapter, so the wheel keeps whatever adapter it
                // already had.
                if (this.isNotEmpty()){
                    mFirstPicker.adapter = ArrayWheelAdapter(this)
                }
            }
            data[1].valueList?.apply {
                if (this.isNotEmpty()){
                    mSecondPicker.adapter = ArrayWheelAdapter(this)
                }
            }
            mFirstPicker.visibility = View.VISIBLE
            mSecondPicker.visibility = View.VISIBLE
        }else if (data.isNotEmpty()) {
            data.firstOrNull()?.valueList?.apply {
                if (this.isNotEmpty()){
                    mFirstPicker.adapter = ArrayWheelAdapter(this)
                }
            }
            mFirstPicker.visibility = View.VISIBLE
            mSecondPicker.visibility = View.GONE
        }

    }

    interface OnOperateListener {
        fun onSelected(operateList: List<Map<String, String>>)
    }
}
