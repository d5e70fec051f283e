/*
 * Lets the user pick any number of visual tags from a four-column grid and returns the picks as
 * one comma-joined string. The caller passes the current picks through getIntent. initView splits
 * them into mSelectedIdBooks, fills the adapter with the tag list from ConfigModel, and makes each
 * tap toggle a name in that list and redraw the grid. TagAdapter reads the same list to colour
 * each cell. Tapping the save text runs submit, which joins the list and finishes with RESULT_OK.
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
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.android.net.bean.config.VisualizelTag
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.sydato.uikit.widget.topbar.PUITopBar

/**
 * 视觉标签选择
 */
class VisualizelTagActivity : IKBaseActivity() {

    companion object {

        const val KEY_SELECTED_DATA = "key_selected_data"
        const val KEY_RESULT_DATA = "key_result_data"

        /**
         * selectedLabel holds the comma-joined names of the tags to show as picked, in the same
         * format that submit returns under KEY_RESULT_DATA.
         */
        fun getIntent(context: Context, selectedLabel: String): Intent {
            val intent = Intent(context, VisualizelTagActivity::class.java)
            intent.putExtra(KEY_SELECTED_DATA, selectedLabel)
            return intent
        }
    }

    @BindView(R.id.topbar) lateinit var mTopBar: PUITopBar

    @BindView(R.id.rv_content) lateinit var mContentRv: RecyclerView

    private lateinit var mAdapter: TagAdapter
    /**
     * Holds tag names (visualize_name), not numeric ids, in the order they were picked; both the
     * cell colours and the returned string are built from it.
     */
    private val mSelectedIdBooks = ArrayList<String>()

    override fun attachLayoutRes(): Int {
        return R.layout.activity_visualizel_tab_layout
    }

    override fun initView() {
        initImmersionBar()
        mTopBar.addRightTextView("保存").setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                submit()
            }
        }

        val selectedLabel = intent.getStringExtra(KEY_SELECTED_DATA)
        // Null or blank input leaves nothing picked; otherwise an input such as "a,b" becomes
        // ["a","b"].
        if (selectedLabel?.isNotBlank() == true) {
            val ids = selectedLabel.split(",")
            for (by in ids) {
                mSelectedIdBooks.add(by)
            }
        }

        mAdapter = TagAdapter()
        mContentRv.layoutManager = GridLayoutManager(this, 4)
        mContentRv.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as VisualizelTag
            // Toggles by name: a picked name is removed, and any other name is appended at the
            // end.
            if (mSelectedIdBooks.contains(item.visualize_name)) {
                mSelectedIdBooks.remove(item.visualize_name)
            } else {
                mSelectedIdBooks.add(item.visualize_name)
            }
            // Rebinds every cell so that convert repaints the changed one from mSelectedIdBooks.
            mAdapter.notifyDataSetChanged()
        }

        val bookList = ConfigModel.getInitData().visualize_table
        mAdapter.setNewData(bookList)
    }

    private fun submit() {
        val data = mAdapter.data

        val sb = StringBuilder()
        // Names are joined in pick order with a trailing comma that is then stripped, e.g.
        // ["a","c"] gives "a,c," and then "a,c"; with no picks the result is "".
        for (id in mSelectedIdBooks) {
            sb.append(id).append(",")
        }
        val resultKey = if (sb.isNotEmpty())
            sb.removeSuffix(",").toString()
        else
            ""

        val intent = Intent()
        intent.putExtra(KEY_RESULT_DATA, resultKey)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private inner class TagAdapter : PPBaseAdapter<VisualizelTag>(R.layout.item_user_visualizel_tab_layout) {
        override fun convert(helper: PPBaseViewHolder, item: VisualizelTag) {
            val contentTv = helper.getView<PUIRoundTextView>(R.id.tv_content)
            contentTv.text = item.visualize_name

            // A picked tag gets the color_p10_BA4AFF fill with color_BA4AFF text, and any other
            // tag gets color_F1F1F1 with color_666666.
            if (mSelectedIdBooks.contains(item.visualize_name)) {
                contentTv.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_p10_BA4AFF))
                contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_BA4AFF))
            } else {
                contentTv.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_F1F1F1))
                contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666))
            }
        }
    }
}
