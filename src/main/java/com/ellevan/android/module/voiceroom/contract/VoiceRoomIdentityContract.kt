/*
 * Loads and edits the managers of one type for a voice room and lists the room's audience without
 * those managers or the current user. `init` must run first, because `mRoomId` is `lateinit` and
 * every request reads it. `loadInitData` fetches page 1 of the audience and the manager list in
 * one batch and fills `mMgrUserIdBooks`. `updateMgr` keeps those ids in step after each appoint or
 * revoke. `loadAudienceList` and `searchAudience` page through the audience with the same filter,
 * using `mPage` as the next page to ask for.
 */
package com.ellevan.android.module.voiceroom.contract

import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.net.api.LiveApi
import com.ellevan.android.net.bean.voice.VoiceRoomUserBean
import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView

class VoiceRoomIdentityContract {
    interface IView : IBaseView {
        fun onUpdateMgrCompleted(userInfo: VoiceRoomUserBean, mgrType: Int, opType: Int)
        fun onShowListData(mgrList: ArrayList<VoiceRoomUserBean>?)
        fun onShowAudioListData(refresh: Boolean, userList: List<VoiceRoomUserBean>?)
    }

    class Presenter(view: IView) : IBasePresenter<IView>(view) {

        /**
         * Reading this before `init` throws `UninitializedPropertyAccessException`.
         */
        private lateinit var mRoomId: String
        /**
         * Resolved on first use and then kept. If no user is present it is null, and the `!=`
         * checks below then also drop audience entries whose `uId` is null.
         */
        private val mSelfUserId: String? by lazy { IKUserManager.instant.getUser()?.id }

        /**
         * Ids of the current managers, used only to filter audience pages. It is a list, so
         * `contains` scans every entry and `add` does not drop duplicates.
         */
        private var mMgrUserIdBooks = ArrayList<String>(16)
        private var mMgrType = 0
        /**
         * The next page to request. Page 1 tells the view to replace its list instead of
         * appending.
         */
        private var mPage = 1
        private var mKeyword = ""

        fun init(roomId: String, mgrType: Int) {
            mRoomId = roomId
            mMgrType = mgrType
        }

        fun loadInitData() {
            mMgrUserIdBooks.clear()
            mPage = 1
            mKeyword = ""
            // The keyword is reset to empty here, so reloading drops any earlier search.
            val audienceListParam = LiveApi.loadRoomAudienceListParam(mRoomId, "", mPage)
            val mgrListParam = LiveApi.createRoomMgrListParam(mRoomId, mMgrType)
            // Both requests share one callback, so if either fails, both lists are skipped and
            // only the head error is shown.
            mRequest.excute(arrayOf(audienceListParam, mgrListParam)) {
                if (it.hasException()) {
                    mView.showToast(it.headExceptionMsg)
                } else {
                    val mgrList: ArrayList<VoiceRoomUserBean>? = it.getData(mgrListParam.tag) as ArrayList<VoiceRoomUserBean>?
                    mgrList?.let {
                        for (i in mgrList.indices) {
                            val userId = mgrList[i].uId
                            // Blank ids are not recorded, so they cannot filter out any audience
                            // entry.
                            if (!userId.isNullOrBlank()) {
                                mMgrUserIdBooks.add(userId)
                            }
                        }
                    }
                    mView.onShowListData(mgrList)

                    val allAudienceList = ArrayList<VoiceRoomUserBean>()
                    val audienceList = it.getData(audienceListParam.tag) as ArrayList<VoiceRoomUserBean>?
                    audienceList?.let {
                        for (i in audienceList.indices) {
                            val userId = audienceList[i].uId
                            // For example, with managers [a, b] and self c, the audience [a, c, d]
                            // is shown as [d]. A page may therefore come back shorter than
                            // requested, or empty.
                            if (!mMgrUserIdBooks.contains(userId) && userId != mSelfUserId) {
                                allAudienceList.add(audienceList[i])
                            }
                        }
                    }
                    mView.onShowAudioListData(true, allAudienceList)
                    // Page 1 has just been loaded, so the next `loadAudienceList` asks for page 2.
                    mPage = 2
                }
            }
        }

        fun updateMgr(user: VoiceRoomUserBean, opType: Int) {
            mView.showLoadingDialog()
            val userId = user.uId ?: "0"
            val updateParam = LiveApi.updateRoomMgrParam(mRoomId, userId, mMgrType, opType)
            mRequest.excute(updateParam) {
                mView.dismissLoadingDialog()
                if (it.hasException()) {
                    mView.showToast(it.headExceptionMsg)
                } else {
                    // opType 1 appoints (adds); any other value revokes (removes).
                    if (opType != 1) { // 移除管理员
                        // `remove` drops only the first matching entry. Lists already on screen
                        // are not filtered again here; only later audience pages see the change.
                        mMgrUserIdBooks.remove(user.uId)
                    } else { // 添加管理员
                        // A null `uId` is stored as an empty string, which no non-blank audience
                        // id matches.
                        mMgrUserIdBooks.add(user.uId ?: "")
                    }
                    mView.onUpdateMgrCompleted(user, mMgrType, opType)
                }
            }
        }

        fun searchAudience(keyword: String) {
            // Going back to page 1 makes the search result replace the shown list.
            mPage = 1
            mKeyword = keyword
            loadAudienceList()
        }

        fun loadAudienceList() {
            val audienceListParam = LiveApi.loadRoomAudienceListParam(mRoomId, mKeyword, mPage)
            // The page is captured before the request, so the callback reports the page it
            // actually asked for. For example, when page 3 loads, the refresh flag is false and
            // `mPage` becomes 4. On failure `mPage` is left unchanged, so the next call asks for
            // the same page again.
            val page = mPage
            mRequest.excute(audienceListParam) {
                if (it.hasException()) {
                    mView.showToast(it.headExceptionMsg)
                } else {
                    val allAudienceList = ArrayList<VoiceRoomUserBean>()
                    val audienceList = it.getData(audienceListParam.tag) as ArrayList<VoiceRoomUserBean>?
                    audienceList?.let {
                        for (i in audienceList.indices) {
                            val userId = audienceList[i].uId
                            if (!mMgrUserIdBooks.contains(userId) && userId != mSelfUserId) {
                                allAudienceList.add(audienceList[i])
                            }
                        }
                    }
                    mView.onShowAudioListData(page == 1, allAudienceList)
                    mPage = page + 1
                }
            }
        }

    }
}
