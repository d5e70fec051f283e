/*
 * Shows the gifts a user has received as a four-column grid of icon, name and count. newInstance
 * puts the uid in the arguments, initView reads it and builds the adapter, and onResume loads the
 * list once, the first time the fragment is visible, guarded by mIsInitData. The list arrives in a
 * single request with no paging, and each successful reply replaces the adapter data.
 */
package com.ellevan.android.module.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ellevan.android.R
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.user.GiftLightedBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseFragment
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

class UserGiftListFragment : IKBaseFragment() {

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    private var mTargetUid: Int? = null
    private var mIsInitData: Boolean = false

    private var mAdapter: GiftAdapter? = null

    companion object {
        private const val KEY_TARGET_UID = "key_target_uid"

        fun newInstance(targetUid: Int): UserGiftListFragment {
            val args = Bundle()
            args.putInt(KEY_TARGET_UID, targetUid)
            val fragment = UserGiftListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.include_common_recyclerview_layout
    }

    override fun initView(rootView: View) {
        // Null only without arguments; a missing key yields 0 instead.
        mTargetUid = arguments?.getInt(KEY_TARGET_UID)
        if (mTargetUid == null) {
            showToast("uid不可为空")
            return
        }
        mAdapter = GiftAdapter()
        mContentRv.adapter = mAdapter
        mContentRv.layoutManager = GridLayoutManager(context, 4)
        mAdapter!!.setEmptyView(R.layout.item_list_empty_layout, mContentRv)
        mAdapter!!.isUseEmpty(false)

        mIsInitData = false
    }

    override fun onResume() {
        super.onResume()
        // Load the gift wall only once, when the fragment first becomes visible
        if (isVisibleToUser()) {
            if (!mIsInitData) {
                mIsInitData = true
                showLoadingDialog()
                loadData()
            }
        }
    }

    /**
     * Enables the empty placeholder before checking for errors, so a failed first load with no
     * data shows it. On error the existing data is kept.
     */
    private fun loadData() {
        val param = IApi.getUserGiftWallParam(mTargetUid ?: 0)
        mRequest.excute(param) { resp ->
            dismissLoadingDialog()
            mAdapter!!.isUseEmpty(true)
            if (resp.hasException()) {
                showToast(resp.headExceptionMsg)
                return@excute
            }

            // The response is cast to a list of gifts unchecked, and a null result is passed
            // straight to setNewData.
            @Suppress("UNCHECKED_CAST")
            val list = resp.getData(param.tag) as List<GiftLightedBean>?
            mAdapter?.setNewData(list)
        }
    }

    /**
     * Nested rather than inner, since binding needs no fragment state.
     */
    class GiftAdapter : PPBaseAdapter<GiftLightedBean>(R.layout.item_user_gift_cell_layout) {

        override fun convert(helper: PPBaseViewHolder, item: GiftLightedBean) {
            val logoIv = helper.getView<ImageView>(R.id.iv_gift_logo)
            Mario.with(mContext).url(item.img ?: "").into(logoIv)

            // A null or blank name shows "--" and a null count shows "×0".
            helper.getView<TextView>(R.id.tv_gift_name).text = item.name.takeUnless { it.isNullOrBlank() } ?: "--"
            helper.getView<TextView>(R.id.tv_gift_count).text = String.format("×${item.count ?: 0}")
        }
    }
}
