package com.ellevan.android.oss

/**
 * One uploaded file: the address it can be fetched from (domain + "/" + key).
 */
class IKOssResult {
    var accessUrl: String? = null
}
