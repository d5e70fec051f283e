package com.ellevan.libnet.bean

/**
 * 单个api的解析结果: code, msg, 解析后的data和原始响应json
 */
class IKNetResult(val code: Int, val message: String?) {

    /** 解析后的数据 */
    var data: Any? = null

    /** 原始响应json */
    var sourceJsonBody: String? = null
}
