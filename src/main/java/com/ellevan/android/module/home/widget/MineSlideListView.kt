/*
 * Shows a vertical menu of action rows arranged in named groups. setNewData reorders the input so
 * that rows of the same group sit next to each other. The adapter then compares each row with its
 * neighbours in its data to decide two things: whether to show a group title on the first row of a
 * run, and whether to show a divider after the last row of a run. That neighbour test depends on
 * the regrouping done in setNewData. Each row's click handler travels inside its ActionUnit and is
 * attached when the row is bound.
 */
package com.ellevan.android.module.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ellevan.android.R
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

class MineSlideListView : FrameLayout {

    private val mContentRv: RecyclerView
    private val mAdapter: ActionAdapter

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
                .inflate(R.layout.include_slide_right_mine_more_layout, this, true)

        mContentRv = findViewById(R.id.rv_content)
        mContentRv.layoutManager = LinearLayoutManager(context)
        mAdapter = ActionAdapter()
        mContentRv.adapter = mAdapter
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
                .inflate(R.layout.include_slide_right_mine_more_layout, this, true)

        mContentRv = findViewById(R.id.rv_content)
        mContentRv.layoutManager = LinearLayoutManager(context)
        mAdapter = ActionAdapter()
        mContentRv.adapter = mAdapter
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.include_slide_right_mine_more_layout, this, true)

        mContentRv = findViewById(R.id.rv_content)
        mContentRv.layoutManager = LinearLayoutManager(context)
        mAdapter = ActionAdapter()
        mContentRv.adapter = mAdapter
    }

    /**
     * Groups are kept in the order they first appear, so groups A, B, A, C become A, A, B, C. For
     * each new group it scans the whole list, which costs n times the number of groups.
     */
    fun setNewData(list: List<ActionUnit>) {
        // Reorder items so that entries of the same group are adjacent, keeping first-seen group order
        val groupNameList = ArrayList<String>()
        val newList = ArrayList<ActionUnit>(list.size)
        for (i in list.indices) {
            list[i].group.also {
                // Recording the group name here makes later items of the same group skip the inner
                // scan, so no item is added twice.
                if (!groupNameList.contains(it)) {
                    groupNameList.add(it)
                    for (j in list.indices) {
                        if (list[j].group == it) {
                            // Each row is a data-class copy, so setOnClickListener called on an
                            // input unit afterwards does not reach the row being shown.
                            newList.add(list[j].copy())
                        }
                    }
                }
            }
        }
        mAdapter.setNewData(newList)
    }

    private class ActionAdapter : PPBaseAdapter<ActionUnit>(R.layout.item_mine_slide_right_action_cell_layout) {

        override fun convert(helper: PPBaseViewHolder, item: ActionUnit) {
            // Subtracting the header count turns the holder's position into an index into data.
            val layoutPosition = helper.layoutPosition - this.headerLayoutCount

            val groupNameTv = helper.getView<TextView>(R.id.tv_group_name)
            val lastPosition = layoutPosition - 1
            // The position check stops the lookup at index -1 for the first row, which always
            // shows its title.
            if (layoutPosition != 0 && (item.group == data[lastPosition].group)) {
                groupNameTv.visibility = View.GONE
            } else {
                groupNameTv.text = item.group
                groupNameTv.visibility = View.VISIBLE
            }

            val dividerView = helper.getView<View>(R.id.v_group_divider)
            // The last row never gets a divider. Any other row gets one only when the next row
            // starts a different group.
            if (layoutPosition < data.size - 1) {
                val nextPosition = layoutPosition + 1
                if (item.group != data[nextPosition].group) {
                    dividerView.visibility = View.VISIBLE
                } else {
                    dividerView.visibility = View.GONE
                }
            } else {
                dividerView.visibility = View.GONE
            }

            helper.getView<ImageView>(R.id.iv_icon).setImageResource(item.iconResId)
            helper.getView<TextView>(R.id.tv_action_name).text = item.title
            // A null listener is passed through as it is, replacing whatever listener the recycled
            // row held before.
            helper.getView<View>(R.id.ll_menu_container).setOnClickListener(item.mOnClickListener)
        }
    }

    /**
     * Because mOnClickListener is a constructor property, it takes part in copy, equals and
     * hashCode.
     */
    data class ActionUnit(
            val group: String,
            val iconResId: Int,
            val title: String,
            var mOnClickListener: View.OnClickListener? = null
    ) {

        fun setOnClickListener(l: View.OnClickListener?) {
            mOnClickListener = l
        }
    }
}
