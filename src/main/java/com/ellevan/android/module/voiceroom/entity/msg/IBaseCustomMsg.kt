/*
 * Base for custom IM messages: each supplies its command name and its serialized text.
 */
package com.ellevan.android.module.voiceroom.entity.msg

import java.io.Serializable

abstract class IBaseCustomMsg  : Serializable{
    abstract fun getCMD(): String
    abstract fun toMsgString(): String
}
