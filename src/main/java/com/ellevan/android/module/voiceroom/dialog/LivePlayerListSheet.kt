/*
 * Bottom sheet that shows players in groups, with one tab and one banner page for each group.
 * setNewData rebuilds the tabs, labelling each with its group's first gameName and size and
 * tagging it with its index, and then hands the groups to the banner. The banner's page adapter
 * fills a RecyclerView of players for each page. Selecting a page selects the matching tab, and
 * selecting a tab moves the banner to the matching page, which keeps the two aligned. A tap on a
 * player's submit button is reported through OnPlayerOrderListener.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.ellevan.base.mario.Mario
import com.sydato.uikit.banner.PUIBanner
import com.sydato.uikit.banner.holder.BaseViewHolder
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

class LivePlayerListSheet(context: Context) :
    PPSimpleDialog(context, R.layout.dialog_live_room_player_list_sheet_layout) {

    private class LivePlayerAdapter : PPBaseAdapter<AccompanyBean>(R.layout.item_live_room_player_cell_layout) {
        override fun convert(helper: PPBaseViewHolder, item: AccompanyBean) {
            val mAvatarView = helper.getView<ImageView>(R.id.iv_avatar)
            val mNameTv = helper.getView<TextView>(R.id.tv_name)
            val mDescTv = helper.getView<TextView>(R.id.tv_desc)


            Mario.with(mContext).url(item.avatar).into(mAvatarView)

            mNameTv.text = item.userNickName ?: ""
            // A null skillsOrderNum shows as 0, giving "已服务0次".
            mDescTv.text = String.format("已服务${item.skillsOrderNum ?: 0}次")

            // Only taps on tv_submit are reported, because this adapter has no row click listener.
            helper.addOnClickListener(R.id.tv_submit)
        }

    }

    private val mPlayerTabLayout: TabLayout
    /**
     * Each banner page shows one group of players, so the page item type is a list of beans.
     */
    private val mPlayerBanner: PUIBanner<List<AccompanyBean>>

    private var mOnPlayerOrderListener: OnPlayerOrderListener? = null


    init {
        mPlayerTabLayout = findViewById(R.id.tab_player_list)
        mPlayerBanner = findViewById(R.id.banner_player_list)


        mPlayerBanner.setUpAdapter(object : PUIBanner.Adapter<List<AccompanyBean>>(R.layout.include_live_room_player_cell_list_layout) {
            override fun convert(holder: BaseViewHolder, item: List<AccompanyBean>) {
                val mContentRv = holder.getView<RecyclerView>(R.id.rv_content)


                val mAdapter: LivePlayerAdapter
                // The adapter and its click listener are created only when the RecyclerView has no
                // adapter yet; when the same view is bound again, the existing adapter is reused
                // and only receives the new data, so listeners do not pile up.
                if (mContentRv.adapter == null) {
                    mAdapter = LivePlayerAdapter()


                    mContentRv.layoutManager = LinearLayoutManager(context)
                    mContentRv.adapter = mAdapter

                    // mOnPlayerOrderListener is read when the click happens, so a listener set
                    // after binding still receives calls.
                    mAdapter.setOnItemChildClickListener { adapter, view, position ->
                        val bean = adapter.getItem(position) as AccompanyBean

                        mOnPlayerOrderListener?.onToOrder(bean)

                    }

                } else {
                    mAdapter = mContentRv.adapter as LivePlayerAdapter
                }

                mAdapter.setNewData(item)
            }

        })
        // Page to tab: when a banner page is selected, the tab with the same position is selected.
        mPlayerBanner.setOnPageSelectedListener(object : PUIBanner.OnPageSelectedListener {
            override fun onPageSelected(adapter: PUIBanner.Adapter<*>?, view: View?, position: Int) {
                val tabAt = mPlayerTabLayout.getTabAt(position)
                mPlayerTabLayout.selectTab(tabAt)
            }
        })

        // Tab to page: the tab's tag, set to its index in setNewData, picks the banner page, and a
        // tab with no Int tag is ignored.
        mPlayerTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.tag as Int?)?.let {
                    mPlayerBanner.setCurrentItem(it)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    fun setOnPlayerOrderListener(l: OnPlayerOrderListener?) {
        mOnPlayerOrderListener = l
    }

    /**
     * The tabs are rebuilt before the banner receives its data, so tab i matches page i. Each
     * group must be non-empty, because first() throws on an empty list. For example, three beans
     * whose first gameName is "X" give a tab labelled "X(3)" with tag 0.
     */
    fun setNewData(list: List<List<AccompanyBean>>) {
        // Clearing the tabs first keeps repeated calls from adding a second set of tabs.
        mPlayerTabLayout.removeAllTabs()
        list.forEachIndexed { index, beans ->
            mPlayerTabLayout.addTab(mPlayerTabLayout.newTab().setText(String.format("${beans.first().gameName}(${beans.size})")).setTag(index))
        }

        mPlayerBanner.setNewData(list)
    }


    interface OnPlayerOrderListener {
        /**
         * Called with the player whose submit button was tapped on any banner page.
         */
        fun onToOrder(item: AccompanyBean)
    }
}
