/*
 * Centred notice that shows the given title. Tapping its open view closes the dialog and opens the
 * settings page through EasyPermission.
 */
package com.ellevan.android.module.common.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.base.easypermission.easypermission.EasyPermission
import com.ellevan.base.utils.IKSafeDialogUtils

class PermissionDialog(context: Context, val title: String) : PPSimpleDialog(context, R.layout.dialog_permission_tip_layout) {

    /**
     * This lookup works as a field initializer because the base constructor has already set the
     * layout.
     */
    private val mTitleTv = findViewById<TextView>(R.id.premission_title_tv)

    init {
        mTitleTv.text = title
        findViewById<View>(R.id.to_open_premission_tv).setOnClickListener {
            IKSafeDialogUtils.dismissDialogSafely(this)
            EasyPermission.openSettingPage(context)
        }
    }

    override fun gravity(): DialogGravity = DialogGravity.CENTER
}
