/*
 * Wraps MMKV's default instance as a key-value store: primitives, strings and byte arrays go
 * through set and the typed getters, while setModel and getModel store objects either as
 * Parcelable or as Gson JSON strings. initialize must run before any other call, because MMKV
 * needs it before defaultMMKV is used. The numeric, Boolean and String getters return the library
 * default (0, false or an empty string) when a key is absent.
 */
package com.ellevan.base.utils

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlin.jvm.JvmStatic

/**
 * 内部ストレージユーティリティクラス
 */
object IKCache {

    /**
     * ユーティリティの初期化
     */
    @JvmStatic
    fun initialize(context: Context) {
        MMKV.initialize(context)
    }

    /**
     * 対応型書き込み
     */
    @JvmStatic
    fun set(key: String, value: Any?) {
        // Values of any other type, and null, fall through the when without being stored.
        when (value) {
            is String -> MMKV.defaultMMKV()?.encode(key, value)
            is Float -> MMKV.defaultMMKV()?.encode(key, value)
            is Boolean -> MMKV.defaultMMKV()?.encode(key, value)
            is Int -> MMKV.defaultMMKV()?.encode(key, value)
            is Long -> MMKV.defaultMMKV()?.encode(key, value)
            is Double -> MMKV.defaultMMKV()?.encode(key, value)
            is ByteArray -> MMKV.defaultMMKV()?.encode(key, value)
        }
    }

    /**
     * 書き込み Model
     */
    @JvmStatic
    fun setModel(key: String, obj: Any?): Boolean {
        if (obj == null) {
            return false
        }
        // The reading side must pass the same class, because getModel chooses Parcelable or JSON
        // from the class it receives; a non-Parcelable model is read back from the JSON string.
        return if (obj is Parcelable) {
            MMKV.defaultMMKV()!!.encode(key, obj)
        } else {
            MMKV.defaultMMKV()!!.encode(key, Gson().toJson(obj))
        }
    }

    /**
     * 内部ストレージ Model の取得
     */
    @JvmStatic
    fun <T> getModel(key: String, clazz: Class<T>): T? {
        // Parcelable classes are decoded directly; any other class is parsed from the stored
        // string, and a missing or empty string gives null.
        return if (Parcelable::class.java.isAssignableFrom(clazz)) {
            return MMKV.defaultMMKV()!!.decodeParcelable(key, clazz as Class<Parcelable>) as T?
        } else {
            val json = MMKV.defaultMMKV()!!.decodeString(key,null)
            if (!TextUtils.isEmpty(json)) {
                return Gson().fromJson(json, clazz)
            }
            return null
        }
    }

    /**
     * Int 型を読み取る
     */
    @JvmStatic
    fun getInt(key: String): Int? {
        // A stored 0 and a missing key both return 0.
        return MMKV.defaultMMKV()?.decodeInt(key, 0)
    }

    /**
     * 読取Double型
     */
    @JvmStatic
    fun getDouble(key: String): Double? {
        return MMKV.defaultMMKV()?.decodeDouble(key, 0.0)
    }

    /**
     * 読取Long型
     */
    @JvmStatic
    fun getLong(key: String): Long? {
        return MMKV.defaultMMKV()?.decodeLong(key, 0L)
    }

    /**
     * Boolean 型を読み取る
     */
    @JvmStatic
    fun getBoolean(key: String): Boolean? {
        return MMKV.defaultMMKV()?.decodeBool(key, false)
    }

    /**
     * Boolean 型を読み取る
     */
    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean? {
        return MMKV.defaultMMKV()?.decodeBool(key, defaultValue)
    }

    /**
     * Float 型を読み取る
     */
    @JvmStatic
    fun getFloat(key: String): Float? {
        return MMKV.defaultMMKV()?.decodeFloat(key, 0f)
    }

    /**
     * ByteArray を読み取る
     */
    @JvmStatic
    fun getByteArray(key: String): ByteArray? {
        return MMKV.defaultMMKV()?.decodeBytes(key)
    }

    /**
     * String 型を読み取る
     */
    @JvmStatic
    fun getString(key: String): String? {
        // A missing key returns an empty string, not null.
        return MMKV.defaultMMKV()?.decodeString(key, "")
    }

    /**
     * データの消去
     */
    @JvmStatic
    fun removeKey(key: String) {
        MMKV.defaultMMKV()?.removeValueForKey(key)
    }

    @JvmStatic
    // ローカルストレージを空にする
    fun clearAll() {
        MMKV.defaultMMKV()?.clearAll()
    }
}
