/*
 * Keeps personal-center data for the current user in memory and in IKCache. In the cache it is a
 * JSON map from "personal_<userId>" to that user's data as JSON. onUpdatePersonalCenterData, which
 * IKUserManager.saveUser also calls, fetches fresh data over the network and writes both copies.
 * With no user it only clears the memory copy.
 */
package com.ellevan.android.manager

import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.personal.PersonalCenterBean
import com.ellevan.android.utils.GsonHelper
import com.ellevan.android.utils.RequestHelper
import com.ellevan.base.utils.IKCache
import com.ellevan.libnet.gson.typebuilder.TypeToken

class PersonalCenterManager private constructor() {

    companion object {
        private const val KEY_PERSONAL_DATA = "key_personal_data"
        val instance by lazy { PersonalCenterManager() }
    }

    var mPersonalData: PersonalCenterBean? = null

    /**
     * Returns null when nobody is logged in; otherwise it returns the memory copy if present.
     * Failing that, it reads this user's key from the cached map and keeps the result in memory. A
     * missing key yields null, and any parse exception also ends in null through the catch.
     */
    private fun getPersonalData(): PersonalCenterBean? {
        val userId = IKUserManager.getInstant().user?.id ?: return null
        mPersonalData?.let {
            return it
        }
        val mGson = GsonHelper.mGson
        val cacheData = IKCache.getString(KEY_PERSONAL_DATA)
        return try {
            val map = mGson.fromJson<HashMap<String, String>>(cacheData, (object :
                TypeToken<HashMap<String?, String?>?>() {
            }).type)
            mGson.fromJson<PersonalCenterBean>(
                map["personal_$userId"],
                PersonalCenterBean::class.java
            ).also {
                mPersonalData = it
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 更新个人中心数据
     */
    fun onUpdatePersonalCenterData() {
        IKUserManager.getInstant().user ?: run {
            mPersonalData = null
            return
        }

        val param = UserApi.createPersonalCenterParam()
        // Runs when the request completes; on an exception both copies keep their old values.
        RequestHelper.mGobalRequest.excute(param){
            if (it.hasException()){
                return@excute
            }
            val data = it.getData(param.tag) as PersonalCenterBean?
            mPersonalData = data
            this.cachePersonalData(data)
        }
    }

    private fun cachePersonalData(data: PersonalCenterBean?) {
        val user = IKUserManager.getInstant().user
        // With no logged-in user nothing is written.
        val userId = user?.id ?: return
            val mGson = GsonHelper.mGson
            // A fresh map is written each time, so the stored map holds at most this user's entry
            // and replaces any other user's. A null result writes an empty map.
            val map = HashMap<String, String>()
            data?.let {
                map["personal_$userId"] = mGson.toJson(it)
            }
            IKCache.set(KEY_PERSONAL_DATA, mGson.toJson(map))
    }

}
