/*
 * Has a single method, so callers can pass a lambda for the response.
 */
package com.ellevan.libnet.interfaces

import com.ellevan.libnet.bean.IKNetResponse

/**
 * 请求结果的回调(主线程), 一次请求的全部结果都在IKNetResponse中
 */
fun interface IKApiListener {

    fun onResponse(response: IKNetResponse)
}
