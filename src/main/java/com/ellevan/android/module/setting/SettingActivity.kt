/*
 * Settings screen that shows the cache size and a version label, and sends taps on its rows to
 * other screens, to confirmation dialogs for clearing the cache and logging out, or to an update
 * check. ButterKnife binds the two text views and the click handler, and initView fills both
 * labels after binding. Every click first passes a fast-double-click guard. The update check reads
 * config data already held by ConfigModel and shows a dialog only when every condition passes.
 */
package com.ellevan.android.module.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.ellevan.android.R
import com.ellevan.android.module.user.activity.AboutUsActivity
import com.ellevan.android.module.user.activity.BlackListActivity
import com.ellevan.android.module.user.activity.UnregisterStep1Activity
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.android.update.VersionUpdateDialog
import com.ellevan.android.utils.DataCleanManager
import com.ellevan.android.utils.LoginUtils
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction

class SettingActivity : IKBaseActivity() {

    companion object{
        /**
         * Callers start the screen with this intent; no extras are passed.
         */
        fun getIntent(context: Context):Intent{
            return Intent(context,SettingActivity::class.java)
        }
    }
    @BindView(R.id.tv_cache_size)
    lateinit var mCacheSizeTv:TextView
    @BindView(R.id.tv_current_version)
    lateinit var mCurrentVersionTv:TextView

    override fun attachLayoutRes() = R.layout.activity_setting_layout

    override fun initView() {
        initImmersionBar()
        // The size comes back as a ready-made string and is shown as is.
        val cacheSize = DataCleanManager.getCacheSize(this)
        mCacheSizeTv.text = cacheSize
        // The label is fixed text, not read from the installed package.
        mCurrentVersionTv.text = String.format("当前版本1.0.5")
    }

    @OnClick(
        R.id.ll_black_list_label,
        R.id.ll_feedback_label,
        R.id.ll_about_us_label,
        R.id.ll_version_update_label,
        R.id.ll_clear_cache_label,
        R.id.ll_unregister_account,
        R.id.tv_logout
    )
    fun onClick(v: View?) {
        // Taps the guard treats as too fast are dropped, so a double tap cannot open two screens
        // or dialogs.
        if (ClickGestureUtils.isFastDoubleClick()){
            return
        }
        // A null view matches no branch, so nothing happens.
        when (v?.id) {
            R.id.ll_black_list_label -> {
                startActivity(BlackListActivity.getIntent(this))
            }
            R.id.ll_feedback_label -> {
                // Feedback only shows a toast and opens no screen.
                showToast("意见反馈")
            }
            R.id.ll_about_us_label -> {
                startActivity(Intent(this, AboutUsActivity::class.java))
            }
            R.id.ll_version_update_label -> {
                onUpdateVersion()
            }
            R.id.ll_clear_cache_label -> {
                PUIDialog.MessageDialogBuilder(this)
                    .setMessage("是否清除应用缓存？")
                    .addNegativeAction("取消")
                    .addPositionAction("清除"
                        , object : PUIDialogAction.ActionListener{
                            // Runs only on the positive action; the label is set to "0KB" rather
                            // than measured again after cleaning.
                            override fun onClick(dialog: PUIDialog, index: Int) {
                                DataCleanManager.cleanInternalCache(this@SettingActivity)
                                showToast("应用缓存已清除")
                                mCacheSizeTv.text = String.format("0KB")
                            }
                        }).show()
            }
            R.id.ll_unregister_account -> {
                startActivity(UnregisterStep1Activity.getIntent(this))
            }
            R.id.tv_logout -> {
                onShowLogoutDialog()
            }
        }
    }

    private fun onShowLogoutDialog() {
        PUIDialog.MessageDialogBuilder(this)
            .setMessage("是否退出登录？")
            .addNegativeAction("取消", object : PUIDialogAction.ActionListener{
                override fun onClick(dialog: PUIDialog, index: Int) {
                    //do nothing
                }
            })
            .addPositionAction("确定", object : PUIDialogAction.ActionListener{
                // Logout is handed to LoginUtils; the negative listener above is empty.
                override fun onClick(dialog: PUIDialog, index: Int) {
                    LoginUtils.doUserLogout(this@SettingActivity)
                }
            })
            .show()
    }

    /**
     * Each failed condition returns silently, with no message to the user.
     */
    private fun onUpdateVersion(){
        val configData = ConfigModel.getInitData()
        if(configData == null){
            return
        }

        // A missing or non-numeric version becomes 0, which fails the check below; for example
        // "13" gives 13 and shows the dialog, while "abc" gives 0 and returns.
        val newVersionCode = configData.android_version.toIntOrNull()?:0
        val downloadUrl = configData.android_download_url
        // only offer versions newer than the installed version code 12
        if(newVersionCode <= 12){
            return
        }

        if(downloadUrl.isNullOrBlank()){
            return
        }

        val releaseMsg = configData.android_app_update_des
        // Only a value of exactly 1 forces the upgrade; any other value makes it optional.
        val isForce = configData.is_force_upgrade == 1

        showDialogSafely(
            VersionUpdateDialog(this
                , newVersionCode, isForce, releaseMsg, downloadUrl)
                .apply { setIgnoreStateHide(true) }
        )
    }
}
