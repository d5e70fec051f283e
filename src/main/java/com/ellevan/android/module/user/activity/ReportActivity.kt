/*
 * Builds a report form for a user or a zone post and sends it to the server. The intent extras
 * give the report kind and the related id, and the report-type rows come from ConfigModel's init
 * data. Images are picked through PictureSelector into the gallery view. On submit, a report type
 * must be chosen first. Attached images are then handled one at a time: paths starting with "http"
 * are kept as they are, and local files are uploaded with IKOssUtils. The URLs are collected in
 * order, joined with ";" and sent with the user or zone report parameters. Success closes the
 * screen.
 */
package com.ellevan.android.module.user.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import com.ellevan.android.R
import com.ellevan.android.module.common.wiidget.GallerySelectView
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.android.oss.IKOssResult
import com.ellevan.android.oss.IKOssUtils
import com.ellevan.base.gallery.GlideEngine
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType

/**
 * 举报中心
 *
 */

class ReportActivity : IKBaseActivity() {
    @BindView(R.id.ll_report_type_container)
    lateinit var mReportListContainer: LinearLayout

    @BindView(R.id.et_content)
    lateinit var mContentEt: EditText

    @BindView(R.id.tv_count)
    lateinit var mCountTv: TextView

    @BindView(R.id.v_sellect_gallery)
    lateinit var mGalleryView: GallerySelectView

    @BindView(R.id.tv_submit)
    lateinit var mSubmitTv: TextView

    /**
     * Index of the next attached image in the one-at-a-time upload chain. It is reset to 0 each
     * time a submit with images starts.
     */
    private var mUpdateIndex = 0

    /**
     * Decides which UserApi parameter builder is used. Any value other than TYPE_REPORT_USER is
     * sent as a zone report.
     */
    private var mType = TYPE_REPORT_USER
    /**
     * Converted to Int when submitting, and a non-numeric id becomes 0.
     */
    private var mRelateId = ""
    private var mSelectedType: ConfigModel.ReportItem? = null

    /**
     * Maps each report type id to the check image of its row. Rows with a null id all use the key
     * "", so only the last of them stays in the map.
     */
    private val mReportViewBooks = HashMap<String, ImageView>()

    /**
     * Final image URLs, in the same order as the attachments. The list is cleared before each
     * upload run.
     */
    private var mImgResultList = ArrayList<String>(8)
    private val mIKOssUtils = IKOssUtils()

