/*
 * Lets the user choose between two identity verification methods and shows the matching fragment
 * in fl_content. A bottom sheet lists the choices, and the chosen position picks which fragment
 * switchFragment creates: 1 gives IdentifyLivingBodyFragment and any other value gives
 * IdentifyIdCardFragment. mSelectType and the label text follow the fragment that is on screen.
 */
package com.ellevan.android.module.certification

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.OnClick
import com.ellevan.android.R
import com.ellevan.android.module.common.dialog.SimpleListBtmSheet
import com.ellevan.base.ui.core.IKBaseActivity

class IdentifyCertificationActivity : IKBaseActivity() {

    @BindView(R.id.tv_identify_type)
    lateinit var mIdentifyTypeTv: TextView

    private var mCurrentFragment: Fragment? = null
    private var mSelectType: Int = 0
    private var mIdentifyTypeSheet: SimpleListBtmSheet? = null

    override fun attachLayoutRes(): Int {
        return R.layout.activity_identify_certification_layout
    }

    override fun initView() {
        initImmersionBar()
        // After the activity is recreated, the fragment manager has already restored a fragment,
        // so it is reused rather than adding a second one. The type and label are then set to
        // match it.
        val restored = supportFragmentManager.findFragmentById(R.id.fl_content)
        if (restored == null) {
            switchFragment(0)
            return
        }
        mCurrentFragment = restored
        if (restored is IdentifyLivingBodyFragment) {
            mSelectType = 1
            mIdentifyTypeTv.text = "中国护照"
        }
    }

    @OnClick(R.id.ll_identify_type_label)
    fun onClick(v: View?) {
        when(v?.id) {
            R.id.ll_identify_type_label -> {
                onShowTypeSwitchSheet()
            }
        }
    }

    private fun onShowTypeSwitchSheet() {
        // The sheet is created once and reused on later taps.
        if (mIdentifyTypeSheet == null) {
            val list = listOf(
                    "中国大陆身份证",
                    "中国护照"
            )
            mIdentifyTypeSheet = SimpleListBtmSheet(this).apply {
                setOnItemClickListener(object : SimpleListBtmSheet.OnItemClickListener {
                    override fun onClick(position: Int, item: String) {
                        // Picking the type that is already shown does nothing, so the current
                        // fragment and its input are kept.
                        if (mSelectType != position) {
                            switchFragment(position)
                            mSelectType = position
                            mIdentifyTypeTv.text = item
                        }
                    }
                })
                setData(list)
            }
        }

        showDialogSafely(mIdentifyTypeSheet)
    }

    private fun switchFragment(type: Int) {
        // The old fragment is removed in the same transaction that adds the new one, so only one
        // fragment is in the container.
        val transaction = supportFragmentManager.beginTransaction().apply {
            mCurrentFragment?.apply {
                remove(this)
            }
        }
        var fragment: Fragment
        if (type == 1) {
            fragment = IdentifyLivingBodyFragment.newInstance(2)
        } else {
            fragment = IdentifyIdCardFragment()
        }
        // commitNow runs the transaction at once, so mCurrentFragment is correct right away. The
        // AllowingStateLoss variant avoids an exception if the state has already been saved.
        transaction.add(R.id.fl_content, fragment).show(fragment).commitNowAllowingStateLoss()

        mCurrentFragment = fragment
    }

    companion object {

        fun getIntent(context: Context): Intent {
            return Intent(context, IdentifyCertificationActivity::class.java)
        }

    }

}
