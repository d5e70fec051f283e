/*
 * Fragment that shows a paged list of voice rooms for one category id taken from its arguments,
 * and opens the room the user taps. initView reads the id, wires the adapter and the refresh and
 * load-more callbacks, then loads page 1. Every reload path (pull to refresh, onResume while
 * visible, voice room events) resets mPage to 1 and goes through loadListData, which ignores calls
 * while a request is in flight. A successful load replaces the list on page 1 or appends to it
 * otherwise, then advances mPage. Tapping a row fetches the room's details first and only then
 * opens one of two room activities.
 */
package com.ellevan.android.module.home.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ellevan.android.R
import com.ellevan.android.event.VoiceRoomEventMsg
import com.ellevan.android.module.home.widget.ChatListMicView
import com.ellevan.android.module.voiceroom.ui.live.ChatLiveRoomActivity
import com.ellevan.android.module.voiceroom.ui.live.OrderLiveRoomActivity
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean
import com.ellevan.android.net.bean.voicelist.VoiceRoomListBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseFragment
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.Subscribe

class ChatVoiceListFragment: IKBaseFragment() {
	companion object {
		const val CONST_ID_HOT = "1000"//热门房间
		const val CONST_ID_FOLLOW = "2000"//代表关注的

		private const val KEY_ID = "key_id"
		private const val KEY_NAME = "key_name"

		/**
		 * Both values travel in the arguments bundle, so they are still there after the fragment
		 * is recreated.
		 */
		fun newInstance(id: String, name: String): ChatVoiceListFragment = ChatVoiceListFragment().apply {
			val params = Bundle()
			params.putString(KEY_ID, id)
			params.putString(KEY_NAME, name)

			arguments = params
		}
	}

	@BindView(R.id.multistate_layout)
	lateinit var mMultiStateLayout: PUIMultiStatesLayout
	@BindView(R.id.rv_content)
	lateinit var mContentRv: RecyclerView
	@BindView(R.id.refresh_layout)
	lateinit var mRefreshLayout: SmartRefreshLayout

	override fun attachLayoutRes(): Int = R.layout.fragment_chat_list_layout

	override fun initView(rootView: View) {
		registerEventBus()
		// Without an id nothing is wired and no request is made; only a toast is shown.
		if (arguments?.containsKey(KEY_ID) == true) {
			// getString with a default returns the empty string when the value is missing or null,
			// so mTypeId is never null.
			val typeId = requireArguments().getString(KEY_ID, "")
			mTypeId = typeId

			mAdapter = VoiceAdapter()
			mContentRv.layoutManager = LinearLayoutManager(context)
			mContentRv.adapter = mAdapter

			mAdapter?.setOnItemClickListener { adapter, _, position ->
				val bean = adapter.getItem(position) as VoiceRoomListBean

				// A tap is dropped if the fragment is detached, and a row with a blank room id is
				// also ignored.
				context ?: return@setOnItemClickListener

				if (!bean.id.isNullOrBlank()) {
					onEnterRoomData(bean.id ?: "", bean.voiceType)
				}
			}
			// The loading layout stays until the first response switches to the content or empty
			// layout.
			mMultiStateLayout.showLoadingLayout()

			mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
				override fun onRefresh(refreshLayout: RefreshLayout) {
					// Pull to refresh restarts paging from the first page.
					mPage = 1
					loadListData()
				}

				override fun onLoadMore(refreshLayout: RefreshLayout) {
					// mPage already points at the next page after each successful load
					loadListData()
				}
			})
			mPage = 1
			loadListData()

