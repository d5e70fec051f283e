/*
 * Holds one lazily built shared IKRequest and a single RequestHelper instance made on the first
 * get() call under a class lock; the two are created independently.
 */
package com.ellevan.android.utils

import com.ellevan.libnet.core.IKRequest

class RequestHelper private constructor() {

    companion object {
        private var me: RequestHelper? = null

        @JvmStatic
        val mGobalRequest: IKRequest by lazy {
            IKRequest()
        }

        fun get(): RequestHelper {
            if (null == me) {
                synchronized(RequestHelper::class.java) {
                    if (null == me) {
                        me = RequestHelper()
                    }
                }
            }
            return me!!
        }
    }
}
