/*
 * Loads the games the user can get verified for and lists them by game category, each category row
 * holding a four-column grid of games. loadGameList fetches one bean with three sections. It tags
 * each game in the pending and verified sections with authState 1 or 2, then flattens the sections
 * into one list ordered pending, verified, then unverified. GameAdapter binds each category and
 * gives its inner grid a GameCellAdapter once. Tapping a game uses its authState to choose a
 * result page or the first verification step.
 */
package com.ellevan.android.module.certification

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ellevan.android.R
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.accompany.AuthGameListBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout

class GameCertifcationListActivity : IKBaseActivity() {

    @BindView(R.id.multistates_layout)
    lateinit var mMultistatesLayout: PUIMultiStatesLayout

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    companion object {
        /**
         * Builds the intent that opens this screen; callers start it themselves.
         */
        fun getIntent(context: Context) = Intent(context, GameCertifcationListActivity::class.java)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_game_certification_slecte_game_layout
    }

    private lateinit var mAdapter: GameAdapter

    override fun initView() {
        initImmersionBar()
        mAdapter = GameAdapter()
        mContentRv.layoutManager = LinearLayoutManager(this)
        mContentRv.adapter = mAdapter
        // The list loads once, when the view is set up, and is not refreshed when the user returns
        // to this screen.
        mMultistatesLayout.showLoadingLayout()
        loadGameList()
    }

    private fun loadGameList() {
        val getAuthGameListParam = IApi.getAuthGameListParam()
        mRequest.excute(getAuthGameListParam) { response ->
            mMultistatesLayout.showContentLayout()
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }
            val authGameListBean: AuthGameListBean? = response.getData(getAuthGameListParam.tag) as AuthGameListBean?
            val result = mutableListOf<AuthGameListBean.GameClassifyBean>()
            authGameListBean?.run {
                // 待审核
                underAudit?.forEach { gameClassify ->
                    gameClassify.gameList?.forEach {
                        // authState is written into the bean's own items; the click handler reads
                        // it back to pick the target page.
                        it.authState = 1
                    }
                }
                // A section is kept only when its first category has games. If that first category
                // is empty, the whole section is dropped even when later categories hold games.
                if (underAudit?.firstOrNull()?.gameList?.isNotEmpty() == true) {
                    result.addAll(underAudit ?: emptyList())
                }

                // 已认证
                authList?.forEach { gameClassify ->
                    gameClassify.gameList?.forEach {
                        it.authState = 2
                    }
                }
                if (authList?.firstOrNull()?.gameList?.isNotEmpty() == true) {
                    result.addAll(authList ?: emptyList())
                }

                // 未认证
                result.addAll(gameList ?: emptyList())
            }
            // Replaces the adapter's data with the flattened list, which is empty when the bean is
            // null.
            mAdapter.setNewData(result)
        }
    }

    private inner class GameAdapter : PPBaseAdapter<AuthGameListBean.GameClassifyBean>(R.layout.item_filtra_game_first_level_layout) {
        override fun convert(helper: PPBaseViewHolder, item: AuthGameListBean.GameClassifyBean) {
            val nameTv = helper.getView<TextView>(R.id.tv_game_type_name)
            nameTv.text = item.typeName ?: ""

            val gameTypeRv = helper.getView<RecyclerView>(R.id.rv_game_type)
            // Recycled rows keep their inner RecyclerView's adapter, so the grid layout, adapter
            // and click listener are set up once per row view. Later binds only swap the data.
            val cellAdapter = if (gameTypeRv.adapter == null) {
                gameTypeRv.layoutManager = GridLayoutManager(mContext, 4)
                GameCellAdapter().apply {
                    gameTypeRv.adapter = this

                    setOnItemClickListener { adapter, view, position ->
                        val item = adapter.data[position] as AuthGameListBean.GameItem
                        // Example: a game from underAudit has authState 1 and opens the pending
                        // result page; one from authList has 2 and opens the success page. Any
                        // other game starts at step 1, with an empty id if it has none.
                        val intent = if (item.authState == 1) {
                            GameCertificationResultActivity.getIntentByVerify(this@GameAdapter.mContext, item.id!!, item.name)
                        } else if (item.authState == 2) {
                            GameCertificationResultActivity.getIntentBySuccess(this@GameAdapter.mContext, item.id!!, item.name)
                        } else {
                            GameCertificationStep1Activity.getIntent(this@GameAdapter.mContext, item.id ?: "", item.name)
                        }
                        startActivity(intent)
                    }
                }
            } else {
                gameTypeRv.adapter as GameCellAdapter
            }
            cellAdapter.setNewData(item.gameList)
        }
    }

    private inner class GameCellAdapter : PPBaseAdapter<AuthGameListBean.GameItem>(R.layout.item_filtra_game_second_level_layout) {
        override fun convert(helper: PPBaseViewHolder, item: AuthGameListBean.GameItem) {
            val logoIv = helper.getView<ImageView>(R.id.iv_game_logo)
            val nameTv = helper.getView<TextView>(R.id.tv_game_name)

            Mario.with(mContext).url(item.img ?: "").into(logoIv)
            nameTv.text = item.name ?: ""
        }
    }


}
