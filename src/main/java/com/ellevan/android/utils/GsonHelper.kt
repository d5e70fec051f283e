/*
 * Holds one lazily created Gson shared by every caller.
 */
package com.ellevan.android.utils

import com.google.gson.Gson

object GsonHelper {

    @JvmStatic
    val mGson by lazy { Gson() }
}
