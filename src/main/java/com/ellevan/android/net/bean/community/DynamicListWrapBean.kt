/*
 * Wraps a list of DynamicBean posts in one Serializable object, and the list may be null.
 */
package com.ellevan.android.net.bean.community

data class DynamicListWrapBean(
    var list:List<DynamicBean>? = null
): java.io.Serializable