			return
		}

		showToast("typeId数据异常")
	}

	override fun onResume() {
		super.onResume()
		// When the visible fragment resumes, page 1 is reloaded after 800 ms. The reload is
		// skipped if a load is already running.
		if (isVisibleToUser()) {
			//如果页面是可见的 直接刷新一下数据
			mMainThreadHandler.postDelayed({
				mPage = 1
				loadListData()
			}, 800)
		}
	}

	private val mMainThreadHandler: Handler by lazy {
		Handler(Looper.getMainLooper())
	}
	/**
	 * Set before a request and cleared in its callback, so overlapping triggers produce at most
	 * one request at a time.
	 */
	private var mIsLoading = false
	private var mTypeId = ""
	/**
	 * Next page to request. It starts at 1 and goes up after every successful response, including
	 * an empty one.
	 */
	private var mPage = 1
	private var mAdapter: VoiceAdapter? = null

	private fun loadListData() {
		if (mIsLoading) {
			return
		}
		mIsLoading = true

		val param = IApi.voiceRoomListByTypeParam(mTypeId, mPage)

		// finishRefresh runs on every outcome, so the pull indicator always stops.
		mRequest.excute(param) { result ->
			mIsLoading = false
			mRefreshLayout.finishRefresh()

			if (result.hasException()) {
				mRefreshLayout.finishLoadMore()
				// On failure the empty layout replaces the spinner only if nothing was loaded yet;
				// a list that is already shown stays visible.
				if (mPage == 1 && (mAdapter?.itemCount ?: 0) == 0) {
					mMultiStateLayout.showEmptyLayout()
				}
				if (isVisibleToUser()) {
					showToast(result.headExceptionMsg)
				}
				return@excute
			}

			// Page 1 replaces the adapter data, even with null or an empty list. Later pages
			// append, and an empty later page tells the refresh layout there is no more data.
			val listData = result.getData(param.tag) as ArrayList<VoiceRoomListBean>?

			if (mPage == 1) {
				if (listData == null || listData.isEmpty()) {
					mMultiStateLayout.showEmptyLayout()
				} else {
					mMultiStateLayout.showContentLayout()
				}
				mAdapter?.setNewData(listData)
			} else {
				if (listData == null || listData.isEmpty()) {
					mRefreshLayout.finishLoadMoreWithNoMoreData()
				} else {
					mRefreshLayout.finishLoadMore()
				}

				mAdapter?.addData(listData ?: emptyList())
			}
			// For example, after page 1 succeeds mPage is 2, so the next load-more requests page
			// 2.
			mPage++
		}
	}

	/**
	 * Room details are fetched first, and the activity opens with the returned id and title.
	 * Nothing opens if the response carries no id.
	 */
	private fun onEnterRoomData(rid: String, voiceType: Int?) {
		showLoadingDialog()
		val param = IApi.getVoiceRoomInfoParam(rid)
		mRequest.excute(param) { result ->
			dismissLoadingDialog()

			if (result.hasException()) {
				showToast(result.headExceptionMsg)
				return@excute
			}

			val dataBean = result.getData<VoiceRoomInfoBean?>(param.tag)
			val roomId = dataBean?.id

			if (roomId != null) {
				// A voiceType of 21 opens OrderLiveRoomActivity; any other value, including null,
				// opens ChatLiveRoomActivity.
				if (voiceType == 21) {
					OrderLiveRoomActivity.openLiveRoomActivity(requireContext(), roomId, dataBean.title, null)
				} else {
					ChatLiveRoomActivity.openChatLiveRoomActivity(requireContext(), roomId, dataBean.title, null)
				}
			}
		}
	}

	/**
	 * EventBus handler, registered in initView. Only a visible fragment reloads: after 2000 ms for
	 * events of type 3 and after 500 ms for all others.
	 */
	@Subscribe
	fun onVoiceRoomEvent(voiceRoomMsg: VoiceRoomEventMsg) {
		if (isVisibleToUser()) {
			val delayMs =  if (voiceRoomMsg.type == 3) {
				2000L
			} else {
				500L
			}

			mMainThreadHandler.postDelayed({
				mPage = 1
				loadListData()
			}, delayMs)
		}
	}

	/**
	 * Binds one room row: the avatar, the title, the online count (0 when the count is missing),
	 * the type name, and the host and mic users passed to ChatListMicView.
	 */
	private class VoiceAdapter : PPBaseAdapter<VoiceRoomListBean>(R.layout.item_home_chat_voice_list_layout) {
		override fun convert(helper: PPBaseViewHolder, item: VoiceRoomListBean) {
			val avatarIv = helper.getView<ImageView>(R.id.iv_avatar)
			val titleTv = helper.getView<TextView>(R.id.tv_title)
			val onlineTv = helper.getView<TextView>(R.id.tv_online_number)

			Mario.with(mContext)
					.url(item.avatar ?: "")
					.into(avatarIv)

			titleTv.text = item.title ?: ""
			onlineTv.text = item.hot ?: "0"

			helper.getView<ChatListMicView>(R.id.v_chat_mic).setData(item.host, item.micUsers)

			val typeNameTv = helper.getView<TextView>(R.id.tv_type_name)
			typeNameTv.text = item.typeName ?: ""
		}
	}
}
