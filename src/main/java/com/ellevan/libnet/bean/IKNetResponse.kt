/*
 * Collects the per-tag results of one or more API calls: parsed data, the raw JSON body and
 * exceptions, each held in its own map keyed by tag and created on first insert. addResultData
 * sends a result with code 1 into the data and body maps, and any other code into an exception.
 * addNetException stores an exception and also passes it to the global error listener. Callers
 * then read by tag, or take one exception through headException.
 */
package com.ellevan.libnet.bean

import android.text.TextUtils
import com.ellevan.libnet.constant.IKRequestConfig

/**
 * 网络响应数据,可以一次请求组装N个api的数据(抛异常,解析数据)
 */

class IKNetResponse {

    //保存响应的数据　泛型
    private var mResponseData: HashMap<String, Any>? = null

    //异常数据
    private var mExceptionData: HashMap<String, IKNetException>? = null

    //请求的原始响应数据
    private var mJsonBodyData: HashMap<String, String>? = null

    /**
     * 获取响应数据
     */
    fun <T> getData(tag: String): T? {
        // Returns null when no data map exists yet or nothing was stored under tag, which includes
        // tags whose result failed or carried null data.
        var result: T? = null
        if (mResponseData != null && mResponseData!!.containsKey(tag)) {
            try {
                result = mResponseData!![tag] as T
            } catch (e: ClassCastException) {
                //ClassCastException 类型转换错误,泛型编译期间不知道具体类型，可能会转换出现异常
            }

        }
        return result
    }

    /**
     * 获取原始响应json
     */
    fun getResponseJson(tag: String): String? {
        var result: String? = null
        if (mJsonBodyData != null && mJsonBodyData!!.containsKey(tag)) {
            result = mJsonBodyData!![tag]
        }
        return result
    }

    /**
     * 是否有异常
     */
    fun hasException(): Boolean {
        // Becomes true only after addNetException stored something; exceptions passed with an
        // empty tag are dropped and never count.
        return mExceptionData != null && mExceptionData!!.size > 0
    }

    /**
     * 请求是否有错误返回
     */
    fun getException(tag: String): IKNetException? {
        var result: IKNetException? = null
        if (mExceptionData != null && mExceptionData!!.containsKey(tag)) {
            result = mExceptionData!![tag]
        }
        return result
    }

    /**
     * 获取所有异常
     */
    val exceptionMap: HashMap<String, IKNetException>?
        get() = mExceptionData

    /**
     * 获取request tag头的异常或者error
     */
    val headException: IKNetException?
        get() {
            var result: IKNetException? = null

            if (mExceptionData != null && mExceptionData!!.size > 0) {
                // The "head" is whichever key the HashMap iterator yields first, and HashMap order
                // is not insertion order, so with several exceptions the one returned is not tied
                // to which request failed first.
                val iterator = mExceptionData!!.keys.iterator()
                if (iterator.hasNext()) {
                    val key = iterator.next()
                    result = mExceptionData!![key]
                }
            }

            return result
        }

    /**
     * 获取request tag头的异常或者error的msg
     */
    val headExceptionMsg: String?
        get() {
            val result = headException

            if (result != null) {
                return result.message
            }
            return null
        }

    /**
     * The headExceptionMsg property getter already compiles to getHeadExceptionMsg, so this
     * function needs another JVM name to avoid a signature clash.
     */
    @JvmName("headExceptionMsgOf")
    fun getHeadExceptionMsg(): String? = headExceptionMsg

    /**
     * 添加数据
     */
    internal fun addResultData(tag: String, result: IKNetResult) {
        // Code 1 means success; a success with null data stores neither data nor body, and no
        // exception, so that tag is invisible to getData and hasException alike.
        if (result.code == 1) {

            if (result.data != null) {
                addData(tag, result.data)
                addJsonBody(tag,result.sourceJsonBody)
            }
        } else {
            //返回错误,普通异常
            addNetException(tag, IKNetException.PPApiException(result.code, result.message))
        }
    }

    private fun addData(key: String, value: Any?) {
        if (value == null) {
            return
        }
        if (mResponseData == null) {
            mResponseData = HashMap(4)
        }
        mResponseData!![key] = value
    }

    private fun addJsonBody(key: String, jsonBody:String?) {
        if (jsonBody == null) {
            return
        }
        if (mJsonBodyData == null) {
            mJsonBodyData = HashMap(4)
        }
        mJsonBodyData!![key] = jsonBody
    }

    /**
     * 添加异常
     */
    @Synchronized
    internal fun addNetException(tag: String, exception: IKNetException?) {
        // Only this method is synchronized; addData and addJsonBody are not.
        if (TextUtils.isEmpty(tag)) return
        //保存api异常
        if (exception != null) {
            if (mExceptionData == null) {
                mExceptionData = hashMapOf(tag to exception)
            } else {
                // A second exception for the same tag replaces the first, but the listener below
                // is still called for both.
                mExceptionData!![tag] = exception
            }
            //支持统一异常处理
            val listener = IKRequestConfig.instance.mOnNetErrorListener
            listener?.onException(exception)
        }
    }

}
