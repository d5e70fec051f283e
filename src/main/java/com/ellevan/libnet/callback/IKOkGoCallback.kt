/*
 * An OkGo string callback that turns one HTTP response for the request described by
 * IKParamSet.Param into an IKNetResult or IKNetException and hands it to OnCellRequestListener.
 * onSuccess sends null or non-200 responses to onError; a non-empty body goes through parseData.
 * parseData reads code and msg and then, depending on the code and isResultWrapByDataKey,
 * deserializes either the data field or the whole body into the requested type or class. Each
 * failure path attaches the body and the request param to the exception before calling onFail.
 */
package com.ellevan.libnet.callback

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.ellevan.libnet.bean.IKNetException
import com.ellevan.libnet.bean.IKNetResult
import com.ellevan.libnet.core.IKParamSet
import com.ellevan.libnet.gson.GsonCreator
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class IKOkGoCallback(protected val mRequestParam: IKParamSet.Param,
                     private val mRequestListener: OnCellRequestListener) : StringCallback() {

    override fun onSuccess(response: Response<String>?) {
        // Only status 200 counts as success; any other code, including other 2xx codes, is treated
        // as an error.
        if (response == null || response.code() != 200) {
            onError(response)
            return
        }
        val body = response.body()
        if (!TextUtils.isEmpty(body)) {
            try {
                //完成json解析,解析响应参数检测完成
                val result = parseData(body!!)
                mRequestListener.onSuccess(result)
            } catch (e: Exception) {
                // Any exception from parseData is reported as a JSON parse failure, for example a
                // missing code key or a Gson type mismatch.
                val exception = IKNetException.PPJsonParseException()
                onWrapException(exception, response)
                mRequestListener.onFail(exception)
            }

        } else {
            // A 200 response with a null or empty body has nothing to parse and is reported as an
            // unknown exception.
            val exception = IKNetException.PPUnknowException()
            onWrapException(exception, response)
            mRequestListener.onFail(exception)
        }
    }

    /**
     * 网络不通或http状态码不为200
     */
    override fun onError(response: Response<String>?) {
        val exception = IKNetException.PPUnknowException()
        onWrapException(exception, response)
        mRequestListener.onFail(exception)
    }

    /**
     * 包装异常
     * @param exception
     * @param response
     */
    private fun onWrapException(exception: IKNetException, response: Response<String>?) {
        // response is null when onError was reached through the null branch of onSuccess; only the
        // request param is set then.
        response?.also {
            exception.responseBody = it.body()
        }
        exception.requestParam = mRequestParam
    }
    /**
     * 数据解析
     *
     * @param response http状态码OK返回的结果
     * @return IKNetResult对象
     * @throws Exception 异常
     */
    @Throws(Exception::class)
    private fun parseData(response: String): IKNetResult {
        val result: IKNetResult
        try {

            //解析当前code和msg
            val jObject = JSONObject(response)

            //当前code，成功:1
            val code = jObject.getInt(KEY_CODE)

            //当前msg
            var msg = ""
            if (jObject.has(KEY_MESSAGE)) {
                msg = jObject.getString(KEY_MESSAGE)
            }

            result = IKNetResult(code, msg)
            result.sourceJsonBody = response
            // Error codes and wrapped successes read the data field; unwrapped successes parse the
            // whole body. For {"code":1,"msg":"ok","data":{...}}, wrapped parses only the inner
            // object, while unwrapped parses the full object, code and msg included. An error code
            // leaves data null and keeps msg for the exception.
            if (code != 1 || mRequestParam.isResultWrapByDataKey) {
                // A success without a data key leaves result.data null, so IKNetResponse stores
                // nothing for this tag.
                if (code == 1 && jObject.has(KEY_DATA)) {
                    //成功:1
                    //　data数据
                    val data = jObject.getString(KEY_DATA)
                    if (mRequestParam.type != null) {
                        // Targets of type String receive the raw text as-is, without going through
                        // Gson.
                        if (mRequestParam.type == object : TypeToken<String>() {

                            }.type) {
                            result.data = data
                        } else {
                            result.data = GsonCreator.getInstance().fromJson(data, mRequestParam.type)
                        }
                    }
                    // If both type and clazz are set, this block runs second and its result
                    // replaces the one derived from type.
                    if (mRequestParam.clazz != null) {
                        if (mRequestParam.clazz == String::class.java) {
                            result.data = data
                        } else {
                            result.data = GsonCreator.getInstance().fromJson(data, mRequestParam.clazz)
                        }
                    }
                }
            } else {
                if (mRequestParam.type != null) {
                    if (mRequestParam.type == object : TypeToken<String>() {

                        }.type) {
                        //数据处理
                        result.data = response
                    } else {
                        result.data = GsonCreator.getInstance().fromJson(response, mRequestParam.type)
                    }
                }
                if (mRequestParam.clazz != null) {
                    if (mRequestParam.clazz == String::class.java) {
                        result.data = response
                    } else {
                        result.data = GsonCreator.getInstance().fromJson(response, mRequestParam.clazz)
                    }
                }
            }

        } catch (e: Exception) {

            throw e
        }

        return result
    }

    /**
     * http请求,回调到IKNetResponse
     */
    interface OnCellRequestListener {
        /**
         * request请求成功
         *
         * @param result
         */
        fun onSuccess(result: IKNetResult)

        /**
         * request请求失败
         *
         * @param exception 网络异常
         */
        fun onFail(exception: IKNetException)
    }

    companion object {

        private val KEY_CODE = "code"

        private val KEY_DATA = "data"
        private val KEY_MESSAGE = "msg"
    }
}
