/*
 * Chooses which recharge screen to open: a mutable flag, true by default, sends callers to
 * GoogleRechargeActivity and otherwise to RechargeActivity.
 */
package com.ellevan.android.module.user.utils

import android.content.Context
import com.ellevan.android.module.user.activity.GoogleRechargeActivity
import com.ellevan.android.module.user.activity.RechargeActivity

object RechargeUtils {

    var isGoogleBilling = true

    @JvmStatic
    fun startRechargeActivity(context: Context) {
        // The flag is read on every call, so changing it affects only later launches.
        if (isGoogleBilling) {
            context.startActivity(GoogleRechargeActivity.getIntent(context))
        } else {
            context.startActivity(RechargeActivity.getIntent(context))
        }
    }

}
