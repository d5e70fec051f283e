/*
 * Shows the user's identity verification status and game verification status on one screen, and
 * sends taps to the matching flow. The status comes from a single user identity request. It is
 * fired in initView behind a loading layout and again in every onResume, so changes made in the
 * pages this screen opens show when the user returns. Each load sets the label text and colour and
 * keeps the raw status code in the label's tag. onClick reads the identity tag back to choose
 * between a toast and opening the identity page.
 */
package com.ellevan.android.module.certification

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.ellevan.android.R
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.certification.IdentifyStateBean
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout

class CertificationActivity : IKBaseActivity() {

    @BindView(R.id.multistate_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.tv_user_identify_state)
    lateinit var mUserIdentifyStateTv: TextView

    @BindView(R.id.tv_game_auth)
    lateinit var mUserGameAuthStateTv: TextView

    companion object {
        /**
         * Builds the intent that opens this screen; callers start it themselves.
         */
        fun getIntent(context: Context) = Intent(context, CertificationActivity::class.java)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_certification_center_layout
    }

    override fun initView() {
        initImmersionBar()
        // The loading layout is shown only here; reloads from onResume keep the current layout
        // until their response arrives.
        mMultiStateLayout.showLoadingLayout()
        loadInitData()
    }

    override fun onResume() {
        super.onResume()
        loadInitData()
    }

    @OnClick(R.id.ll_user_identify_container, R.id.ll_game_identify_container)
    fun onClick(v: View?) {
        // Ignores a tap that comes too soon after the previous one, so a double tap does not open
        // the target page twice.
        if (ClickGestureUtils.isFastDoubleClick()) return
        when (v?.id) {
            R.id.ll_user_identify_container -> {
                // The tag is null until the first successful load sets it, so a tap before then
                // opens the identity page even for a verified user.
                val identifyState = mUserIdentifyStateTv.tag as Int?
                if (identifyState != null && identifyState == 1) {
                    showToast("您已完成身份认证")
                } else {
                    startActivity(IdentifyCertificationActivity.getIntent(this))
                }
            }
            R.id.ll_game_identify_container -> {
                startActivity(GameCertifcationListActivity.getIntent(this))
            }
        }
    }

    private fun loadInitData() {
        val getUserIdentityParam = IApi.getUserIdentityStateParam();
        mRequest.excute(getUserIdentityParam) { response ->
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                // On failure the empty layout replaces the content, and both tags keep whatever
                // the last successful load set.
                mMultiStateLayout.showEmptyLayout()
                return@excute
            }
            mMultiStateLayout.showContentLayout()
            val identifyStateBean: IdentifyStateBean? = response.getData(getUserIdentityParam.tag) as IdentifyStateBean?
            val identifyState = identifyStateBean?.authStatus ?: 0
            if (identifyState == 1) {
                mUserIdentifyStateTv.text = "已认证"
                mUserIdentifyStateTv.setTextColor(Color.parseColor("#BA4AFF"))
            } else {
                mUserIdentifyStateTv.text = "未认证"
                mUserIdentifyStateTv.setTextColor(Color.parseColor("#909090"))
            }
            mUserIdentifyStateTv.tag = identifyState

            // With no bean or no authPlayer, the game status falls back to 4, which setTextState
            // shows as the unverified label.
            val auth2Or4: Int = identifyStateBean?.authPlayer ?: 4
            setTextState(mUserGameAuthStateTv, auth2Or4)
            // The game tag is written, but onClick opens the game list whatever its value.
            mUserGameAuthStateTv.tag = auth2Or4
        }
    }

    private fun isAuth2Or4(state: Int?) = (state != null && state == 2) || (state != null && state == 4)

    private fun setTextState(contentTv: TextView, state: Int) {
        // Only 0, 1, 2 and 4 have labels; any other code leaves the text and colour from the
        // layout or the previous load unchanged.
        when (state) {
            0 -> {
                contentTv.text = "审核中"
                contentTv.setTextColor(Color.parseColor("#FE6262"))
            }
            1 -> {
                contentTv.text = "已认证"
                contentTv.setTextColor(Color.parseColor("#BA4AFF"))
            }
            2 -> {
                contentTv.text = "未通过"
                contentTv.setTextColor(Color.parseColor("#FE6262"))
            }
            4 -> {
                contentTv.text = "未认证"
                contentTv.setTextColor(Color.parseColor("#909090"))
            }
        }
    }

}
