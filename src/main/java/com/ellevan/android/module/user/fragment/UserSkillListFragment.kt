/*
 * Lists the game skills of one user, whose uid comes in through newInstance, and opens a skill
 * detail or invite screen from the rows. initView reads the uid and sets up SkillAdapter with its
 * click handlers. The first onResume while visible then sends one request through mRequest, and
 * mIsInitData keeps later resumes from reloading. The response either fills the adapter with
 * AccompanyBean items or shows its error message. The empty view is enabled only once a response
 * arrives.
 */
package com.ellevan.android.module.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ellevan.android.R
import com.ellevan.android.module.accompany.GameSkillDetailActivity
import com.ellevan.android.module.order.ui.PlayerInviteActivity
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseFragment
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

class UserSkillListFragment : IKBaseFragment() {

    companion object {
        private const val KEY_TARGET_UID = "key_target_uid"

        /**
         * Stores the uid in the arguments Bundle so that initView can read it back under the same
         * key.
         */
        fun newInstance(targetUid: Int): UserSkillListFragment {
            val fragment = UserSkillListFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_TARGET_UID, targetUid)
            fragment.arguments = bundle
            return fragment
        }
    }


    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    private var mAdapter: SkillAdapter? = null
    private var mTargetUid: Int? = null

    override fun attachLayoutRes(): Int {
        return R.layout.include_common_recyclerview_layout
    }

    override fun initView(rootView: View) {
        // This is null only when the fragment has no arguments, because Bundle.getInt returns 0
        // for a missing key.
        mTargetUid = arguments?.getInt(KEY_TARGET_UID)
        // Stops setup before the adapter is created, so mAdapter stays null in this case.
        if(mTargetUid == null) {
            showToast("uid不可为空")
            return
        }
        mAdapter = SkillAdapter()
        mContentRv.adapter = mAdapter
        mContentRv.layoutManager = LinearLayoutManager(context)
        mAdapter?.apply {
            setEmptyView(R.layout.item_list_empty_layout, mContentRv)
            // The empty view stays off until loadData gets a response, so an empty list is not
            // shown while loading.
            isUseEmpty(false)

            // A row tap opens the skill detail with the bean id as text, and a null id is passed
            // as an empty string. Fast double taps are ignored.
            setOnItemClickListener { helper, _, pos ->
                if(ClickGestureUtils.isFastDoubleClick()) return@setOnItemClickListener
                val bean = helper.getItem(pos) as AccompanyBean
                startActivity(GameSkillDetailActivity.getIntent(requireActivity(), "${bean.id ?: ""}"))
            }
            // Child clicks arrive only for views registered with addOnClickListener in convert,
            // which here is tv_hello.
            setOnItemChildClickListener { adapter, view, pos ->
                if(ClickGestureUtils.isFastDoubleClick() || context == null) return@setOnItemChildClickListener
                val bean = adapter.getItem(pos) as AccompanyBean
                when (view.id) {
                    R.id.tv_hello -> {
                        startActivity(PlayerInviteActivity.getIntent(requireContext(), bean))
                    }
                }
            }
        }

        // Clearing the flag lets the next visible onResume start loading for this setup.
        mIsInitData = false
    }


    /**
     * Shows a fixed toast each time the parent's hidden state changes, after the base handling
     * runs.
     */
    override fun onParentHiddenChanged(pVisible: Boolean) {
        super.onParentHiddenChanged(pVisible)
        showToast("UserSkillListFragment show")
    }


    private var mIsInitData = false
    override fun onResume() {
        super.onResume()
        // Loads only when the base class reports the fragment as visible. The flag is set before
        // the request, so another resume during loading does not send a second request.
        if(this.isVisibleToUser() && !mIsInitData) {
            mIsInitData = true
            showLoadingDialog()
            loadData()
        }
    }

    private fun loadData() {
        // A null uid is sent as 0.
        val requestModel = IApi.getAccompanySkillListParam(mTargetUid ?: 0)
        mRequest.excute(requestModel) { response ->
            dismissLoadingDialog()
            // Enabled here so that an empty result shows the empty view from now on.
            mAdapter!!.isUseEmpty(true)
            if(response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }

            // The list is read under the request model's tag. The cast is unchecked, so element
            // types are not verified here.
            val data = response.getData(requestModel.tag) as List<AccompanyBean>?
            mAdapter?.setNewData(data)
        }
    }

    /**
     * Binds each AccompanyBean to one skill row: logo, name, order count, price and unit.
     */
    class SkillAdapter : PPBaseAdapter<AccompanyBean>(R.layout.item_user_skill_cell_layout) {
        override fun convert(helper: PPBaseViewHolder, item: AccompanyBean) {
            val logoImg = helper.getView<ImageView>(R.id.iv_game_logo)
            val gameNameTv = helper.getView<TextView>(R.id.tv_game_name)

            Mario.with(mContext)
                .url(item.gameImg ?: "")
                .into(logoImg)
            gameNameTv.text = item.gameName ?: ""

            val statusTv = helper.getView<TextView>(R.id.tv_order_number)
            // The order count line is hidden when the count is null, empty or only whitespace.
            if(!item.skillsOrderNum.isNullOrBlank()) {
                statusTv.text = "${item.skillsOrderNum}人找Ta开黑"
                statusTv.visibility = View.VISIBLE
            } else {
                statusTv.visibility = View.GONE
            }
            // A null price shows as "-".
            helper.getView<TextView>(R.id.tv_price).text = String.format("${item.price ?: "-"}")
            // The unit is a slash followed by orderType. Unlike the fields above it has no
            // fallback, so a null orderType prints as "/null".
            helper.getView<TextView>(R.id.tv_game_unit).text = "/${item.orderType}"
            // Registers tv_hello so that its taps reach the child click handler set in initView.
            helper.addOnClickListener(R.id.tv_hello)
        }
    }
}
