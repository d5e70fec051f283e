/*
 * Mutable record of one voice room seat: occupant, index, heat score settings and one mute state
 * that the two read-only flags below are computed from.
 */
package com.ellevan.android.module.voiceroom.entity

class IKSeatEntity {
    var userId: String? = null
    var userName:String? = null
    var userAvatar:String? = null
    var index: Int = 0

    /**
     * true 自由麦，可上下麦  false，封麦，只有指定用户可上麦
     */
    var isFreedomSeat: Boolean = false

    var heatScoreValue = 0

    //麦上用户，是否有麦上贡献值
    var isHeatScoreEnable: Boolean = false

    //麦权限设定
    var muteState: MuteState = MuteState.USER_MUTE

    //当前位置是否有麦， true有麦， false无麦
    var isUsed = false
    var seatType: SeatType = SeatType.Normal

    /**
     * The default muteState makes this true; MIC_ENABLE makes both flags false.
     */
    val isUserMute: Boolean
        get() = muteState == MuteState.USER_MUTE
    val isSeatMute: Boolean
        get() = muteState == MuteState.SEAT_MUTE

    enum class MuteState {
        MIC_ENABLE,USER_MUTE,SEAT_MUTE
    }
    enum class SeatType {
        OWNER,BOSS,Normal
    }


}
