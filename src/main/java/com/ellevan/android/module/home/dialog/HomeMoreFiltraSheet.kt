/*
 * Shows a bottom-anchored filter dialog with feature categories, each a three-column grid of
 * toggleable options, plus a footer grid of price ranges where at most one can be chosen.
 * Selections live in the dialog itself: option names are kept per category id in
 * mFeatureSelectList, and the price choice is kept in mSelectedPriceItem. The adapters read this
 * state while binding to color each chip as selected or not. Reset clears the state and redraws.
 * Submit turns the selections into one text plus min and max price, dismisses the dialog, then
 * calls the listener.
 */
package com.ellevan.android.module.home.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.net.bean.accompany.GameFeatureBean
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

import java.util.ArrayList
import java.util.HashMap

class HomeMoreFiltraSheet(context: Context): PPSimpleDialog(context, R.layout.dialog_home_more_filtra_layout) {

    private var mOnMoreFiltraListener: OnMoreFiltraListener? = null

    private lateinit var mAdapter: FeatureTypeAdapter
    private val mMoreFiltraRv = findViewById<RecyclerView>(R.id.rv_more_filtra)

    private lateinit var mPriceFiltraRv: RecyclerView
    private lateinit var mPriceAdapter: PriceAdapter
    /**
     * Holds the single chosen price range, or null when none is chosen; items are compared with it
     * by id.
     */
    private var mSelectedPriceItem: GameFeatureBean.PriceItem? = null

    // 一级id - 二级名 列表
    private val mFeatureSelectList = HashMap<String, ArrayList<String>>(8)

    init {
        // Reset empties each category's list but keeps its key; onSubmit skips empty lists, so
        // leftover keys add nothing to the result.
        findViewById<View>(R.id.tv_reset).setOnClickListener {
            mSelectedPriceItem = null
            mFeatureSelectList.values.forEach { it.clear() }
            mAdapter.notifyDataSetChanged()
            mPriceAdapter.notifyDataSetChanged()
        }
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            // Rapid repeated taps on submit are dropped, so onSubmit does not run twice for one
            // double tap.
            if (!ClickGestureUtils.isFastDoubleClick()) {
                onSubmit()

            }
        }

        mAdapter = FeatureTypeAdapter()
        mMoreFiltraRv.layoutManager = LinearLayoutManager(context)
        mMoreFiltraRv.adapter = mAdapter
        // The price grid lives in a footer view inflated here, so mPriceFiltraRv and mPriceAdapter
        // exist only after this block has run.
        val footerView = LayoutInflater.from(context).inflate(R.layout.include_home_more_filtra_footer_layout, mAdapter.footerLayout as ViewGroup, false)
        mAdapter.setFooterView(footerView)
        mAdapter.setHeaderAndEmpty(true)

        mPriceFiltraRv = footerView.findViewById(R.id.rv_price_filtra)
        mPriceAdapter = PriceAdapter()
        mPriceFiltraRv.layoutManager = GridLayoutManager(context, 3)
        mPriceFiltraRv.adapter = mPriceAdapter

