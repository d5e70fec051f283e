package com.ellevan.libnet.bean

import com.ellevan.libnet.core.IKParamSet

/**
 * 网络请求异常, message为提示给用户的文字
 */
open class IKNetException(override val message: String?) : Exception(message) {

    /** 出错时的原始响应 */
    var responseBody: String? = null

    /** 出错的请求参数 */
    var requestParam: IKParamSet.Param? = null

    /** 服务器返回的code不为1 */
    class PPApiException(val code: Int, msg: String?) : IKNetException(msg)

    /** 响应数据解析失败 */
    class PPJsonParseException : IKNetException("数据解析异常")

    /** 空响应, 网络不通或http状态码不为200 */
    class PPUnknowException : IKNetException("网络异常，请稍后重试")
}
