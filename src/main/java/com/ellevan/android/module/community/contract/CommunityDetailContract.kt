/*
 * Pairs a view interface with a presenter for one post's detail screen, covering its comments,
 * replies, gifts and likes. Each presenter method shows a loading dialog and sends one request
 * built by IApi through mRequest. Its callback then either toasts the header exception message or
 * passes the parsed bean to a view callback. Successful writes chain into reads: a new comment
 * reloads the list and the post, a reply or a sub-reply delete reloads that comment's replies, and
 * a gift reloads the post.
 */
package com.ellevan.android.module.community.contract

import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.community.CommentBean
import com.ellevan.android.net.bean.community.DynamicBean
import com.ellevan.android.net.bean.community.SendGiftResultBean
import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView

class CommunityDetailContract {

    /**
     * View to handle view events.
     */
    interface IView: IBaseView {

        /**
         * Every call in Presenter passes sendEventBus = true.
         */
        fun onShowCommunity(item: DynamicBean, sendEventBus:Boolean = false)

        /**
         * list is null when the response carries no data for the request tag.
         */
        fun onShowCommentList(isFirstPage: Boolean, list: List<CommentBean>?)

        fun onShowGiftSheet()

        /**
         * commentId identifies which parent comment the replies belong to, so the view can update
         * that comment only.
         */
        fun onShowSubCommentList(commentId : Int, subCommentList: List<CommentBean>?)

        fun onCommentDeleted(commentId: Int)

        fun onSendGiftSuccess(result:SendGiftResultBean)
    }

    /**
     * Presenter to handle logics.
     */
    class Presenter(view: IView):IBasePresenter<IView>(view) {

        /**
         * 当前第几页评论
         */
        private var mPage = 1

        /**
         * Set only by loadCommentList; until then, requests that read it use post id 0.
         */
        private var mZoneId = 0

        /**
         * There is no exception check here: the dialog is always dismissed, and on failure the
         * cast yields null, so nothing is shown. Write callbacks call this with the default false
         * to refresh quietly.
         */
        fun loadCommunityDetail(needShowLoading: Boolean = false) {
            val request = IApi.getDynamicInfoParam(mZoneId)
            val loadingViewState = needShowLoading
            if (loadingViewState) {
                mView.showLoadingDialog()
            }
            mRequest.excute(request) {
                mView?.dismissLoadingDialog()
                val data = it.getData(request.tag) as DynamicBean?

                data?.let {
                    mView?.onShowCommunity(it, sendEventBus = true)
                }
            }
        }

        /**
         * Stores zoneId before building the request, so later parameterless calls target the same
         * post.
         */
        fun loadCommentList(zoneId: Int) {
            this.mZoneId = zoneId
            mView?.showLoadingDialog()

            // mPage stays 1 within this class, so every load here requests the first page and
            // isFirstPage is true.
            val request = IApi.getBzoneCommentParam(mZoneId, mPage)
            mRequest.excute(request) {
                mView?.dismissLoadingDialog()
                if (it.hasException()) {
                    mView?.showToast(it.headExceptionMsg)
                    return@excute
                }

                val data = it.getData(request.tag) as ArrayList<CommentBean>?

                mView?.onShowCommentList(mPage == 1, data)
            }
        }


        /**
         * [content]:评论内容
         */
        fun requestAddNewComment(content: String) {

            mView?.showLoadingDialog()

            val request = IApi.requestNewCommentParam(mZoneId, content)
            // On success the dialog is left open. loadCommentList shows it again and dismisses it
            // in its own callback.
            mRequest.excute(request) {

                if (it.hasException()) {
                    mView?.dismissLoadingDialog()
                    mView?.showToast(it.headExceptionMsg)
                    return@excute
                }

                // The list and the post are both reloaded: the post may carry counts that change
                // with the new comment.
                loadCommentList(mZoneId)
                loadCommunityDetail()
            }
        }


