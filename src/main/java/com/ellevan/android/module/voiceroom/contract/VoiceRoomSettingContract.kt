/*
 * Loads and saves a voice room's settings. When loading fails, the view is first given null and
 * then shown the error. When saving, a loading dialog is shown and then dismissed whatever the
 * outcome, and on success the view gets the room info returned by the server.
 */
package com.ellevan.android.module.voiceroom.contract

import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean
import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView

class VoiceRoomSettingContract {
    interface IView : IBaseView {
        fun onShowRoomInfo(item: VoiceRoomInfoBean?)

        fun onUpdateVoiceInfoCompleted(item: VoiceRoomInfoBean?)

    }

    class Presenter(view: IView) : IBasePresenter<IView>(view) {

        fun loadVoiceInfo(roomId: String) {
            val voiceRoomInfoParam = IApi.getVoiceRoomInfoParam(roomId)
            mRequest.excute(voiceRoomInfoParam) {
                if (it.hasException()) {
                    // Null is passed before the toast so the view still gets a result even when
                    // loading fails.
                    mView.onShowRoomInfo(null)
                    mView.showToast(it.headExceptionMsg)
                } else {
                    val data = it.getData(voiceRoomInfoParam.tag) as VoiceRoomInfoBean?
                    mView.onShowRoomInfo(data)
                }
            }
        }

        fun updateVoiceInfo(roomId: String, title: String, playWay: String, bgImg: String, isAutosm: Int) {
            mView.showLoadingDialog()
            val updateParam = IApi.updateVoiceRoomInfoParam(roomId, title, playWay, bgImg, isAutosm)
            mRequest.excute(updateParam) {
                // Dismissed before checking for an error, so the dialog closes on both paths.
                mView.dismissLoadingDialog()
                if (it.hasException()) {
                    mView.showToast(it.headExceptionMsg)
                } else {
                    val data = it.getData(updateParam.tag) as VoiceRoomInfoBean?
                    mView.onUpdateVoiceInfoCompleted(data)
                }
            }
        }
    }
}
