/*
 * Keeps process-wide request settings in one lazily created singleton: an optional interceptor,
 * the timeout, a global error listener and a test/production switch. The host getters read the
 * switch and the ellevan.api.host system property on every access, so changing either later
 * affects every URL built afterward. The three prefixed hosts join those hosts to the path
 * prefixes from Constact. The switch starts as true, so test hosts are used until
 * switchDebugApiType(false) is called.
 */
package com.ellevan.libnet.constant

import com.ellevan.libnet.interfaces.IKGlobalExceptionListener
import com.ellevan.libnet.interfaces.IKRequestInterceptor

class IKRequestConfig private constructor() {
    /** 请求拦截器 */
    internal var mRequestInterceptor: IKRequestInterceptor? = null

    /** 请求超时时间 */
    internal var mTimeOutMilliSecond = 25000L

    /** 异常的回调监听 */
    internal var mOnNetErrorListener: IKGlobalExceptionListener? = null
    internal val mAdmainHost: String
        get() = domain + Constact.CONSTACT_API_PRESTRING

    internal val mAdmainHostV2: String
        get() = domainV2 + Constact.CONSTACT_API_PRESTRING_V2

    /**
     * Uses the V1 host, not the V2 one, followed by the mapi prefix.
     */
    internal val mAdmainHostWithMApi: String
        get() = domain + Constact.CONSTACT_MAPI_PRESTRING

    /** 切换Api接口类型，为true则是测试接口 */
    private var debugApiType = true

    /**
     * 是不是测试版API
     */
    val isDebugType: Boolean
        get() = debugApiType

    /**
     * 根据不同的模式返回对应的域名
     */
    val domain: String
        get() = System.getProperty(Constact.CONSTACT_HOST_PROPERTY) ?: if (debugApiType) Constact.CONSTACT_DOMAN_TEST else Constact.CONSTACT_DOMAN

    /**
     * A set system property replaces both domain and domainV2 with the same value, so V1 and V2
     * requests then go to one host.
     */
    val domainV2: String
        get() = System.getProperty(Constact.CONSTACT_HOST_PROPERTY) ?: if (debugApiType) Constact.CONSTACT_DOMAN_V2_TEST else Constact.CONSTACT_DOMAN_V2

    /**
     * 配置请求拦截器
     *
     * @param requestInterceptor 请求拦截器
     */
    fun setRequestInterceptor(requestInterceptor: IKRequestInterceptor?) {
        mRequestInterceptor = requestInterceptor
    }

    /**
     * 配置请求超时时长
     *
     * @param timeOutMilliSecond  超时时长，单位毫秒
     */
    fun setTimeOutMilliseconds(timeOutMilliSecond: Long) {
        mTimeOutMilliSecond = timeOutMilliSecond
    }

    /**
     * @param onNetErrorListener 异常监听
     */
    fun setOnNetErrorListener(onNetErrorListener: IKGlobalExceptionListener?) {
        mOnNetErrorListener = onNetErrorListener
    }

    /**
     * 配置测试模式
     *
     * @param debugApiType 接口类型 true测试接口, false正式接口
     */
    fun switchDebugApiType(debugApiType: Boolean) {
        this.debugApiType = debugApiType
    }

    companion object {

        /** 单例 */
        private var sInstance: IKRequestConfig? = null

        /** Same as getInstance() (both forms are called). */
        @JvmStatic
        val instance: IKRequestConfig
            get() = getInstance()

        @JvmName("instanceOf")
        fun getInstance(): IKRequestConfig {
            // The second check inside the lock stops a thread that waited on the lock from
            // creating a second instance after another thread already made one.
            if (sInstance == null) {
                synchronized(IKRequestConfig::class.java) {
                    if (sInstance == null) {
                        sInstance = IKRequestConfig()
                    }
                }
            }
            return sInstance!!
        }
    }
}
