/*
 * Lets the user pick one ID card photo, uploads it, sends the uploaded URL for recognition, asks
 * the user to confirm the recognized name and number, and then submits them for verification.
 * Control runs from the container click to the gallery, then onActivityResult, updateImage
 * (preview and upload), verifyIdcardImg, the confirmation dialog and finally submit. mCardName and
 * mCardNumber are the only shared state: they are written solely by the dialog's confirm action,
 * and submit refuses to send until both are non-blank.
 */
package com.ellevan.android.module.certification

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.ellevan.android.R
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.certification.IdCardOrcBean
import com.ellevan.android.oss.IKOssResult
import com.ellevan.android.oss.IKOssResultListener
import com.ellevan.android.oss.IKOssUtils
import com.ellevan.base.gallery.GlideEngine
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseFragment
import com.ellevan.base.utils.ClickGestureUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction

class IdentifyIdCardFragment : IKBaseFragment() {

    @BindView(R.id.tv_submit)
    lateinit var mSubmitTv: TextView

    @BindView(R.id.ll_user_info_container)
    lateinit var mBaseInfoContainer: View

    @BindView(R.id.tv_name)
    lateinit var mShowNameTv: TextView

    @BindView(R.id.tv_number)
    lateinit var mShowNumberTv: TextView

    @BindView(R.id.iv_id_card)
    lateinit var mIdCardIv: ImageView

    /** 真实姓名 **/
    private var mCardName: String? = null

    /** 身份证号 **/
    private var mCardNumber: String? = null

    private val mOssUtils = IKOssUtils()

    override fun attachLayoutRes(): Int = R.layout.fragment_identify_by_idcard_layout

    override fun initView(rootView: View) {}

    @Suppress("NON_EXHAUSTIVE_WHEN")
    @OnClick(
        R.id.tv_submit,
        R.id.rl_idcard_container
    )
    /**
     * Each action is skipped when isFastDoubleClick reports a rapid repeat, so a double tap cannot
     * open two galleries or send two submissions.
     */
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_submit -> {
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    submit()
                }
            }

            R.id.rl_idcard_container -> {
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    openGallery()
                }
            }
        }
    }

    /** 提交审核 **/
    private fun submit() {
        // Until the user confirms a recognized identity in the dialog both fields are null, so
        // submitting earlier only shows a toast and sends nothing.
        if (mCardName.isNullOrBlank() || mCardNumber.isNullOrBlank()) {
            showToast("身份证信息异常，请退出重试")
            return
        }
        showLoadingDialog()

        val param = IApi.verifyIdCardParam(mCardName ?: "", mCardNumber ?: "")
        // On success the host activity finishes. On error the loading dialog is dismissed and the
        // user stays on the page to retry.
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                return@excute
            }
            showToast("提交认证成功，请耐心等待审核")
            activity?.finish()
        }
    }

    private fun openGallery() {
        // The request code 1 is not checked in onActivityResult, which reacts to resultCode alone.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage()) // 加载图片类型
            .setImageEngine(GlideEngine.createGlideEngine()) // 图片加载引擎
            .isBmp(true)
            .setMaxSelectNum(1) // 最多选择张数
            .forResult(1)
    }

    private fun updateImage(idCartPath: String?) {
        // Returns early without a context because requireContext below would throw.
        if (context == null) return

        if (idCartPath.isNullOrBlank()) {
            showToast("请选择有效证件照")
            return
        }
        // The preview is shown before the upload starts, so it stays visible even if the upload or
        // recognition fails.
        Mario.with(requireContext()).url(idCartPath).into(mIdCardIv)
        mIdCardIv.visibility = View.VISIBLE

        // This loading dialog spans both the upload and the recognition request. It is dismissed
        // either in the failure branch below or in verifyIdcardImg's callback.
        showLoadingDialog()
        mOssUtils.updateList(listOf(idCartPath), object : IKOssResultListener {
            override fun onUploadComplete(
                isAllSuccess: Boolean,
                urlList: java.util.ArrayList<IKOssResult>
            ) {
                // Only one path is uploaded, so only the first result is read; a null accessUrl is
                // passed on as an empty string.
                if (isAllSuccess && urlList.firstOrNull() != null) {
                    verifyIdcardImg(urlList[0].accessUrl ?: "")
                } else {
                    dismissLoadingDialog()
                    showToast("头像上传失败，请重试")
                }
            }
        })
    }

    /** 验证身份证信息 **/
    private fun verifyIdcardImg(path: String) {
        val param = IApi.verifyIdcardOcrParam(1, path)
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                return@excute
            }
            // The dialog is shown only when both name and number are present; otherwise the user
            // must pick another photo.
            val data = it.getData(param.tag) as IdCardOrcBean?
            if (data?.name != null && data.number != null) {
                onShowIdCardInfo(data.name, data.number)
            } else {
                showToast("身份证识别失败，请重试")
            }
        }
    }

    private fun onShowIdCardInfo(name: String?, number: String?) {
        if (context == null) return
        val cardNo = "身份证号码：$number;\n"
        val realName = "真实姓名：$name\n"
        val showString =
            "请确认绑定的身份信息是本人，如与本人信息不符，将有许多功能无法使用。\n\n$cardNo$realName"

        PUIDialog.MessageDialogBuilder(requireContext())
            .setTitle("确认身份信息")
            .setMessage(showString)
            .addNegativeAction("取消", object : PUIDialogAction.ActionListener {
                // Cancel does nothing, so the previously confirmed values (or none) stay in place.
                override fun onClick(dialog: PUIDialog, index: Int) {

                }
            })
            .addPositionAction("确认", object : PUIDialogAction.ActionListener {
                override fun onClick(dialog: PUIDialog, index: Int) {
                    // This is the only place the card fields are set, together with the views that
                    // display them; it is what unblocks submit.
                    mSubmitTv.isEnabled = true
                    mBaseInfoContainer.visibility = View.VISIBLE
                    mShowNameTv.text = name
                    mShowNumberTv.text = number
                    mCardName = name
                    mCardNumber = number
                    mSubmitTv.isEnabled = true
                }
            })
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK result is handled as a picker result, and only the first item's realPath
        // is used. Cancelled picks are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                val result = PictureSelector.obtainSelectorList(data)
                result.firstOrNull()?.run {
                    updateImage(this.realPath)
                }
            }
        }
    }

}
