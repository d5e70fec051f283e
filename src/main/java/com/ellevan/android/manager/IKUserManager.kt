/*
 * Holds the logged-in user as Gson JSON in IKCache under one key, and every read goes back to that
 * cache. saveUser writes the cache before asking PersonalCenterManager to refresh, and that order
 * matters because the refresh reads the user from the cache.
 */
package com.ellevan.android.manager

import com.google.gson.Gson
import com.ellevan.android.net.bean.user.UserBean
import com.ellevan.base.utils.IKCache

class IKUserManager private constructor() {

    companion object {
        const val KEY_CACHE_CONSTANT = "key_cache_user_info"

        @Volatile
        private var instance: IKUserManager? = null

        /** Same as getInstant() (both forms are called). */
        val instant: IKUserManager
            get() = getInstant()

        @JvmName("instantOf")
        fun getInstant() =instance ?: synchronized(IKUserManager::class.java){
            instance ?: IKUserManager().also { it ->
                instance = it
            }
        }
    }

    private var mUserInfo: UserBean? = null

    private val mGson: Gson by lazy {
        Gson()
    }

    /**
     * Read from the cached user on each read, so it follows every saveUser (a logout and another login).
     */
    val mSelfUserId: String?
        get() = user?.id

    /**
     * Each read parses the cached JSON again and overwrites mUserInfo, which only keeps the latest
     * value read.
     */
    val user: UserBean?
        get() {
            mUserInfo = this.getUserByCache()
            return mUserInfo
        }

    @JvmName("userOf")
    fun getUser(): UserBean? = user

    /**
     * Null stores "", which getUserByCache reads as no user, so the following refresh clears the
     * personal data.
     */
    fun saveUser(user: UserBean?) {
        mUserInfo = user
        this.cacheUserToCache(user)
        PersonalCenterManager.instance.onUpdatePersonalCenterData()
    }

    private fun getUserByCache(): UserBean?{
        val userJson = IKCache.getString(KEY_CACHE_CONSTANT)
        if (!userJson.isNullOrBlank()) {
            return try {
                mGson.fromJson(userJson, UserBean::class.java)
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    private fun cacheUserToCache(user: UserBean?) {
        val userJson = if (user != null) {
            mGson.toJson(user)
        } else {
            ""
        }
        IKCache.set(KEY_CACHE_CONSTANT, userJson)
    }
}
