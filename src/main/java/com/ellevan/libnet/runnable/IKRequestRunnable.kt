/*
 * Sends one http request per Param of the set, all without waiting for each other, then blocks the
 * running thread on a latch until every request has reported success or failure. Each result or
 * exception goes into one shared IKNetResponse under the Param's tag. The listener gets that
 * response once, on the running thread, unless cancel was called.
 */
package com.ellevan.libnet.runnable

import com.ellevan.libnet.bean.IKNetException
import com.ellevan.libnet.bean.IKNetResponse
import com.ellevan.libnet.bean.IKNetResult
import com.ellevan.libnet.callback.IKOkGoCallback
import com.ellevan.libnet.constant.IKRequestConfig
import com.ellevan.libnet.core.IKParamSet
import com.ellevan.libnet.gson.GsonCreator
import com.lzy.okgo.OkGo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 一次请求(一个IKParamSet)的执行体: 每个Param发一个http请求, 结果按Param的tag存入同一个IKNetResponse,
 * 全部结束后回调一次
 */
class IKRequestRunnable(private val mParamSet: IKParamSet) : Runnable {

    /**
     * 全部api结束后的回调(在请求线程)
     */
    interface OnHtybridResponseListener {
        fun response(response: IKNetResponse)
    }

    /**
     * Set before run and read once, after every request has finished.
     */
    private var mListener: OnHtybridResponseListener? = null

    /** 取消后不再回调 */
    @Volatile
    private var mCanceled = false

    fun setOnHtybridRequestListener(listener: OnHtybridResponseListener?) {
        mListener = listener
    }

    /**
     * 取消: 中断进行中的http请求, 结果不再回调
     */
    fun cancel() {
        // Set before the tag is cancelled, so callbacks that arrive afterwards stop storing
        // results.
        mCanceled = true
        OkGo.getInstance().cancelTag(this)
    }

    override fun run() {
        // The latch is sized from this copy; with an empty list the latch starts at zero, await
        // returns at once and the listener gets an empty response.
        val params = ArrayList(mParamSet.mParamList)
        val response = IKNetResponse()
        val latch = CountDownLatch(params.size)
        val config = IKRequestConfig.getInstance()
        // the configured timeout applies to each request; the client shares OkGo's dispatcher, so cancelTag still reaches it
        val timeout = config.mTimeOutMilliSecond
        val client = OkGo.getInstance().okHttpClient.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS).build()
        for (param in params) {
            // Once cancel has been called, no further requests are sent and the listener is not
            // called.
            if (mCanceled) return
            // An explicit domain wins; otherwise apiVersion picks the host from the config, and
            // the path is appended to that host.
            val url = (param.mDomainUrl ?: when (param.apiVersion) {
                IKParamSet.ApiVersion.V1 -> config.mAdmainHost
                IKParamSet.ApiVersion.V2 -> config.mAdmainHostV2
                IKParamSet.ApiVersion.MAPI -> config.mAdmainHostWithMApi
            }) + param.path
            // 公共参数在前, 请求自己的同名参数覆盖公共参数
            val form = LinkedHashMap<String, String>()
            config.mRequestInterceptor?.addCommonParam()?.forEach { (key, value) -> form[key] = toText(value) }
            // e.g. common token=a with the param's own token=b sends token=b.
            param.mHttpParams.forEach { (key, value) -> form[key] = toText(value) }
            // Only POST carries the json bean's text as its body.
            val request = if (param.method == IKParamSet.Method.GET) OkGo.get<String>(url)
            else OkGo.post<String>(url).also { post -> param.mJsonBean?.let { post.upJson(it.generateJson()) } }
            // The tag is this runnable, which is what lets cancel stop these calls through
            // cancelTag.
            request.tag(this).headers(param.mHeaders).params(form).client(client)
            request.execute(IKOkGoCallback(param, object : IKOkGoCallback.OnCellRequestListener {
                override fun onSuccess(result: IKNetResult) {
                    // Every callback counts down, even after cancel, so the latch can still reach
                    // zero.
                    if (!mCanceled) response.addResultData(param.tag, result)
                    latch.countDown()
                }

                override fun onFail(exception: IKNetException) {
                    if (!mCanceled) response.addNetException(param.tag, exception)
                    latch.countDown()
                }
            }))
        }
        // Waits for every request to call back; the only time limits are the per-request timeouts
        // set on the client.
        latch.await()
        if (!mCanceled) mListener?.response(response)
    }

    /** 表单值: 列表和map转成json文本, 其余取toString */
    private fun toText(value: Any?): String = when (value) {
        // A null value becomes an empty value; e.g. listOf(1, 2) becomes [1,2] and 3 becomes 3.
        null -> ""
        is String -> value
        is Collection<*>, is Map<*, *> -> GsonCreator.getInstance().toJson(value)
        else -> value.toString()
    }
}
