package com.ellevan.android.module.voiceroom.emun

/**
 * value is the numeric form of each identity, from OWNER 3 down to AUDIENCE 0.
 */
enum class LiveIdentity(val value:Int) {
    //房主
    OWNER(3),
    //播主
    ANCHOR(2),
    //管理员
    MANAGER(1),
    //用户
    AUDIENCE(0)
}
