/*
 * Shows a horizontal list of hot-game cards and forwards taps to an OnHotGameListener. Each
 * constructor inflates the layout, attaches a horizontal LinearLayoutManager and the shared
 * adapter, and installs the same click handler. setData replaces the adapter's items. The handler
 * reads the tapped item from the adapter's data, so taps always refer to the current list.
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
import com.ellevan.android.net.bean.accompany.HomeHotGameBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

class HomeHotGameView : FrameLayout {

  private lateinit var mHotGameRv: RecyclerView

  /**
   * Created at construction and reused by every constructor. setData only swaps its contents,
   * never the adapter itself.
   */
  private val mAdapter = HotGameAdapter()

  private var mOnHotGameListener: OnHotGameListener? = null

  constructor(context: Context) : super(context) {
    LayoutInflater.from(context).inflate(R.layout.include_home_hot_game_view_layout, this, true)
    mHotGameRv = findViewById<RecyclerView>(R.id.rv_hot_game)
    mHotGameRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    mHotGameRv.adapter = mAdapter

    // Drops the tap when ClickGestureUtils.isFastDoubleClick() returns true. Otherwise the
    // position is resolved against the adapter's current data and handed to the listener, if one
    // is set.
    mAdapter.setOnItemClickListener { adapter, _, position ->
      if (ClickGestureUtils.isFastDoubleClick()) return@setOnItemClickListener
      val item = adapter.data[position] as HomeHotGameBean
      mOnHotGameListener?.onClickItem(item)
    }
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    LayoutInflater.from(context).inflate(R.layout.include_home_hot_game_view_layout, this, true)
    mHotGameRv = findViewById<RecyclerView>(R.id.rv_hot_game)
    mHotGameRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    mHotGameRv.adapter = mAdapter

    mAdapter.setOnItemClickListener { adapter, _, position ->
      if (ClickGestureUtils.isFastDoubleClick()) return@setOnItemClickListener
      val item = adapter.data[position] as HomeHotGameBean
      mOnHotGameListener?.onClickItem(item)
    }
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    LayoutInflater.from(context).inflate(R.layout.include_home_hot_game_view_layout, this, true)
    mHotGameRv = findViewById<RecyclerView>(R.id.rv_hot_game)
    mHotGameRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    mHotGameRv.adapter = mAdapter

    mAdapter.setOnItemClickListener { adapter, _, position ->
      if (ClickGestureUtils.isFastDoubleClick()) return@setOnItemClickListener
      val item = adapter.data[position] as HomeHotGameBean
      mOnHotGameListener?.onClickItem(item)
    }
  }

  /**
   * Replaces the whole list through setNewData rather than appending.
   */
  fun setData(list: List<HomeHotGameBean>) {
    mAdapter.setNewData(list)
  }

  fun setOnHotGameListener(l: OnHotGameListener?) {
    mOnHotGameListener = l
  }

  /**
   * Binds each HomeHotGameBean to one card: a background image, a logo image and a name.
   */
  private class HotGameAdapter : PPBaseAdapter<HomeHotGameBean>(R.layout.item_home_hot_game_cell_layout) {

    override fun convert(helper: PPBaseViewHolder, item: HomeHotGameBean) {
      val backgroundIv = helper.getView<ImageView>(R.id.iv_background)
      // A null bgImg or img becomes an empty string, so Mario always receives a non-null url.
      // mContext is taken from PPBaseAdapter.
      Mario.with(mContext).url(item.bgImg ?: "").into(backgroundIv)

      val gameLogoIv = helper.getView<ImageView>(R.id.iv_game_logo)
      Mario.with(mContext).url(item.img ?: "").into(gameLogoIv)

      val gameNameTv = helper.getView<TextView>(R.id.tv_game_name)
      // A null name clears the text instead of keeping the text from a recycled holder.
      gameNameTv.text = item.name ?: ""
    }
  }

  interface OnHotGameListener {
    fun onClickItem(item: HomeHotGameBean)
  }
}
