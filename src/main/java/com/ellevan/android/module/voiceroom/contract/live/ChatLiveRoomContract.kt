/*
 * A chat-type live room contract that adds nothing to the shared live-room view and presenter.
 */
package com.ellevan.android.module.voiceroom.contract.live

class ChatLiveRoomContract {

    interface IView : ILiveCommContract.IView {

    }

    class Presenter(val iView: IView) : ILiveCommContract.Presenter(iView) {


    }
}
