/*
 * Defines the chat screen's view callbacks and the presenter that feeds them. Each presenter
 * method builds request params through IApi or OrderApi, runs them through mRequest and reads each
 * response back by the param's tag. The results go to the view: user page info, a top banner list,
 * follow state and gift results. The follow toggle and the gift request show a loading dialog, and
 * the follow toggle also reloads the chat data afterwards.
 */
package com.ellevan.android.module.im.contract

import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.im.entity.ChatBannerMultiItem
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.api.OrderApi
import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.ellevan.android.net.bean.community.GiftBean
import com.ellevan.android.net.bean.community.SendGiftResultBean
import com.ellevan.android.net.bean.order.PayOrderItem
import com.ellevan.android.net.bean.user.UserAttentionBean
import com.ellevan.android.net.bean.user.UserPageInfoBean
import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView

class IKChatFragmentContract {

    interface IView : IBaseView {
        fun onShowChatData(item: UserPageInfoBean?)

        fun onShowTopBannerList(accompanyList: List<ChatBannerMultiItem>?)

        fun onShowAttention(isAttention: Boolean)

        fun onShowGiftSheet()

        fun onSendGiftSuccess(gitItem: GiftBean, count: Int, result: SendGiftResultBean)
    }

    class Presenter(view: IView) : IBasePresenter<IView>(view) {

        /**
         * A missing or null result for this tag reaches the view as null.
         */
        fun loadChatData(tuid: Int) {
            val p = IApi.getOtherUserInfoParam(tuid)
            mRequest.excute(p) { it ->
                mView.onShowChatData(it.getData(p.getTag()) as UserPageInfoBean?)
            }
        }

        /**
         * This is read once, on first use, and then cached for the presenter's lifetime. A null id
         * is sent as an empty string.
         */
        private val mSelfUserId by lazy {
            IKUserManager.instant.user?.id
        }

        fun loadPairOrderList(tuid: Int) {
            val p = IApi.getAccompanySkillListParam(tuid);
            // The suffixes "1" and "2" give the two pair-order params distinct tags. The two
            // requests differ only in the order of the two user ids, and the tags let their
            // results be read apart.
            val pairParam1 = OrderApi.createPairOrderParam(mSelfUserId ?: "", tuid.toString()).tagSuff("1")
            val pairParam2 = OrderApi.createPairOrderParam(tuid.toString(), mSelfUserId ?: "").tagSuff("2")
            // All three requests go out together, and the single callback reads each result by its
            // tag.
            mRequest.excute(arrayOf(p, pairParam1, pairParam2)) { res ->
                val finalList = arrayListOf<ChatBannerMultiItem>()
                val accompanyList = res.getData(p.getTag()) as List<AccompanyBean>?
                val pairList1 = res.getData(pairParam1.getTag()) as List<PayOrderItem>?
                val pairList2 = res.getData(pairParam2.getTag()) as List<PayOrderItem>?

                if (pairList1.isNullOrEmpty() && pairList2.isNullOrEmpty()) {
                    finalList.addAll(accompanyList?.map {
                        ChatBannerMultiItem(it)
                    } ?: emptyList())
                    mView.onShowTopBannerList(finalList)
                    // This return skips the order branch below.
                    return@excute
                }

                // pairList1 entries come first, then pairList2 entries.
                finalList.addAll(pairList1?.map {
                    ChatBannerMultiItem(it)
                } ?: emptyList())
                finalList.addAll(pairList2?.map {
                    ChatBannerMultiItem(it)
                } ?: emptyList())

                mView.onShowTopBannerList(finalList)


            }
        }

        //关注取消关注
        fun requestAttentionUser(tuid: Int) {
            // The same request both follows and unfollows. The returned follow flag decides which
            // state is shown.
            val p = IApi.userFollowOperateParam(tuid)
            mView.showLoadingDialog()
            mRequest.excute(p) {
                mView.dismissLoadingDialog()
                if (it.hasException()) {
                    mView.showToast(it.getHeadExceptionMsg())
                } else {
                    val d = it.getData(p.getTag()) as UserAttentionBean?
                    val isFollow = d?.follow ?: 0 == 1
                    mView.onShowAttention(isFollow)
                    if (isFollow) {
                        mView.showToast("关注成功")
                    } else {
                        mView.showToast("取消成功")
                    }
                    // The page info is reloaded so the screen reflects the new follow state.
                    loadChatData(tuid)
                }

            }
        }

        fun requestSendGift(
            toUserId: Int,
            tGift: GiftBean,
            count: Int
        ) {
            mView.showLoadingDialog()
            val p = IApi.sendGiftParam(
                toUserId, 2,
                null, tGift.id ?: 0, count
            )
            mRequest.excute(p) {
                // The dialog is dismissed before branching, so it closes on both the error and
                // success paths.
                mView.dismissLoadingDialog()
                if (it.hasException()) {
                    mView.showToast(it.getHeadExceptionMsg())
                } else {
                    val data = it.getData(p.getTag()) as SendGiftResultBean?
                    if (data != null) {
                        mView.onSendGiftSuccess(tGift, count, data)
                    }
                }
            }
        }

    }


}
