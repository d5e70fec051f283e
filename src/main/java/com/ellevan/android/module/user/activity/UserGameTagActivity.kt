/*
 * Lets the user toggle game items in a three-column grid and returns the chosen items to the
 * caller. The ids already selected arrive in the starting intent as one semicolon-separated string
 * and seed mSelectedIdBooks before any data loads. IKGlobalConfig.getGameList then fills the grid
 * from every group's gameList. Each tap toggles an id in mSelectedIdBooks and redraws the grid so
 * TagAdapter can recolor the cells. Save matches the selected ids against the loaded items and
 * finishes with RESULT_OK and the matched list.
 */
package com.ellevan.android.module.user.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ellevan.android.R
import com.ellevan.android.net.bean.accompany.GameListBean
import com.ellevan.android.utils.IKGlobalConfig
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.sydato.uikit.widget.topbar.PUITopBar
import java.io.Serializable
import java.util.ArrayList

class UserGameTagActivity : IKBaseActivity() {

    companion object {
        const val KEY_SELECTED_IDS = "key_selected_ids"
        const val KEY_RESULT_DATA = "key_result_data"

        /**
         * selectIds is split on ";" in initView, so "3;7" preselects ids "3" and "7"; null starts
         * with nothing selected.
         */
        fun getIntent(context: Context, selectIds: String?): Intent {
            val intent = Intent(context, UserGameTagActivity::class.java)
            intent.putExtra(KEY_SELECTED_IDS, selectIds)
            return intent
        }
    }

    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    override fun attachLayoutRes(): Int {
        return R.layout.activity_visualizel_tab_layout
    }

    private lateinit var mAdapter: TagAdapter

    /**
     * Selected ids in the order they were added, with ids from the intent first; TagAdapter reads
     * it for coloring and submit reads it to build the result.
     */
    private val mSelectedIdBooks: ArrayList<String> = ArrayList()

    override fun initView() {
        initImmersionBar()
        mTopBar.addRightTextView("保存").setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                submit()
            }
        }
        val selectedIds = intent.getStringExtra(KEY_SELECTED_IDS)
        if (selectedIds != null) {
            // Ids parsed here stay selected even if no loaded item has them, but submit leaves
            // them out of the result.
            for (idStr in selectedIds.split(";")) {
                mSelectedIdBooks.add(idStr)
            }
        }
        mAdapter = TagAdapter()
        mContentRv.layoutManager = GridLayoutManager(this, 3)
        mContentRv.adapter = mAdapter
        // notifyDataSetChanged rebinds every cell, so convert repaints both the tapped cell and
        // every other cell from the updated id list.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val item = adapter.getItem(i) as GameListBean.GameItem
            if (mSelectedIdBooks.contains(item.id)) {
                mSelectedIdBooks.remove(item.id)
            } else {
                mSelectedIdBooks.add(item.id ?: "")
            }
            mAdapter.notifyDataSetChanged()
        }
        showLoadingDialog()
        // Groups are flattened into one list, so the grid has no group headers; a null response or
        // a group with a null gameList adds nothing, which leaves the grid empty.
        IKGlobalConfig.getGameList {
            dismissLoadingDialog()
            val list = ArrayList<GameListBean.GameItem>()
            if (it != null) {
                for (itemBean in it) {
                    itemBean.gameList?.let {
                        for (item in it) {
                            list.add(item)
                        }
                    }
                }
            }
            mAdapter.setNewData(list)
        }
    }

    private fun submit() {
        val list = ArrayList<GameListBean.GameItem>()
        val source = mAdapter.data
        // Result order follows mSelectedIdBooks, not grid order: with selection ["7","3"] and
        // items 3 and 7 loaded, the result is [item 7, item 3]; break keeps only the first item
        // whose id matches.
        for (s in mSelectedIdBooks) {
            for (item in source) {
                if (s == item.id) {
                    list.add(item)
                    break
                }
            }
        }

        val intent = Intent()
        // The list goes under KEY_RESULT_DATA as a Serializable extra, so the caller must read it
        // back from the result intent under that key.
        intent.putExtra(KEY_RESULT_DATA, list as Serializable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private inner class TagAdapter :
        PPBaseAdapter<GameListBean.GameItem>(R.layout.item_user_visualizel_tab_layout) {

        override fun convert(helper: PPBaseViewHolder, item: GameListBean.GameItem) {
            val view = helper.getView<PUIRoundTextView>(R.id.tv_content)
            view.text = item.name
            // Selected cells get the purple fill and text colors, all others grey, so the check
            // must match the ids stored in mSelectedIdBooks.
            if (mSelectedIdBooks.contains(item.id)) {
                view.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_p10_BA4AFF))
                view.setTextColor(ContextCompat.getColor(mContext, R.color.color_BA4AFF))
            } else {
                view.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_F1F1F1))
                view.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666))
            }
        }
    }
}
