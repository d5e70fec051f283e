package com.ellevan.android.constants

/**
 * 全局常量
 */
object Constants {

    /** 腾讯IM SDKAppID (the IM stand-in accepts any id) */
    const val TIM_APP_ID = 0

    /** 微信开放平台AppID, the same placeholder the login, pay and share screens pass */
    const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
}
