/*
 * Shows a screen for granting or revoking one room role, manager or anchor as chosen by the launch
 * intent, for the audience of one voice room. initView builds two lists: the top list holds
 * current role holders and the bottom list holds audience members. It also wires search and
 * pull-to-refresh, then asks the presenter for data, which comes back through onShowListData and
 * onShowAudioListData. Tapping a row's operate button calls updateMgr with 1 to grant or -1 to
 * revoke. onUpdateMgrCompleted broadcasts the change and moves the user between the two lists
 * locally without reloading. The search box tag is a flag shared by the refresh listener and the
 * text watcher.
 */
package com.ellevan.android.module.voiceroom.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ellevan.android.R
import com.ellevan.android.module.voiceroom.contract.VoiceRoomIdentityContract
import com.ellevan.android.module.voiceroom.entity.msg.RoomMgrUpdateCustomMsg
import com.ellevan.android.net.bean.voice.VoiceRoomUserBean
import com.ellevan.base.mario.Mario
import com.sydato.app.bundle.base.ui.mvp.IKBaseMvpActivity
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.sydato.uikit.widget.topbar.PUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.EventBus

class VoiceRoomIdentityActivity : IKBaseMvpActivity<VoiceRoomIdentityContract.Presenter>(),
    VoiceRoomIdentityContract.IView {


    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar


    @BindView(R.id.et_search_input)
    lateinit var mSearchEt: EditText

    @BindView(R.id.ll_top_selected_container)
    lateinit var mSelectedContainer: View

    @BindView(R.id.tv_selected_title)
    lateinit var mSelectedTitleTv: TextView

    @BindView(R.id.rv_top_selected)
    lateinit var mTopSelectedRv: RecyclerView

    @BindView(R.id.refresh_layout)
    lateinit var mRefreshLayout: SmartRefreshLayout

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    @BindView(R.id.multistate_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    /**
     * Read from the intent in initView; any value other than TYPE_ANCHOR gets the manager wording
     * in the title and in the button labels, but the raw value is what the presenter receives.
     */
    private var mType = TYPE_MANAGER

    private lateinit var mAudienceAdapter: IdentityAdapter
    private lateinit var mTopSelectAdapter: IdentityAdapter
    private lateinit var mRoomId: String

    override fun attachPresenter(): VoiceRoomIdentityContract.Presenter {
        return VoiceRoomIdentityContract.Presenter(this)
    }

    override fun initView() {
        initImmersionBar()
        mType = intent.getIntExtra(KEY_TYPE, TYPE_MANAGER)
        // A missing room id becomes an empty string instead of null, so the lateinit field is
        // always set before presenter.init reads it.
        mRoomId = intent.getStringExtra(KEY_ROOM_ID) ?: ""

        // Type 0 marks the candidate list: its button grants the role, so the click handler sends
        // 1.
        mAudienceAdapter = IdentityAdapter(0)
        mContentRv.layoutManager = LinearLayoutManager(this)
        mContentRv.adapter = mAudienceAdapter
        mAudienceAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as VoiceRoomUserBean
            if (view.id == R.id.tv_operate) {
                mPresenter.updateMgr(bean, 1)
            }
        }


        // Type 1 marks the role-holder list: its button revokes, so the click handler sends -1.
        mTopSelectAdapter = IdentityAdapter(1)
        mTopSelectedRv.layoutManager = LinearLayoutManager(this)
        mTopSelectedRv.adapter = mTopSelectAdapter
        mTopSelectAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as VoiceRoomUserBean
            if (view.id == R.id.tv_operate) {
                mPresenter.updateMgr(bean, -1)
            }
        }
        val title = StringBuilder()
        // The section title depends only on mType: the anchor label for TYPE_ANCHOR, otherwise the
        // manager label.
        title.append(if (mType == TYPE_ANCHOR) "主持人" else "管理员")
        mSelectedTitleTv.text = String.format(title.toString())


        mSearchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Every text change, including deleting down to an empty box, starts a search with the
            // current text unless the tag flag is set.
            override fun afterTextChanged(p0: Editable?) {
                // 刷新时清空输入框会先置 tag，此次变化不触发搜索
                if ((mSearchEt.tag as Boolean?) == true) {
                    mSearchEt.tag = false
                    return
                }
                onSearchKeyword()
            }

        })

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // The tag must be set before setText, because setText runs afterTextChanged at once;
            // set afterwards, clearing the box would also start a search on top of the reload.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.loadInitData()
                mSearchEt.tag = true
                mSearchEt.setText("")
                mSearchEt.clearFocus()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Asks the presenter for the next audience page, which comes back through
                // onShowAudioListData with refresh false.
                mPresenter.loadAudienceList()
            }

        })

        // init must run before loadInitData so the presenter has the room id and role type; the
        // loading layout stays up until onShowListData switches to content.
        mPresenter.init(mRoomId, mType)
        mMultiStateLayout.showLoadingLayout()
        mPresenter.loadInitData()

    }

    private fun onSearchKeyword() {
        val keyword = mSearchEt.text.toString()
        mPresenter.searchAudience(keyword)
    }

    /**
     * Only this callback leaves the loading state and ends the pull-to-refresh spinner; a null or
     * empty holder list hides the whole selected section.
     */
    override fun onShowListData(mgrList: ArrayList<VoiceRoomUserBean>?) {
        mMultiStateLayout.showContentLayout()
        if (mgrList == null || mgrList.isEmpty()) {
            mSelectedContainer.visibility = View.GONE
        } else {
            mSelectedContainer.visibility = View.VISIBLE
        }
        mRefreshLayout.finishRefresh()
        mTopSelectAdapter.setNewData(mgrList)
    }

    /**
     * With refresh true the audience list is replaced; otherwise the page is appended, a null page
     * counts as empty, and an empty page marks that no more data remain, so later pulls stop
     * loading.
     */
    override fun onShowAudioListData(refresh: Boolean, userList: List<VoiceRoomUserBean>?) {
        if (refresh) {
            mAudienceAdapter.setNewData(userList)
        } else {
            mAudienceAdapter.addData(userList ?: emptyList())
            if (userList.isNullOrEmpty()) {
                mRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mRefreshLayout.finishLoadMore()
            }
        }
    }


    /**
     * The broadcast goes out first. After that, only the first entry whose uId matches is moved to
     * the other list, and if no entry matches, nothing moves.
     */
    override fun onUpdateMgrCompleted(userInfo: VoiceRoomUserBean, mgrType: Int, opType: Int) {
        val userId = userInfo.uId ?:""
        val userName = userInfo.nickname ?:""
        // 通过 EventBus 广播身份变更
        val msg = RoomMgrUpdateCustomMsg()
        msg.userId = userId
        msg.userName = userName
        msg.mgrType = mgrType
        msg.opType = opType
        EventBus.getDefault().post(msg)

        // Granting always shows the selected section, even when no audience row matched.
        if (opType == 1) {
            var findUserBean: VoiceRoomUserBean? = null
            val data = mAudienceAdapter.data
            for (index in data.indices) {
                val voiceRoomUserBean = data[index]
                if (voiceRoomUserBean.uId == userId) {
                    findUserBean = voiceRoomUserBean
                    mAudienceAdapter.remove(index)
                    break
                }
            }
            if (findUserBean != null) {
                mTopSelectAdapter.addData(findUserBean)
            }
            mSelectedContainer.visibility = View.VISIBLE

        } else {
            var findUserBean: VoiceRoomUserBean? = null
            val data = mTopSelectAdapter.data
            for (index in data.indices) {
                val voiceRoomUserBean = data[index]
                if (voiceRoomUserBean.uId == userId) {
                    findUserBean = voiceRoomUserBean
                    mTopSelectAdapter.remove(index)
                    break
                }
            }

            if (findUserBean != null) {

                mAudienceAdapter.addData(findUserBean)
            }

            // For example, revoking the only holder leaves the top list with size 0, so the
            // section is hidden again.
            if (mTopSelectAdapter.data.size == 0) {
                mSelectedContainer.visibility = View.GONE
            }

        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_voice_room_identity_layout
    }


    /**
     * Declared inner so that convert can read mType for the grant label; the type given to the
     * constructor decides between the revoke text and the grant text.
     */
    private inner class IdentityAdapter constructor(private val type: Int) :
        PPBaseAdapter<VoiceRoomUserBean>(
            R.layout.item_identity_setting_cell_layout
        ) {

        fun getType(): Int {
            return type
        }

        override fun convert(helper: PPBaseViewHolder, item: VoiceRoomUserBean) {
            // Registers the operate button so that taps reach the item-child click listeners set
            // in initView.
            helper.addOnClickListener(R.id.tv_operate)
            val textView = helper.getView<PUIRoundTextView>(R.id.tv_operate)
            if (type == 1) {
                //可以撤销
                textView.text = "撤销"
            } else {
                val txt = "设为${if (mType == TYPE_ANCHOR) "主持" else "管理"}"
                textView.text = String.format(txt)
            }

            val imgView = helper.getView<ImageView>(R.id.iv_avatar)
            // A missing avatar is passed to Mario as an empty URL instead of null.
            Mario.with(mContext).url(item.avatar ?: "").into(imgView)
            val nameTv = helper.getView<TextView>(R.id.tv_name)
            nameTv.text = item.nickname ?: ""
            val descTv = helper.getView<TextView>(R.id.tv_desc)
            // Cleared on every bind so a recycled row never keeps text from an earlier item.
            descTv.text = ""
        }

    }


    companion object {
        /**
         * Intent extra keys shared by getIntent, which writes them, and initView, which reads
         * them.
         */
        private const val KEY_TYPE = "key_type"
        private const val KEY_ROOM_ID = "key_room_id"

        /**
         * Role values passed through the intent and on to the presenter; only TYPE_ANCHOR is
         * compared directly in this class.
         */
        const val TYPE_MANAGER = 1
        const val TYPE_ANCHOR = 2


        /**
         * Builds the launch intent; the type should be TYPE_MANAGER or TYPE_ANCHOR, and the room
         * id is handed to the presenter unchanged.
         */
        fun getIntent(context: Context, type: Int, roomId: String): Intent {
            val intent = Intent(context, VoiceRoomIdentityActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_ROOM_ID, roomId)
            return intent
        }
    }

}
