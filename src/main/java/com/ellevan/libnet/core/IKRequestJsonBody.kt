/*
 * Base class for JSON request bodies: generateJson serializes the subclass instance's fields with
 * one shared Gson.
 */
package com.ellevan.libnet.core

import com.google.gson.Gson

abstract class IKRequestJsonBody {

    companion object {
        /**
         * 生成jsonBody的Gson对象
         */
        private val mGson = Gson()
    }

    internal fun generateJson(): String {
        return mGson.toJson(this)
    }
}
