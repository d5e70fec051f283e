/*
 * Shows a user's posts as a paged list, each with a date, text, an image grid and like and comment
 * counts, plus a delete action when the viewer owns the list. initView reads the uid and owner
 * flag from the arguments, builds the adapter and wires load-more and delete clicks. The first
 * page is fetched once: either the first onResume that finds the fragment visible or the first
 * onHiddenChanged that shows it, with mIsInitData as the shared guard. loadData requests page
 * mPage, replaces the list on page 1 and appends on later pages, then advances mPage. Deleting
 * runs a confirmation dialog, a delete request and then removal of the matching row, while a
 * CommunityEventMsg of type 1 reloads from page 1.
 */
package com.ellevan.android.module.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ellevan.android.R
import com.ellevan.android.event.CommunityEventMsg
import com.ellevan.android.module.common.adapter.SimpleSquareImgAdapter
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.community.DynamicBean
import com.ellevan.android.net.bean.community.DynamicListWrapBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseFragment
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.DateTimeUtils
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserDynamicListFragment : IKBaseFragment() {

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    /**
     * Null only when the fragment has no arguments, because Bundle.getInt returns 0 for a missing
     * key; in that case initView returns before the adapter exists.
     */
    private var mTargetUid: Int? = null
    private var mIsOwner: Boolean = false
    /**
     * Shared by onResume and onHiddenChanged, so whichever shows the fragment first triggers the
     * single initial load.
     */
    private var mIsInitData: Boolean = false
    /**
     * Next page to request; it starts at 1 and grows by one after each successful response, so
     * page 1 means "replace the data".
     */
    private var mPage = 1

    private var mAdapter: DynamicAdapter? = null

    companion object {
        private const val KEY_TARGET_UID = "key_target_uid"
        private const val KEY_OWNER = "key_owner"

        /**
         * Stores the uid and owner flag in the arguments so that initView can read them back;
         * owner defaults to false, which hides every delete label.
         */
        fun newInstance(targetUid: Int, owner: Boolean = false): UserDynamicListFragment {
            val args = Bundle()
            args.putInt(KEY_TARGET_UID, targetUid)
            args.putBoolean(KEY_OWNER, owner)
            val fragment = UserDynamicListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.include_common_recyclerview_layout
    }

    override fun initView(rootView: View) {
        // Registered before the uid check, so onEventMsg still receives events when initView
        // returns early.
        registerEventBus()
        mTargetUid = arguments?.getInt(KEY_TARGET_UID)
        if (mTargetUid == null) {
            showToast("uid不可为空")
            return
        }
        mIsOwner = arguments?.getBoolean(KEY_OWNER) ?: false
        mAdapter = DynamicAdapter()
        mContentRv.adapter = mAdapter
        mContentRv.layoutManager = LinearLayoutManager(context)
        // Load-more simply calls loadData, which requests whatever mPage the last successful
        // response left behind.
        mAdapter!!.setOnLoadMoreListener({
            loadData()
        }, mContentRv)
        mAdapter!!.setEmptyView(R.layout.item_list_empty_layout, mContentRv)
        // Keeps the empty placeholder off until a response arrives; loadData enables it on every
        // reply.
        mAdapter!!.isUseEmpty(false)

        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as DynamicBean
            when (view.id) {
                R.id.ll_delete_label -> {
                    // Quick repeated taps are ignored, and a post without an id opens no dialog.
                    if (!ClickGestureUtils.isFastDoubleClick()) {
                        item.id?.let {
                            showDeleteDialog(it)
                        }
                    }
                }
            }
        }

        // A rebuilt view starts again from page 1 and loads once more when it is next shown.
        mPage = 1
        mIsInitData = false
    }

    override fun onResume() {
        super.onResume()
        // Load the first page only once, when the fragment first becomes visible
        if (isVisibleToUser()) {
            if (!mIsInitData) {
                mIsInitData = true
                showLoadingDialog()
                loadData()
            }
        }
    }

    /**
     * Showing or hiding through a fragment transaction reports here rather than through onResume,
     * so the same one-time load check is needed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (!mIsInitData) {
                mIsInitData = true
                showLoadingDialog()
                loadData()
            }
        }
    }

    /**
     * Runs the request for mPage and handles the reply on callback. On error it shows the message,
     * ends the load-more spinner on later pages and leaves mPage unchanged, so the next attempt
     * retries the same page. For example, a first page of ten posts sets mPage to 2, and scrolling
     * then requests page 2; if that page comes back empty, loadMoreEnd stops further loading and
     * mPage still becomes 3.
     */
    private fun loadData() {
        val param = IApi.getUserDynamicList(mTargetUid ?: 0, mPage)
        mRequest.excute(param) { resp ->
            dismissLoadingDialog()
            mAdapter!!.isUseEmpty(true)
            if (resp.hasException()) {
                showToast(resp.headExceptionMsg)
                if (mPage > 1) {
                    mAdapter?.loadMoreComplete()
                }
                return@excute
            }

            val dynamicWrapBean = resp.getData(param.tag) as DynamicListWrapBean?

            val list = dynamicWrapBean?.list
            if (mPage == 1) {
                mAdapter?.setNewData(list)
            } else {
                // A null list appends nothing, but it is still treated as the end below.
                mAdapter?.addData(list ?: emptyList())
            }

            if (list == null || list.isEmpty()) {
                mAdapter?.loadMoreEnd()
            } else {
                mAdapter?.loadMoreComplete()
            }

            mPage++
        }
    }

    /**
     * Does nothing if the fragment is no longer attached. Only the confirm action sends the delete
     * request.
     */
    private fun showDeleteDialog(zId: Int) {
        val context = context ?: return
        PUIDialog.MessageDialogBuilder(context)
                .setTitle("提示")
                .setMessage("确定删除这条动态吗？")
                .addNegativeAction("取消")
                .addPositionAction("确定", object : PUIDialogAction.ActionListener {
                    override fun onClick(dialog: PUIDialog, index: Int) {
                        requestDeleteItem(zId)
                    }
                })
                .show()
    }

    /**
     * On success it removes the first row whose id matches and stops, since removal shifts the
     * later indices. On failure the list is left as it was.
     */
    private fun requestDeleteItem(zId: Int) {
        showLoadingDialog()
        val param = IApi.delDynamicParam(zId)
        mRequest.excute(param) { resp ->
            dismissLoadingDialog()
            if (resp.hasException()) {
                showToast(resp.headExceptionMsg)
                return@excute
            }
            showToast("删除成功")
            mAdapter?.data?.let {
                for (n in it.indices) {
                    if (it[n].id == zId) {
                        mAdapter!!.remove(n)
                        break
                    }
                }
            }
        }
    }

    /**
     * Copies the URLs into a new ArrayList for the browser, which loads each image through Mario
     * and opens full screen in portrait at the tapped position.
     */
    private fun onShowImageBrowser(imgList: List<String>, position: Int) {
        val list = ArrayList<String>()
        for (img in imgList) {
            list.add(img)
        }
        MNImageBrowser.with(context)
                .setImageEngine { context, url, view, largeImageView, fullImageView ->
                    Mario.with(context!!)
                            .url(url)
                            .into(view)
                }
                .setIndicatorHide(false)
                .setCurrentPosition(position)
                .setImageList(list)
                .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                .setFullScreenMode(true)
                .show()
    }

    /**
     * Type 1 resets paging and reloads, so page 1 replaces the whole list; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMsg: CommunityEventMsg) {
        if (eventMsg.type == 1) {
            mPage = 1
            loadData()
        }
    }

    /**
     * Inner class so that binding can read mIsOwner and call onShowImageBrowser on the fragment.
     */
    private inner class DynamicAdapter : PPBaseAdapter<DynamicBean>(R.layout.item_user_page_dynamic_layout) {

        override fun convert(helper: PPBaseViewHolder, item: DynamicBean) {
            val mothTv = helper.getView<TextView>(R.id.tv_moth)
            val dayTv = helper.getView<TextView>(R.id.tv_day)

            // "MM-dd" split into month and day, leading zeros dropped
            val mothDay = DateTimeUtils.getMothDay(item.addtime ?: 0L).split("-")

            // For a date such as 12-05, this shows "12月" and "5".
            mothTv.text = String.format("${mothDay[0].removePrefix("0")}月")
            dayTv.text = mothDay[1].removePrefix("0")

            val messageTv = helper.getView<TextView>(R.id.tv_msg_content)
            // Visibility is set on every bind, because holders are recycled between posts with and
            // without text.
            val messageTvVisibility = if (!item.msgContent.isNullOrBlank()) {
                messageTv.text = item.msgContent
                View.VISIBLE
            } else {
                View.GONE
            }
            messageTv.visibility = messageTvVisibility

            val imageRv = helper.getView<RecyclerView>(R.id.rv_image)
            // The image grid gets its three-column layout and adapter only on the first bind of a
            // holder; recycled holders reuse that adapter.
            val imageAdapter =
                    if (imageRv.adapter == null) {
                        imageRv.layoutManager = GridLayoutManager(mContext, 3)
                        imageRv.isNestedScrollingEnabled = false
                        val adapter = SimpleSquareImgAdapter()
                        imageRv.adapter = adapter
                        adapter
                    } else {
                        imageRv.adapter as SimpleSquareImgAdapter
                    }

            // Set on every bind so the click uses the current post; null URLs become empty
            // strings, so positions still match the grid.
            imageAdapter.setOnItemClickListener { adapter, view, position ->
                val imgList = item.imgList!!.map {
                    it.img ?: ""
                }
                this@UserDynamicListFragment.onShowImageBrowser(imgList, position)
            }

            val imageList = ArrayList<String>()
            item.imgList?.forEach {
                imageList.add(it.img ?: "")
            }
            // With no images the grid is only hidden and keeps its old data, which cannot be seen.
            imageRv.visibility =
                    if (imageList.isNotEmpty()) {
                        imageAdapter.setNewData(imageList)
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

            val likeIconIv = helper.getView<ImageView>(R.id.iv_is_like)
            // Only isLike equal to 1 counts as liked; any other value shows the normal icon.
            if (item.isLike == 1) {
                likeIconIv.setImageResource(R.drawable.ic_community_like_selected)
            } else {
                likeIconIv.setImageResource(R.drawable.ic_community_like_normal)
            }
            helper.getView<TextView>(R.id.tv_like_count).text = item.likeCount.toString()
            helper.getView<TextView>(R.id.tv_comment_count).text = String.format((item.comments
                    ?: 0).toString())

            // Delete is offered only in the owner's own list.
            helper.getView<View>(R.id.ll_delete_label).visibility =
                    if (!mIsOwner) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

            // The fragment's child-click listener acts only on the delete label; the comment and
            // like clicks are registered but not handled there.
            helper.addOnClickListener(R.id.ll_comment_label, R.id.ll_like_label, R.id.ll_delete_label)
        }
    }
}
