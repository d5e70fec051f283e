package com.ellevan.android.net.bean.oss

import java.io.Serializable

/**
 * @property bucket      空间名
 * @property domain      域名
 * @property token       上传凭证
 * @property [update]    更新时间
 */
data class OssInfoBean(
        var bucket: String? = null,
        var domain: String? = null,
        var token: String? = null,
        var update: String? = null
) : Serializable
