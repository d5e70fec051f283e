/*
 * Builds configuration requests. Three of them go through appConfigParam, which targets one
 * conf_query path, picks the config by its "type" field and points the request at a domain built
 * from IKRequestConfig. The 1v1 switch and system config requests do not set a domain.
 */
package com.ellevan.android.net.api

import com.ellevan.android.net.bean.config.AppStartConfBean
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.android.net.bean.config.IncomeTransferRateBean
import com.ellevan.android.net.bean.config.WithdrawLinkBean
import com.ellevan.libnet.constant.IKRequestConfig
import com.ellevan.libnet.core.IKParamSet

object IConfigApi {

    /**
     * This is a getter, so the domain is read from IKRequestConfig.instance on each access and
     * follows later changes. With a domain D, the value is D/mapi/public/index.php/api.
     */
    private val DOMAIN_URL: String
        get() = "${IKRequestConfig.instance.domain}/mapi/public/index.php/api"

    //app启动配置
    fun appStartConfig(): IKParamSet.Param {
        return appConfigParam("start_app_conf", AppStartConfBean::class.java)
    }

    //app流转比例配置
    fun appIncomeTransferRateConfig(): IKParamSet.Param {
        return appConfigParam("income_transfer_rate", IncomeTransferRateBean::class.java)
    }

    //app兑换处跳转文档链接
    fun appWithdrawLinkConfig(): IKParamSet.Param {
        return appConfigParam("withdraw_link", WithdrawLinkBean::class.java)
    }

    //app配置参数基础
    fun appConfigParam(type: String, clazz: Class<*>): IKParamSet.Param {
        // Example: appStartConfig gives path /app_api/conf_query with type=start_app_conf and
        // result class AppStartConfBean. No method is set here.
        val param = IKParamSet.Param("/app_api/conf_query", clazz)
        param.domainUrl(DOMAIN_URL)
        param.put("type", type)
        return param
    }

    //1v1滑动开关配置
    fun conf1v1SwitchParam(): IKParamSet.Param {
        // Boolean::class.java is the result class, and neither a method nor a domain is set.
        return IKParamSet.Param("/app_api/conf_1v1switch", Boolean::class.java)
    }

    //app系统配置
    fun systemConfigParam(): IKParamSet.Param {
        val param = IKParamSet.Param("/app_api/config", ConfigModel::class.java)
        // This is the only builder in the file that sets a method explicitly.
        param.method(IKParamSet.Method.GET)
        return param
    }
}