    companion object {
        private val KEY_TYPE = "key_type"
        private val KEY_ID = "key_id"
        // Identifies the picker result in onActivityResult.
        private const val REQUEST_CODE_GALLER = 1

        /**
         * 用户举报
         */
        const val TYPE_REPORT_USER = 1

        /**
         * 动态举报
         */
        const val TYPE_REPORT_ZONE = 2


        // The type should be one of the TYPE_REPORT_ constants, and relateId is parsed as an
        // integer at submit time.
        fun getIntent(context: Context, type: Int, relateId: String): Intent {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_ID, relateId)
            return intent
        }
    }

    override fun initView() {
        initImmersionBar()

        mType = intent.getIntExtra(KEY_TYPE, TYPE_REPORT_USER)
        mRelateId = intent.getStringExtra(KEY_ID) ?: ""

        mGalleryView.setOnGallerySellectListener(object : GallerySelectView.OnGallerySellectListener {
            override fun onImageClick(path: String) {

            }

            override fun onAddClick() {
                //选择图片
                val attachImgList = mGalleryView.getData()
                // Only the free slots may be picked; for example, with a maximum of 9 and 3 images
                // attached, the picker allows 6.
                val maxCount = mGalleryView.getMaxCount() - attachImgList.size
                onOpenGallery(maxCount)
            }
        })

        // The fast double click check keeps one tap from sending the report twice.
        findViewById<View>(R.id.tv_submit).setOnClickListener { v ->
            if (!ClickGestureUtils.isFastDoubleClick()) {
                submit()
            }
        }



        initReportList()
    }

    private fun onOpenGallery(maxCount: Int, isAvatar: Boolean = false) {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .isBmp(true) //支持bmp格式
            .setMaxSelectNum(maxCount)
            .forResult(REQUEST_CODE_GALLER)
    }

    private fun initReportList() {
        val configModel = ConfigModel.getInitData()
        val data = configModel.report_type
        if (data != null) {
            for (item in data) {
                // The row is inflated without a parent, so its layout params are given when it is
                // added below.
                val cellView = LayoutInflater.from(this).inflate(R.layout.include_report_center_cell_layout, null, false)
                val titleTv = cellView.findViewById<TextView>(R.id.tv_report_item)
                titleTv.text = item.title ?: ""

                // Tapping a row makes its item the chosen type and redraws every check image.
                cellView.setOnClickListener { v ->
                    mSelectedType = item
                    onUpdateTypeUI()
                }

                mReportListContainer.addView(
                    cellView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )

                mReportViewBooks.put(item.id ?: "", cellView.findViewById<ImageView>(R.id.iv_report_item_selected))
            }
        }
    }

    private fun onUpdateTypeUI() {
        // Only the row whose id matches the chosen type gets the selected icon, so at most one
        // check shows at a time.
        for ((key, value) in mReportViewBooks) {
            if (mSelectedType?.id == key) {
                value.setImageResource(R.drawable.ic_user_agreement_selected)
            } else {
                value.setImageResource(R.drawable.ic_user_agreement_normal)
            }
        }
    }

    private fun submit() {
        if (mSelectedType == null) {
            showToast("请选择举报类型")
            return
        }

        val attachImgList = mGalleryView.getData()
        // Without attachments the report is sent at once with an empty picture string.
        if (attachImgList.isNotEmpty()) {
            excuteUpdateImageList(attachImgList)
        } else {
            onSubmitData()
        }
    }

    private fun excuteUpdateImageList(attachImgList: List<String>) {
        // The dialog cannot be cancelled, so the user stays on the form until the upload chain or
        // the request ends it.
        showLoadingDialog("上传中，请稍候...", false, false)

        mUpdateIndex = 0

        mImgResultList.clear()
        updateCellImgList(attachImgList)

    }


    private fun updateCellImgList(attachImgList: List<String>) {
        if (mUpdateIndex >= attachImgList.size) {
            onSubmitData()
            return
        }

        val path: String = attachImgList[mUpdateIndex]
        if (path.startsWith("http")) {
            mImgResultList.add(path)
            mUpdateIndex += 1
            updateCellImgList(attachImgList)
            return
        }

        mIKOssUtils.update(path, object : IKOssUtils.OnResultOssListener {
            override fun onUploadComplete(isAllSuccess: Boolean, urlList: java.util.ArrayList<IKOssResult>) {
                // Only the first result URL of the upload is used.
                val accessUrl = urlList.firstOrNull()?.accessUrl
                // If no URL comes back, the dialog is closed and the chain stops without sending
                // anything. Tapping submit again restarts from index 0.
                if (accessUrl.isNullOrBlank()) {
                    dismissLoadingDialog()
                    return
                }

                mImgResultList.add(accessUrl)
                mUpdateIndex += 1
                updateCellImgList(attachImgList)
            }
        })
    }

    private fun onSubmitData() {
        // The URLs are joined with ";" and the trailing one is removed; for example, [u1, u2]
        // becomes "u1;u2", and an empty list gives "".
        val picture = StringBuilder().also { picture ->
            for (url in mImgResultList) {
                picture.append(url)
                picture.append(";")
            }
        }.removeSuffix(";").toString()

        val content = mContentEt.text.toString().trim()

        val param = if (mType == TYPE_REPORT_USER) {
            UserApi.createDoReportUserParam(
                mRelateId.toIntOrNull() ?: 0,
                mSelectedType?.id ?: "",
                content,
                picture
            )
        } else {
            UserApi.createDoReportZoneParam(
                mRelateId.toIntOrNull() ?: 0,
                mSelectedType?.id ?: "",
                content,
                picture
            )

        }

        // The loading dialog is closed on every response, whether it failed or succeeded.
        mRequest.excute(param) { response ->
            dismissLoadingDialog()

            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }

            showToast("举报信息提交成功，请耐心等待处理")
            // The screen is closed only after the server accepts the report.
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The real path of each picked item is appended to the gallery after the images that are
        // already there.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GALLER) {
            val pathList: MutableList<String> = ArrayList()
            val selectList = PictureSelector.obtainSelectorList(data)
            if (selectList != null) {
                for (localMedia in selectList) {
                    pathList.add(localMedia.realPath)
                }
            }

            mGalleryView.addData(pathList)
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_report_center_layout
    }
}
