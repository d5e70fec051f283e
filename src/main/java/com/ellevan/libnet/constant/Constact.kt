/*
 * Holds the compile-time constants that request URLs and defaults are built from: production and
 * test hosts for both API generations, the path prefixes appended to them, the default timeout,
 * the key-handling algorithm name and the host-override property name.
 */
package com.ellevan.libnet.constant

object Constact {
    const val CONSTACT_DOMAN = "https://api.vendor.example"
    const val CONSTACT_DOMAN_V2 = "https://apiv2.vendor.example"
    /**API的前缀字符串 */
    const val CONSTACT_API_PRESTRING = "/app/v1/api"
    /**
     * Joined to the V1 host rather than the V2 host; see mAdmainHostWithMApi.
     */
    const val CONSTACT_MAPI_PRESTRING = "/mapi/public/index.php/api"
    /**新版接口前缀字符串 */
    const val CONSTACT_API_PRESTRING_V2 = "/app/v2"

    /** 网络请求超时时间 */
    const val CONSTACT_DEFAULT_TIME_OUT_MILLISECOND: Long = 25000
    /** 密钥处理的方式 */
    const val CONSTACT_DEFAULT_ALG = "md5"
    // 测试版API
    internal const val CONSTACT_DOMAN_TEST = "https:tsa.staging.example"
    internal const val CONSTACT_DOMAN_V2_TEST = "https:tsapi.staging.example"
    /** JVM系统属性: 设置后同时替换两个API域名, 例 -Dellevan.api.host=http://127.0.0.1:8080 */
    const val CONSTACT_HOST_PROPERTY = "ellevan.api.host"
}
