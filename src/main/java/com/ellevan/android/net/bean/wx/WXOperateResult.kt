/*
 * Holds an operation's success flag, message and an optional unionid.
 */
package com.ellevan.android.net.bean.wx

/**
 * 微信操作的返回结果
 */
data class WXOperateResult(
        var success: Boolean,
        var msg: String
){
    var unionid: String? = null
}
