/*
 * Shows a bottom-anchored dialog that lists game categories, each with a four-column grid of
 * games; tapping a game reports it to the registered listener and closes the dialog. The outer
 * adapter binds one category per row and gives each row its own nested cell adapter. That nested
 * adapter is created once per row view and then reused with fresh data on rebind. Callers supply
 * the category list through setGameData and the listener through setOnGameFileListener.
 */
package com.ellevan.android.module.home.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.net.bean.accompany.GameListBean
import com.ellevan.base.mario.Mario
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

class HomeGameFiltraSheet(context: Context): PPSimpleDialog(context, R.layout.dialog_home_game_filtra_layout) {

    private var mOnGameFileListener: OnGameFileListener? = null

    private val mGameRv = findViewById<RecyclerView>(R.id.rv_game_file)

    private val mAdapter = GameAdapter()

    init {
        mGameRv.layoutManager = LinearLayoutManager(context)
        mGameRv.adapter = mAdapter
    }

    fun setOnGameFileListener(l: OnGameFileListener?) {
        mOnGameFileListener = l
    }

    fun setGameData(list: List<GameListBean.GameClassifyBean>?) {
        mAdapter?.setNewData(list)
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    /**
     * Binds one category row: its type name and a nested grid of that category's games.
     */
    private inner class GameAdapter: PPBaseAdapter<GameListBean.GameClassifyBean>(R.layout.item_filtra_game_first_level_layout) {
        override fun convert(helper: PPBaseViewHolder, item: GameListBean.GameClassifyBean) {

            helper.getView<TextView>(R.id.tv_game_type_name).text = item.typeName ?: ""

            val typeRv = helper.getView<RecyclerView>(R.id.rv_game_type)
            // The nested adapter and its click listener are made only the first time a row view is
            // bound; when the row view is recycled, only the data is swapped below.
            if (typeRv.adapter == null) {
                typeRv.layoutManager = GridLayoutManager(mContext, 4)
                val adapter = GameCellAdapter()
                typeRv.adapter = adapter

                adapter.setOnItemClickListener { adapter, view, pos ->
                    val item = adapter.data[pos] as GameListBean.GameItem
                    // The listener is notified before the dialog is dismissed; with no listener
                    // set, a tap just closes the dialog.
                    mOnGameFileListener?.onSelected(item)
                    dismiss()
                }
            }

            (typeRv.adapter as GameCellAdapter).setNewData(item.gameList)
        }
    }

    private inner class GameCellAdapter: PPBaseAdapter<GameListBean.GameItem>(R.layout.item_filtra_game_second_level_layout) {
        override fun convert(helper: PPBaseViewHolder, item: GameListBean.GameItem) {
            val iconIv = helper.getView<ImageView>(R.id.iv_game_logo)
            val nameTv = helper.getView<TextView>(R.id.tv_game_name)

            Mario.with(mContext)
                    .url(item.img ?: "")
                    .into(iconIv)

            nameTv.text = item.name ?: ""
        }
    }

    interface OnGameFileListener {
        fun onSelected(item: GameListBean.GameItem)
    }
}
