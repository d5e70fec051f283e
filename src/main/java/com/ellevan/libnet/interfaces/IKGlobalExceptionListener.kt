/*
 * Callback contract through which an IKNetException is handed to one listener.
 */
package com.ellevan.libnet.interfaces

import com.ellevan.libnet.bean.IKNetException

interface IKGlobalExceptionListener {

    fun onException(exception: IKNetException)
}
