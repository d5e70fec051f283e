/*
 * A fragment that inflates the common RecyclerView layout and does no setup in initView.
 */
package com.ellevan.android.module.user.fragment

import android.view.View
import com.ellevan.android.R
import com.ellevan.base.ui.core.IKBaseFragment

class UserMedalListFragment : IKBaseFragment(){
    override fun attachLayoutRes(): Int {
        return R.layout.include_common_recyclerview_layout
    }

    override fun initView(rootView: View) {

    }

}