        mPriceAdapter.setOnItemClickListener { adapter, view, pos ->
            val item = adapter.data[pos] as GameFeatureBean.PriceItem
            // Tapping the chosen price again clears it, and tapping another replaces it; e.g. with
            // id 2 selected, tapping id 2 gives null, while tapping id 5 selects item 5.
            mSelectedPriceItem = if (item.id == mSelectedPriceItem?.id) null else item
            mPriceAdapter.notifyDataSetChanged()
        }

    }

    fun setOnMoreFiltraListener(l: OnMoreFiltraListener?) {
        mOnMoreFiltraListener = l
    }

    fun setFeatureData(list: List<GameFeatureBean.FeatureClassifyBean>?, price: List<GameFeatureBean.PriceItem>?) {
        mAdapter.setNewData(list)
        mPriceAdapter.setNewData(price)
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    /**
     * 点击提交
     */
    private fun onSubmit() {

        // 一级名称 - 二级名称 字符串
        val filtraBuilder = StringBuilder()
        // Walks categories in the adapter's order and, for each with a non-empty selection,
        // appends name-opt1,opt2; with options in click order. E.g. Rank with Gold then Silver,
        // and Mode with Solo, give Rank-Gold,Silver;Mode-Solo once the trailing semicolon is cut.
        mAdapter.data.forEach { first ->
            if (mFeatureSelectList.containsKey(first.id)) {
                val selectedList = mFeatureSelectList[first.id] ?: arrayListOf()

                if (selectedList.size > 0) {
                    val firstBuilder = StringBuilder()
                    firstBuilder.append(first.name ?: "")
                            .append("-")

                    selectedList.forEach { second ->
                        firstBuilder.append(second)
                                .append(",")
                    }

                    filtraBuilder
                            .append(firstBuilder.removeSuffix(","))
                            .append(";")
                }
            }
        }

        var filtraContent = ""
        // Without a chosen price, min and max fall back to empty text.
        val min = mSelectedPriceItem?.minPrice ?: ""
        val max = mSelectedPriceItem?.maxPrice ?: ""
        val city = ""
        // A blank builder means nothing was selected, so filtraContent stays empty.
        if (filtraBuilder.isNotBlank()) {
            filtraContent = filtraBuilder.toString().removeSuffix(";")
        }

        // The dialog is dismissed before the listener runs, so the callback sees a closed dialog.
        dismiss()
        mOnMoreFiltraListener?.onSelected(filtraContent, min, max, city)
    }

    private inner class FeatureTypeAdapter: PPBaseAdapter<GameFeatureBean.FeatureClassifyBean>(R.layout.item_filtra_feature_first_level_layout) {
        override fun convert(helper: PPBaseViewHolder, item: GameFeatureBean.FeatureClassifyBean) {

            val typeRv = helper.getView<RecyclerView>(R.id.rv_feature_type)

            helper.getView<TextView>(R.id.tv_feature_type_name).text = item.name ?: ""
            val adapter: FeatureSecondAdapter
            if (typeRv.adapter == null) {
                typeRv.layoutManager = GridLayoutManager(context, 3)
                adapter = FeatureSecondAdapter()
                typeRv.adapter = adapter
            } else {
                adapter = typeRv.adapter as FeatureSecondAdapter
            }

            // Each option is stamped with its parent's id so the click handler and
            // FeatureSecondAdapter can find the matching selection list.
            item.featureList?.forEach {
                it.pId = item.id
            }

            adapter.setNewData(item.featureList)

            // The listener is set again on every bind, replacing the previous one, so it acts on
            // the data just bound.
            adapter.setOnItemClickListener { adapter, view, pos ->
                val mItem = adapter.data[pos] as GameFeatureBean.FeatureItem
                val pId = mItem.pId ?: return@setOnItemClickListener
                val name = mItem.name ?: return@setOnItemClickListener
                // Toggles the option name in its category list and creates the list on first
                // selection; options are identified by name, so two options with the same name in
                // one category toggle together.
                if (mFeatureSelectList.containsKey(pId)) {
                    val selectSecondList = mFeatureSelectList[pId]!!
                    if (selectSecondList.contains(name)) {
                        selectSecondList.remove(name)
                    } else {
                        mFeatureSelectList[pId]!!.add(name)
                    }
                } else {
                    mFeatureSelectList[pId] = arrayListOf(name)
                }

                // Rebinds every cell of this category so the colors follow the changed selection.
                adapter.notifyItemRangeChanged(0, adapter.data.size)
            }
        }
    }

    private inner class FeatureSecondAdapter: PPBaseAdapter<GameFeatureBean.FeatureItem>(R.layout.item_filtra_feature_second_level_layout) {

        override fun convert(helper: PPBaseViewHolder, item: GameFeatureBean.FeatureItem) {

            // 选中态背景色
            val selectedBgColor = ContextCompat.getColor(mContext, R.color.color_p10_BA4AFF)
                    // 未选中态背景色
            val defaultBgColor = ContextCompat.getColor(mContext, R.color.color_F7F7F7)
                    // 选中态文字色
            val selectedTextColor = ContextCompat.getColor(mContext, R.color.color_BA4AFF)
                    // 未选中态文字色
            val defaultTextColor = ContextCompat.getColor(mContext, R.color.color_666666)

            val filtek = helper.getView<PUIRoundTextView>(R.id.tv_name)
            filtek.text = item.name ?: ""

            // A category with no selection list yet is treated as having nothing selected.
            val selectList = mFeatureSelectList[item.pId] ?: arrayListOf()
            if (item.name?.let { selectList.contains(it) } == true) {
                filtek.setPrimaryColor(selectedBgColor)
                filtek.setTextColor(selectedTextColor)
            } else {
                filtek.setPrimaryColor(defaultBgColor)
                filtek.setTextColor(defaultTextColor)
            }
        }
    }

    /**
     * 价格筛选
     */
    private inner class PriceAdapter: PPBaseAdapter<GameFeatureBean.PriceItem>(R.layout.item_filtra_feature_second_level_layout) {

        override fun convert(helper: PPBaseViewHolder, item: GameFeatureBean.PriceItem) {

            // 选中态背景色
            val selectedBgColor = ContextCompat.getColor(mContext, R.color.color_p10_BA4AFF)
            // 未选中态背景色
            val defaultBgColor = ContextCompat.getColor(mContext, R.color.color_F7F7F7)
            // 选中态文字色
            val selectedTextColor = ContextCompat.getColor(mContext, R.color.color_BA4AFF)
            // 未选中态文字色
            val defaultTextColor = ContextCompat.getColor(mContext, R.color.color_666666)

            val filtek = helper.getView<PUIRoundTextView>(R.id.tv_name)

            if (item.id == mSelectedPriceItem?.id) {
                filtek.setTextColor(selectedTextColor)
                filtek.setPrimaryColor(selectedBgColor)
            } else {
                filtek.setTextColor(defaultTextColor)
                filtek.setPrimaryColor(defaultBgColor)
            }

            filtek.text = item.name
        }
    }

    interface OnMoreFiltraListener {
        /**
         * Receives the joined feature text from onSubmit plus the chosen range's minPrice and
         * maxPrice; onSubmit passes city as empty text.
         */
        fun onSelected(filtraContent: String, minPrice: String, maxPrice: String, city: String)
    }
}