        /**
         * [commentId] 主评论ID
         * [content] 评论内容
         * [replyToSubCommentId] 回复子回复id
         * [replyToUid] 回复某一个人
         */
        fun requestReplyComment(
                commentId: Int, content: String,
                replyToSubCommentId: Int? = null, replyToUid: Int? = null) {
            mView?.showLoadingDialog()

            // The nullable reply targets are passed through unchanged. Both are null for a direct
            // reply to the parent comment.
            val request = IApi.requestReplyCommentParam(
                    mZoneId, commentId, content, replyToSubCommentId,
                    replyToUid, "广州")

            mRequest.excute(request) {

                if (it.hasException()) {
                    mView?.dismissLoadingDialog()
                    mView?.showToast(it.headExceptionMsg)
                    return@excute
                }

                // Success keeps the dialog up, and requestSubCommentList closes it once the
                // parent's replies arrive.
                requestSubCommentList(commentId)
            }
        }


        /**
         * 请求评论的子回复列表
         * [commentId] 主评论ID
         */
        fun requestSubCommentList(commentId: Int) {
            mView?.showLoadingDialog()

            val request = IApi.requestSubCommentListParam(commentId)
            mRequest.excute(request) {

                mView?.dismissLoadingDialog()
                if (it.hasException()) {
                    mView?.showToast(it.headExceptionMsg)
                    return@excute
                }

                // The cast tolerates a missing payload, so the view may receive null for
                // commentId.
                val data = it.getData(request.tag) as List<CommentBean>?

                this.mView?.onShowSubCommentList(commentId, data)
            }
        }

        /**
         * 删除评论
         * [zoneId]：动态ID
         * [commentId]：评论ID，如果是删除子回复，就使用主评论ID
         * [subCommentId]：子评论ID，删除主评论的时候subCommentId=null
         */
        fun requestDeleteComment(zoneId: Int, commentId: Int, subCommentId: Int?) {
            mView?.showLoadingDialog()

            val request = IApi.requestDeleteCommentParam(zoneId, commentId, subCommentId)
            mRequest.excute(request) {
                mView?.dismissLoadingDialog()

                if (it.hasException()) {
                    mView?.showToast(it.headExceptionMsg)
                    return@excute
                }

                // A sub-reply delete reloads the parent's replies using commentId. A top-level
                // delete only notifies the view, with no reload.
                if (null != subCommentId) {
                    //删除的是子回复，刷新主评论的子回复列表
                    requestSubCommentList(commentId)
                } else {
                    mView?.onCommentDeleted(commentId)
                }
            }
        }


        /**
         * 请求赠送礼物
         * [toUserId] 礼物赠送目标用户ID
         * [zoneId] 动态ID
         * [gId] 礼物ID
         * [count] 礼物数量
         */
        fun requestSendGift(toUserId: Int, zoneId: Int, gId: Int, count: Int) {
            mView?.showLoadingDialog()

            val request = IApi.sendGiftParam(toUserId, 1, zoneId, gId, count)

            // This callback only runs the success branch when hasException() is false.
            mRequest.excute(request) {

                mView?.dismissLoadingDialog()
                if (it.hasException()) {
                    mView?.showToast(it.headExceptionMsg)
                    return@excute
                }

                val data = it.getData(request.tag) as SendGiftResultBean?

                data?.let {
                    mView?.onSendGiftSuccess(data)
                }

                // The post is reloaded after any non-exception response, without a loading dialog.
                loadCommunityDetail()
            }
        }


        /**
         * Acts on mZoneId. The post returned by the server replaces the one on screen.
         */
        fun requestDoLikeDynamic() {
            mView?.showLoadingDialog()

            val request = IApi.doLikeDynamicParam(mZoneId)
            mRequest.excute(request) {

                mView?.dismissLoadingDialog()

                if (it.hasException()) {
                    mView?.showToast(it.headExceptionMsg)
                    return@excute
                }

                val data = it.getData(request.tag) as DynamicBean?

                data?.let {
                    mView?.onShowCommunity(it, sendEventBus = true)
                }
            }
        }

    }
}
