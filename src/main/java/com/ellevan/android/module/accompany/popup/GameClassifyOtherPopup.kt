/*
 * A filter popup lets the user pick feature options, grouped by category, and at most one price
 * range, then hands the picks to a listener as strings. An outer list shows one row per category,
 * and each row holds its own grid of options. The price grid sits in the outer list's footer. Both
 * grids draw selection from state the popup owns: a map from category id to the chosen option
 * names, and a single chosen price item. initView must run before setFeatureData, because the
 * adapters are lateinit and are created there.
 */
package com.ellevan.android.module.accompany.popup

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
import com.ellevan.android.module.common.popup.IBasePopup
import com.ellevan.android.net.bean.accompany.GameFeatureBean
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.layout.PUILinearLayout
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

class GameClassifyOtherPopup(context: Context) : IBasePopup<GameClassifyOtherPopup>(context) {
    private lateinit var mMoreFiltraRv: RecyclerView
    private lateinit var mPriceFiltraRv: RecyclerView
    private lateinit var mAdapter: FeatureTypeAdapter
    private lateinit var mPriceAdapter: PriceAdapter

    // 特性选中的内容
    private val mFeatureSelectList = HashMap<String, ArrayList<String>>(8)
    /**
     * Holds the chosen price range, or null when none is chosen. It is compared by id against the
     * bound items.
     */
    private var mSelectedPriceItem: GameFeatureBean.PriceItem? = null

    private var mOnMoreFiltraListener: OnMoreFiltraListener? = null

    override fun attachLayoutRes(): Int {
        return R.layout.dialog_home_more_filtra_layout
    }

    override fun initView(rootView: View) {
        val rootLayout = rootView.findViewById<PUILinearLayout>(R.id.ll_root_layout)
        rootLayout.setHideRadiusSide(1)

        mMoreFiltraRv = rootView.findViewById(R.id.rv_more_filtra)

        // Reset empties each category's list but keeps its key. onSubmit skips empty lists, so the
        // leftover keys add nothing to the result.
        rootView.findViewById<View>(R.id.tv_reset).setOnClickListener {
            mSelectedPriceItem = null
            mFeatureSelectList.values.forEach {
                it.clear()
            }
            mAdapter.notifyDataSetChanged()
            mPriceAdapter.notifyDataSetChanged()
        }
        rootView.findViewById<View>(R.id.tv_submit).setOnClickListener {
            // Taps that ClickGestureUtils reports as a fast double click are ignored. This keeps a
            // quick second tap from dismissing and notifying the listener twice.
            if (!ClickGestureUtils.isFastDoubleClick()) {
                onSubmit()
            }
        }

        mAdapter = FeatureTypeAdapter()
        mMoreFiltraRv.layoutManager = LinearLayoutManager(mContext)
        mMoreFiltraRv.adapter = mAdapter
        val inflater = LayoutInflater.from(mContext)
        // The footer container is passed only to supply layout params. attachToRoot is false, so
        // setFooterView is what actually adds the view.
        val footerView = inflater.inflate(
            R.layout.include_home_more_filtra_footer_layout,
            mAdapter.footerLayout as ViewGroup?,
            false
        )
        mAdapter.setFooterView(footerView)
        mAdapter.setHeaderAndEmpty(true)

        mPriceAdapter = PriceAdapter()
        mPriceFiltraRv = footerView.findViewById(R.id.rv_price_filtra)
        mPriceFiltraRv.layoutManager = GridLayoutManager(mContext, 3)
        mPriceFiltraRv.adapter = mPriceAdapter
        // Tapping the chosen price again clears it, and tapping another one replaces it. The whole
        // grid is refreshed so the previously chosen cell also redraws as unselected.
        mPriceAdapter.setOnItemClickListener { adapter, _, index ->
            val selectItem = adapter.data[index] as GameFeatureBean.PriceItem
            if (selectItem.id == mSelectedPriceItem?.id) {
                mSelectedPriceItem = null
            } else {
                mSelectedPriceItem = selectItem
            }
            mPriceAdapter.notifyDataSetChanged()
        }
    }

    fun setOnMoreFiltraListener(l: OnMoreFiltraListener?) {
        this.mOnMoreFiltraListener = l
    }

    /**
     * Replaces the categories and the price ranges. The selection map is not cleared here, so
     * picks stored under matching category ids remain highlighted.
     */
    fun setFeatureData(list: List<GameFeatureBean.FeatureClassifyBean>?, price: List<GameFeatureBean.PriceItem>?) {
        mAdapter.setNewData(list)
        mPriceAdapter.setNewData(price)
    }

    private fun onSubmit() {
        val builder = StringBuilder()

        // 能力类型
        for (featureClassifyBean in mAdapter.data) {
            val pId = featureClassifyBean.id
            if (mFeatureSelectList.containsKey(pId)) {
                val selectList = mFeatureSelectList[pId] ?: arrayListOf()
                if (selectList.size > 0) {
                    val featureBuilder = StringBuilder()
                    featureBuilder.append(featureClassifyBean.name ?: "").append("-")
                    selectList.forEach {
                        featureBuilder.append(it).append(",")
                    }
                    builder.append(featureBuilder.removeSuffix(",")).append(";")
                }
            }
        }
        // With nothing picked the builder stays empty, so the result is "".
        val filtraContent = if (builder.isBlank()) "" else {
            builder.removeSuffix(";").toString()
        }

        // 价格
        var minPrice = ""
        var maxPrice = ""
        // With no price chosen, or a null bound on the chosen item, that bound is reported as "".
        mSelectedPriceItem?.let {
            minPrice = it.minPrice ?: ""
            maxPrice = it.maxPrice ?: ""
        }

        // The listener always receives an empty city.
        val city = ""
        // The popup is dismissed before the listener runs.
        dismiss()
        mOnMoreFiltraListener?.onSelected(filtraContent, minPrice, maxPrice, city)
    }

