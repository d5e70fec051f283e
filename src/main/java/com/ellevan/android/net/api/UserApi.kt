/*
 * Builds request descriptors for profile, wallet and recharge, visitor, follow and fan lists, the
 * blacklist, reports, sign-in tasks and finance logs. Each function returns a new IKParamSet.Param
 * holding the server path and response type, with fields and options added in apply, and nothing
 * is shared between calls. Several params never call method(), so they use whatever method Param
 * defaults to, while others choose POST or, for sign-in, GET. Paged lists take a page number and
 * forward it unchanged as the page field.
 */
package com.ellevan.android.net.api

import com.google.gson.reflect.TypeToken
import com.ellevan.android.net.bean.personal.PersonalCenterBean
import com.ellevan.android.net.bean.user.BlackListBean
import com.ellevan.android.net.bean.user.EditUserJsonBody
import com.ellevan.android.net.bean.user.PayTypeBean
import com.ellevan.android.net.bean.user.RechargeRecordBean
import com.ellevan.android.net.bean.user.RechargeRuleBean
import com.ellevan.android.net.bean.user.ScoreLogItem
import com.ellevan.android.net.bean.user.SignResultBean
import com.ellevan.android.net.bean.user.SignTaskInfoBean
import com.ellevan.android.net.bean.user.SignTaskItem
import com.ellevan.android.net.bean.user.UserWealthBean
import com.ellevan.android.net.bean.user.VisitorItemBean
import com.ellevan.libnet.core.IKParamSet

object UserApi {

    /**
     * No method or fields are set; personal center and edit-user-info both parse into
     * PersonalCenterBean.
     */
    fun createPersonalCenterParam(): IKParamSet.Param {
        return IKParamSet.Param("/user_api/personal_center", PersonalCenterBean::class.java)
    }

    fun createEditUserInfoParam(): IKParamSet.Param {
        return IKParamSet.Param("/user_api/edit_user_info", PersonalCenterBean::class.java)
    }

    fun createSaveUserDataParam(requestBean: EditUserJsonBody): IKParamSet.Param {
        return IKParamSet.Param("/user_api/update_user_info", Any::class.java).apply {
            // The whole EditUserJsonBody goes in through putRequestBean instead of individual put
            // calls.
            putRequestBean(requestBean)
            method(IKParamSet.Method.POST)
        }
    }

    fun createUserWalletParam(): IKParamSet.Param {
        return IKParamSet.Param("/wallet_api/get_info", UserWealthBean::class.java).apply {
            method(IKParamSet.Method.POST)
        }
    }

    fun createUserBuyTicketsParam(count: Int): IKParamSet.Param {
        return IKParamSet.Param("/wallet_api/buy_tickets", Any::class.java).apply {
            put("count", count)
            method(IKParamSet.Method.POST)
        }
    }

    fun createRechargeRulesParam(googlePay: Boolean = false): IKParamSet.Param {
        return IKParamSet.Param(
            "/wallet_api/get_recharge_rules",
            object : TypeToken<ArrayList<RechargeRuleBean>>() {}.type
        ).apply {
            // os_type is added only when googlePay is true; with the default false, the request
            // carries no body fields.
            if (googlePay) {
                put("os_type", "google")
            }
            method(IKParamSet.Method.POST)
        }
    }

    fun createPayTypeListParam(): IKParamSet.Param {
        return IKParamSet.Param(
            "/wallet_api/get_pay_type",
            object : TypeToken<ArrayList<PayTypeBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
        }
    }

    fun createRechargePayInfoParam(rId: String, pId: String): IKParamSet.Param {
        return IKParamSet.Param("/pay_api/pay", Any::class.java).apply {
            put("rid", rId)
            put("pid", pId)
            method(IKParamSet.Method.POST)
            // resultWrapByDataKey(false) is set here and in the blacklist param, and nowhere else
            // in this object.
            resultWrapByDataKey(false)
        }
    }

