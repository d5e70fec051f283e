/*
 * Drives the screen for creating a voice room through an IView and a Presenter. loadInitData asks
 * for the caller's existing room info and silently prefetches the room type list.
 * showTypeListSheet serves that list from its cache, or fetches it and may then show it.
 * requestCreateRoom runs a permission check before the create call and reports success through
 * onCreateChatSuccess.
 */
package com.ellevan.android.module.voiceroom.contract

import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.voice.SelfVoiceRoomInfoBean
import com.ellevan.android.net.bean.voice.VoiceRoomCreateBean
import com.ellevan.android.net.bean.voicelist.VoiceTypeBean
import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView

class VoiceLiveCreateContract {

    interface IView : IBaseView {
        fun onShowTypeListSheet(typeList: List<VoiceTypeBean>?)

        fun onShowChatRoomDetail(chatRoomItem: SelfVoiceRoomInfoBean?)

        fun onCreateChatSuccess(item: VoiceRoomCreateBean, typeId: String)
    }

    class Presenter(view: IView) : IBasePresenter<IView>(view) {

        fun loadInitData() {
            val apiParam = IApi.getVoiceRoomInfoParamByUid()
            mRequest.excute(apiParam) { response ->
                val data: SelfVoiceRoomInfoBean? = response.getData(apiParam.tag)
                mView.onShowChatRoomDetail(data)
            }
            showTypeListSheet(needShowSheet = false)
        }

        /**
         * Set only from a response without an exception. If that response carries null data, the
         * field stays null and the next call fetches again.
         */
        private var mVoiceTypeList: List<VoiceTypeBean>? = null

        /**
         * With needShowSheet false, the call runs as a silent prefetch with no loading dialog and
         * no sheet. An exception still shows a toast, though.
         */
        fun showTypeListSheet(needShowSheet: Boolean = true) {
            if (mVoiceTypeList != null) {
                if (needShowSheet) {
                    mView.onShowTypeListSheet(mVoiceTypeList)
                }
                return
            }
            if (needShowSheet) {
                mView.showLoadingDialog()
            }
            val param = IApi.getVoiceTypeListParam()
            mRequest.excute(param) { response ->
                if (needShowSheet) {
                    mView.dismissLoadingDialog()
                }
                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    return@excute
                }
                val data: List<VoiceTypeBean>? = response.getData(param.tag)
                mVoiceTypeList = data
                if (needShowSheet) {
                    mView.onShowTypeListSheet(mVoiceTypeList)
                }
            }
        }

        /**
         * A single loading dialog covers both requests. It is dismissed either when the check
         * fails or when the create response arrives.
         */
        fun requestCreateRoom(title: String, typeId: String, bgUrl: String) {
            mView.showLoadingDialog()
            checkIsCanChat {
                if (!it) {
                    mView.dismissLoadingDialog()
                    return@checkIsCanChat
                }
                val param = IApi.createVoiceLive(title, typeId, bgUrl, 0)
                mRequest.excute(param) { response ->
                    mView.dismissLoadingDialog()
                    if (response.hasException()) {
                        mView.showToast(response.headExceptionMsg)
                        return@excute
                    }
                    val data: VoiceRoomCreateBean? = response.getData(param.tag)
                    // Null data dismisses the dialog without any callback. typeId is passed back
                    // as given, not read from the response.
                    data?.let { mView.onCreateChatSuccess(it, typeId) }
                }
            }
        }

        /**
         * Yields false only when the response has an exception, and shows its message. Any other
         * response yields true, whatever its data holds.
         */
        private fun checkIsCanChat(callback: (Boolean) -> Unit) {
            val param = IApi.checkIsCanCreateChat()
            mRequest.excute(param) { response ->
                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    callback(false)
                    return@excute
                }
                callback(true)
            }

        }
    }
}