    /**
     * Binds one category row and its nested option grid. Recycled rows reuse the grid adapter they
     * already hold instead of creating a new one.
     */
    private inner class FeatureTypeAdapter : PPBaseAdapter<GameFeatureBean.FeatureClassifyBean>(R.layout.item_filtra_feature_first_level_layout) {
        override fun convert(helper: PPBaseViewHolder, item: GameFeatureBean.FeatureClassifyBean) {
            val rv = helper.getView<RecyclerView>(R.id.rv_feature_type)
            val tvName = helper.getView<TextView>(R.id.tv_feature_type_name)
            tvName.text = item.name ?: ""
            val adapter: FeatureSecondAdapter
            if (rv.adapter == null) {
                rv.layoutManager = GridLayoutManager(mContext, 3)
                adapter = FeatureSecondAdapter()
                rv.adapter = adapter
            } else {
                adapter = (rv.adapter as FeatureSecondAdapter)
            }
            // Stamps each option with its category id, which the click handler and
            // FeatureSecondAdapter use as the map key.
            item.featureList?.forEach {
                it.pId = item.id
            }
            adapter.setNewData(item.featureList)
            // The click listener is set again on every bind, so it always acts on the grid bound
            // for this row.
            adapter.setOnItemClickListener { adapter2, _, index ->
                val itemBean = adapter2.data[index] as GameFeatureBean.FeatureItem

                // Options with no category id or no name are ignored on tap.
                val pId = itemBean.pId ?: return@setOnItemClickListener
                val name = itemBean.name ?: return@setOnItemClickListener

                // 选中样式的变化
                if (mFeatureSelectList.containsKey(pId)) {
                    val selectList = mFeatureSelectList[pId]!!
                    if (selectList.contains(name)) {
                        selectList.remove(name)
                    } else {
                        mFeatureSelectList[pId]!!.add(name)
                    }
                } else {
                    mFeatureSelectList[pId] = arrayListOf(name)
                }
                // The whole grid is redrawn because convert reads the map to choose each cell's
                // colors.
                adapter2.notifyItemRangeChanged(0, adapter2.data.size)
            }
        }
    }

    /**
     * An option counts as selected when its name appears in its category's list. Two options with
     * the same name in one category therefore share one selection state.
     */
    private inner class FeatureSecondAdapter : PPBaseAdapter<GameFeatureBean.FeatureItem>(R.layout.item_filtra_feature_second_level_layout) {
        override fun convert(helper: PPBaseViewHolder, item: GameFeatureBean.FeatureItem) {
            val selectBgColor = ContextCompat.getColor(mContext, R.color.color_p10_BA4AFF)
            val selectBgColor_no = ContextCompat.getColor(mContext, R.color.color_F7F7F7)
            val selectTextColor = ContextCompat.getColor(mContext, R.color.color_BA4AFF)
            val selectTextColor_no = ContextCompat.getColor(mContext, R.color.color_666666)

            val tvName = helper.getView<PUIRoundTextView>(R.id.tv_name)
            tvName.text = item.name ?: ""

            // A category with no entry in the map shows all of its options as unselected.
            val list = mFeatureSelectList[item.pId] ?: arrayListOf()
            if (item.name?.let { list.contains(it) } == true) {
                tvName.setPrimaryColor(selectBgColor)
                tvName.setTextColor(selectTextColor)
            } else {
                tvName.setPrimaryColor(selectBgColor_no)
                tvName.setTextColor(selectTextColor_no)
            }
        }
    }

    /**
     * Reuses the option cell layout and colors. A cell is shown as selected when its id matches
     * the chosen price item's id.
     */
    private inner class PriceAdapter : PPBaseAdapter<GameFeatureBean.PriceItem>(R.layout.item_filtra_feature_second_level_layout) {
        override fun convert(helper: PPBaseViewHolder, item: GameFeatureBean.PriceItem) {
            val selectBgColor = ContextCompat.getColor(mContext, R.color.color_p10_BA4AFF)
            val selectBgColor_no = ContextCompat.getColor(mContext, R.color.color_F7F7F7)
            val selectTextColor = ContextCompat.getColor(mContext, R.color.color_BA4AFF)
            val selectTextColor_no = ContextCompat.getColor(mContext, R.color.color_666666)

            val tvName = helper.getView<PUIRoundTextView>(R.id.tv_name)
            if (item.id == mSelectedPriceItem?.id) {
                tvName.setTextColor(selectTextColor)
                tvName.setPrimaryColor(selectBgColor)
            } else {
                tvName.setTextColor(selectTextColor_no)
                tvName.setPrimaryColor(selectBgColor_no)
            }
            tvName.text = item.name
        }
    }

    /**
     * onSubmit is the only caller. It passes the joined feature string, the chosen min and max
     * prices (or ""), and the city.
     */
    interface OnMoreFiltraListener {
        fun onSelected(filtraContent: String, minPrice: String, maxPrice: String, city: String)
    }
}
