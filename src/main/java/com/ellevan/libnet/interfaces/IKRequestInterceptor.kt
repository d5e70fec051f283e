/*
 * Contract whose implementer supplies a String-keyed map of parameters through its single method.
 */
package com.ellevan.libnet.interfaces

import java.util.HashMap

interface IKRequestInterceptor {

    fun addCommonParam(): HashMap<String, Any>
}
