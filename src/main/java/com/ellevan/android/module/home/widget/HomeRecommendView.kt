/*
 * Shows a horizontally scrolling strip of recommendation cards and passes taps on them to an
 * outside listener. Each constructor inflates the layout, attaches a private adapter to a
 * horizontal RecyclerView and installs one click handler. Callers fill the strip with setData and
 * register a callback with setRecommendListener, in either order, because the handler reads the
 * listener field only when a tap happens. Taps that ClickGestureUtils flags as a fast double click
 * are dropped before any lookup.
 */
package com.ellevan.android.module.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ellevan.android.R
import com.ellevan.android.net.bean.accompany.HomeRecommendBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

class HomeRecommendView : FrameLayout {

    private val mAdapter: RecommendAdapter
    private val mRecommendRv: RecyclerView
    private var mRecommendListener: OnRecommendListener? = null

    /**
     * All three constructors repeat the same setup because both vals must be assigned on every
     * constructor path, so a change to one must be made in all three.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
                .inflate(R.layout.include_home_recommend_view_layout, this, true)

        mAdapter = RecommendAdapter()
        mRecommendRv = findViewById(R.id.rv_recommend_list)
        mRecommendRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRecommendRv.adapter = mAdapter
        // The handler resolves the tapped row by its adapter position in the adapter's own data,
        // so it always sees the list last passed to setData.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (ClickGestureUtils.isFastDoubleClick()) {
                return@setOnItemClickListener
            }
            val list = mAdapter.data
            // The cast holds because setData is the only way data enters the adapter, and it takes
            // only HomeRecommendBean items.
            val item = list[position] as HomeRecommendBean
            // With no listener set, the tap is consumed and nothing happens.
            mRecommendListener?.onItemClick(item)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
                .inflate(R.layout.include_home_recommend_view_layout, this, true)

        mAdapter = RecommendAdapter()
        mRecommendRv = findViewById(R.id.rv_recommend_list)
        mRecommendRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRecommendRv.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            if (ClickGestureUtils.isFastDoubleClick()) {
                return@setOnItemClickListener
            }
            val list = mAdapter.data
            val item = list[position] as HomeRecommendBean
            mRecommendListener?.onItemClick(item)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.include_home_recommend_view_layout, this, true)

        mAdapter = RecommendAdapter()
        mRecommendRv = findViewById(R.id.rv_recommend_list)
        mRecommendRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRecommendRv.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            if (ClickGestureUtils.isFastDoubleClick()) {
                return@setOnItemClickListener
            }
            val list = mAdapter.data
            val item = list[position] as HomeRecommendBean
            mRecommendListener?.onItemClick(item)
        }
    }

    /**
     * Replaces the whole card list rather than appending to it, and an empty list leaves the strip
     * with no cards.
     */
    fun setData(list: List<HomeRecommendBean>) {
        mAdapter.setNewData(list)
    }

    fun setRecommendListener(l: OnRecommendListener?) {
        mRecommendListener = l
    }

    /**
     * Binds one bean to one card, filling the game icon, avatar, nickname, price and order type.
     */
    private class RecommendAdapter : PPBaseAdapter<HomeRecommendBean>(R.layout.item_recommend_view_cell_layout) {

        override fun convert(helper: PPBaseViewHolder, item: HomeRecommendBean) {
            val gameLogoIv = helper.getView<ImageView>(R.id.iv_game_logo)
            // The game icon URL is passed through as it is, while the avatar and text fields below
            // get fallbacks when null.
            Mario.with(mContext).url(item.gameIcon).into(gameLogoIv)

            val avatarIv = helper.getView<ImageView>(R.id.iv_avatar)
            Mario.with(mContext).url(item.avatar ?: "").into(avatarIv)

            val nicknameTv = helper.getView<TextView>(R.id.tv_nickname)
            nicknameTv.text = item.userName ?: ""

            val priceTv = helper.getView<TextView>(R.id.tv_price)
            val orderTypeTv = helper.getView<TextView>(R.id.tv_order_type)
            // Price falls back to "-" and order type to an empty string, so price "30" with a null
            // order type shows "30" beside "/".
            priceTv.text = item.price ?: "-"
            orderTypeTv.text = "/${item.orderType ?: ""}"
        }
    }

    /**
     * Callback for taps on the strip, called at most once per accepted tap.
     */
    interface OnRecommendListener {

        fun onItemClick(item: HomeRecommendBean)
    }
}
