/*
 * Hands out one shared Gson, which is built lazily on first use.
 */
package com.ellevan.libnet.gson

import com.google.gson.Gson

/**
 * 网络层解析数据用的Gson
 */
object GsonCreator {

    private val mGson by lazy { Gson() }

    @JvmStatic
    fun getInstance(): Gson = mGson
}
