/*
 * Describes one batch of requests: IKParamSet holds an ordered list of Param objects, and each
 * Param carries everything one call needs. That is the path, GET or POST, the API version, an
 * optional domain override, headers, form fields or a JSON body object, and the Class or Type the
 * result maps to. Most setters return the same Param so calls can be chained, though header and
 * putRequestBean return nothing. The fields are internal, so only code in the same module can read
 * them.
 */
package com.ellevan.libnet.core

import com.google.gson.internal.`$Gson$Types`
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.HashMap

/**
 * 一次请求的参数
 */

class IKParamSet(vararg params: Param) {

    /**
     * Starts with capacity 4; the constructor copies the vararg params in order and keeps
     * duplicates, unlike addParam.
     */
    internal val mParamList = ArrayList<Param>(4)

    init {
        mParamList.addAll(params)
    }

    /**
     * the class of param
     * 一个请求所需要的全部数据都在该对象中
     */
    class Param {

        internal var path: String // url 的path
        internal var method: Method = Method.GET // get 或者 post
        internal var tagSuff: String? = null
        internal var type: Type? = null
        internal var apiVersion = ApiVersion.V1
        internal val mHeaders = HashMap<String, String>()
        /**
         * Values are String, Int, a copied list or a copied map, depending on which put overload
         * stored them.
         */
        internal val mHttpParams = HashMap<String, Any>()
        /**
         * 返回的结果是否是data键里
         */
        internal var isResultWrapByDataKey = true
        /**
         * 返回结果映射的对象
         */
        internal var clazz: Class<*>? = null
        /**
         * 请求的域名
         */
        internal var mDomainUrl: String? = null
        internal var mJsonBean: IKRequestJsonBody? = null

        /**
         * Each constructor sets only one of clazz and type; the other stays null.
         */
        constructor(path: String, clazz: Class<*>?) {
            this.clazz = clazz
            this.path = path
        }

        constructor(path: String, type: Type?) {
            this.path = path
            this.type = type
        }

        /**
         * 由path和后缀组成的请求标识
         * @return path_后缀
         */
        val tag: String
            get() = path + '_' + (tagSuff ?: "")

        /**
         * Example: path "user/info" with tagSuff "a" gives "user/info_a", and with no suffix gives
         * "user/info_". The JvmName keeps this function's JVM name apart from the getTag getter of
         * the tag property.
         */
        @JvmName("tagOf")
        fun getTag(): String = tag

        /**
         * 取子类泛型父类的第一个类型参数
         */
        private fun getSuperclassTypeParameter(subclass: Class<*>): Type {
            val superclass = subclass.genericSuperclass
            // Fails when the class extends a plain class with no generic arguments.
            if (superclass is Class<*>) {
                throw RuntimeException("Missing type parameter.")
            }
            val parameterized = (superclass as ParameterizedType?)!!
            // Takes the first actual type argument, e.g. String for a subclass of Foo<String>, and
            // normalizes it with Gson's canonicalize.
            return `$Gson$Types`.canonicalize(parameterized.actualTypeArguments[0])
        }

        /**
         * 添加请求头
         */
        fun header(key: String?, value: String?) {
            // Null or blank keys and values are dropped silently; a kept value is stored
            // untrimmed, and a repeated key overwrites the earlier value.
            if (key == null || key.trim().isEmpty()) return
            if (value == null || value.trim().isEmpty()) return
            mHeaders[key] = value
        }

        /**
         * 配置请求方式
         */
        fun method(method: Method): Param {
            this.method = method
            return this
        }

        /**
         * 配置请求版本
         */
        fun apiVersion(version: ApiVersion): Param {
            apiVersion = version
            return this
        }

        /**
         * 配置json类型的post请求体
         */
        fun putRequestBean(apiBena: IKRequestJsonBody?) {
            // A null body leaves any earlier body in place instead of clearing it.
            if (apiBena != null) {
                mJsonBean = apiBena
            }
        }

        /**
         * 请求表单添加map
         */
        fun put(paramMap: Map<String, String>?): Param {
            // Entries overwrite existing fields that have the same keys; a null map adds nothing.
            paramMap?.let { mHttpParams.putAll(it) }
            return this
        }

        /**
         * 请求表单添加String
         */
        fun put(key: String, value: String?): Param {
            // A null value is skipped, so it neither adds the key nor removes an earlier value for
            // it.
            value?.run {
                mHttpParams[key] = this
            }
            return this
        }

        /**
         * 请求表单添加Int
         */
        fun put(key: String, value: Int): Param {
            // Int is the only number kept as-is; the Long, Float, Double and Boolean overloads
            // store toString text, e.g. 1.5f becomes "1.5".
            mHttpParams[key] = value
            return this
        }

        /**
         * 请求表单添加Long
         */
        fun put(key: String, value: Long): Param {
            mHttpParams[key] = value.toString()
            return this
        }

        /**
         * 请求表单添加Float
         */
        fun put(key: String, value: Float): Param {
            mHttpParams[key] = value.toString()
            return this
        }

        /**
         * 请求表单添加Double
         */
        fun put(key: String, value: Double): Param {
            mHttpParams[key] = value.toString()
            return this
        }

        /**
         * 请求表单添加Boolean
         */
        fun put(key: String, value: Boolean): Param {
            mHttpParams[key] = value.toString()
            return this
        }

        /**
         * 请求表单添加Char
         */
        fun put(key: String, value: Char?): Param {
            value?.run {
                mHttpParams[key] = value.toString()
            }
            return this
        }

        /**
         * 请求表单添加数组
         */
        fun put(key: String, value: List<Any>?): Param {
            value?.run {
                // Copies the list so later changes to the caller's list do not change the stored
                // field.
                val list = ArrayList<Any>()
                value.forEach { t -> list.add(t) }
                mHttpParams[key] = list
            }
            return this
        }

        /**
         * 请求表单添加HashMap
         */
        fun put(key: String, value: Map<String, Any>?): Param {
            value?.run {
                // Copies into a new HashMap for the same reason; the values inside are shared, not
                // copied.
                val map = HashMap<String, Any?>()
                value.keys.forEach { map[it] = value[it] }
                mHttpParams[key] = map
            }
            return this
        }

        /**
         * 如果返回的结果是有固定的格式的，通过data键包裹起来
         */
        fun resultWrapByDataKey(isDataKey: Boolean): Param {
            isResultWrapByDataKey = isDataKey
            return this
        }

        /**
         * 请求的特殊域名
         */
        fun domainUrl(domainUrl: String): Param {
            this.mDomainUrl = domainUrl
            return this
        }

        /**
         * 为该请求创建特有的后缀，用于区分相同path的请求
         */
        fun tagSuff(tagSuff: String): Param {
            this.tagSuff = tagSuff
            return this
        }
    }
    // ========================================== general method ===================================================

    fun addParam(param: Param) {
        // Param does not override equals, so this check rejects only the same instance added
        // twice.
        if (this.mParamList.contains(param)) {
            return
        }
        this.mParamList.add(param)
    }

    // ======================================= innerl class define =================================================

    /**
     * for get and post
     */
    // get or post
    enum class Method {
        GET,
        POST,
    }

    /**
     * Different API version
     */

    // api 版本
    enum class ApiVersion {
        V1,
        V2,
        MAPI,
    }
}