    /**
     * Visitor, follow and fan lists all parse into VisitorItemBean and differ only in path; none
     * of them sets a method.
     */
    fun createVistorListParam(page: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/user_api/get_visitors_list",
            object : TypeToken<ArrayList<VisitorItemBean>>() {}.type
        ).apply {
            put("page", page)
        }
    }

    fun createFollowListParam(page: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/user_api/get_follow_list",
            object : TypeToken<ArrayList<VisitorItemBean>>() {}.type
        ).apply {
            put("page", page)
        }
    }

    fun createFansListParam(page: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/user_api/get_fans_list",
            object : TypeToken<ArrayList<VisitorItemBean>>() {}.type
        ).apply {
            put("page", page)
        }
    }

    fun createBlackListParam(page: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/page_data_api/black_list",
            BlackListBean::class.java
        ).apply {
            put("page", page)
            // Unlike the other lists, the blacklist parses into a single BlackListBean rather than
            // an ArrayList.
            resultWrapByDataKey(false)
        }
    }

    fun createCancelBlackParam(uid: Int): IKParamSet.Param {
        return IKParamSet.Param("/personal_api/cancel_black", Any::class.java).apply {
            // Cancelling sends the uid as dest_user_id, while adding a block sends it as
            // to_user_id.
            put("dest_user_id", uid)
            method(IKParamSet.Method.POST)
        }
    }

    fun createAddBlackParam(uid: Int): IKParamSet.Param {
        return IKParamSet.Param("/personal_api/black_user", Any::class.java).apply {
            put("to_user_id", uid)
            method(IKParamSet.Method.POST)
        }
    }

    /**
     * Zone and user reports share /user_api/do_report_user and the desc, imgs and type fields; a
     * zone report carries zone_id in place of to_user_id. typeId is sent as a string, and desc may
     * be null.
     */
    fun createDoReportZoneParam(
        zid: Int,
        typeId: String,
        desc: String?,
        imgs: String
    ): IKParamSet.Param {
        return IKParamSet.Param("/user_api/do_report_user", Any::class.java).apply {
            put("desc", desc)
            put("imgs", imgs)
            put("zone_id", zid)
            put("type", typeId)
            method(IKParamSet.Method.POST)
        }
    }

    fun createDoReportUserParam(
        uid: Int,
        typeId: String,
        desc: String?,
        imgs: String
    ): IKParamSet.Param {
        return IKParamSet.Param("/user_api/do_report_user", Any::class.java).apply {
            put("desc", desc)
            put("imgs", imgs)
            put("to_user_id", uid)
            put("type", typeId)
            method(IKParamSet.Method.POST)
        }
    }

    fun createSignTaskListParam(): IKParamSet.Param {
        return IKParamSet.Param(
            "/sign_api/get_task_list",
            object : TypeToken<ArrayList<SignTaskItem>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
        }
    }

    fun createSignTaskInfoParam(): IKParamSet.Param {
        return IKParamSet.Param("/sign_api/get_sign_info", SignTaskInfoBean::class.java).apply {
            method(IKParamSet.Method.POST)
        }
    }

    fun createSignInDateParam(): IKParamSet.Param {
        return IKParamSet.Param("/sign_api/request_sign_in", SignResultBean::class.java).apply {
            // Sign-in is the only request in this object marked GET.
            method(IKParamSet.Method.GET)
        }
    }

    /**
     * The recharge log sets only page, with no method or API version, unlike the finance logs that
     * follow.
     */
    fun createRechargeRecordListParam(page: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/wallet_api/get_recharge_log",
            object : TypeToken<ArrayList<RechargeRecordBean>>() {}.type
        ).apply {
            put("page", page)
        }
    }

    /**
     * Score and coin logs both parse into ScoreLogItem lists and use ApiVersion.V2 with POST; they
     * differ only in path.
     */
    fun createScoreLogListParam(page: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/finance/score/log",
            object : TypeToken<ArrayList<ScoreLogItem>>() {}.type
        ).apply {
            put("page", page)
            apiVersion(IKParamSet.ApiVersion.V2)
            method(IKParamSet.Method.POST)
        }
    }

    fun createCoinLogListParam(page: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/finance/coin/log",
            object : TypeToken<ArrayList<ScoreLogItem>>() {}.type
        ).apply {
            put("page", page)
            apiVersion(IKParamSet.ApiVersion.V2)
            method(IKParamSet.Method.POST)
        }
    }


}
