/*
 * Declares H5Url as a singleton object with no members.
 */
package com.ellevan.android.net.bean.config

object H5Url
