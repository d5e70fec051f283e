/*
 * Runs the first step of a game certification flow: the user picks up to 9 skill images, sees a
 * sample image, and submits the images to the second step. initView checks the game id, sets up an
 * image banner and starts loading the game's info. The banner's data list holds image paths plus
 * one blank entry that acts as the "add image" tile. Gallery results, deletions and the info load
 * all change that list or its display. onSubmit collects the non-blank paths into mImgList and
 * hands them to GameCertificationStep2Activity, first fetching the game type data if it is not
 * cached yet.
 */
package com.ellevan.android.module.certification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import butterknife.BindView
import com.ellevan.android.R
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.certification.AuthGameInfoBean
import com.ellevan.android.net.bean.certification.AuthGameTypeBean
import com.ellevan.base.gallery.GlideEngine
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.libnet.bean.IKNetResponse
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig
import com.sydato.uikit.banner.PUIBanner
import com.sydato.uikit.banner.holder.BaseViewHolder
import com.sydato.uikit.widget.topbar.PUITopBar

class GameCertificationStep1Activity : IKBaseActivity() {

    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar

    @BindView(R.id.banner)
    lateinit var mUpdateBanner: PUIBanner<String>

    @BindView(R.id.tv_submit)
    lateinit var mSubmitTv: TextView

    @BindView(R.id.iv_demo_img)
    lateinit var mImgDemoIv: ImageView

    /**
     * Set only from the launch intent; initView finishes the activity before anything else reads
     * it if the id is missing.
     */
    private lateinit var mGameId: String
    private var mGameName: String? = null
    /**
     * Cached after the first successful type request, so a later submit can skip the network call.
     */
    private var mGameTypeData: AuthGameTypeBean? = null
    /**
     * Hint text from the game info, shown in parentheses on the add tile once onShowGameInfo
     * rebinds the banner.
     */
    private var mAddImgDescText: String? = null
    /**
     * Assigned in onSubmit before the type request is sent, because the request callback passes it
     * on to the next step.
     */
    private lateinit var mImgList: ArrayList<String>
    private var mGameInfo: AuthGameInfoBean? = null

    private lateinit var mImgAdapter: PUIBanner.Adapter<String>

    override fun attachLayoutRes(): Int {
        return R.layout.activity_game_certification_step_one_layout
    }

    override fun initView() {
        initImmersionBar()

        // A null or empty id shows a toast and finishes; the return skips the rest of the setup,
        // so no banner or request is ever created.
        mGameId = intent.getStringExtra(KEY_GAME_ID).takeUnless {
            it.isNullOrEmpty()
        } ?: run {
            showToast("gameid不能为空")
            finish()
            return
        }

        // The name is kept even when blank, but the title is only replaced when it has text.
        mGameName = intent.getStringExtra(KEY_GAME_NAME).apply {
            if (!isNullOrBlank()) {
                mTopBar.setTitle(this)
            }
        }

        mImgAdapter = object : PUIBanner.Adapter<String>(R.layout.item_game_auth_update_image_layout){
            override fun convert(holder: BaseViewHolder, item: String) {
                val addImgLabel = holder.getView<View>(R.id.ll_add_img_label)
                val imgLabel = holder.getView<View>(R.id.fl_game_img_label)
                val imgDescTv = holder.getView<TextView>(R.id.tv_img_desc)
                val imgView = holder.getView<ImageView>(R.id.iv_game_img)
                // A blank item is the trailing "add image" placeholder
                if (item.isBlank()) {
                    addImgLabel.isVisible = true
                    imgLabel.isVisible = false
                    if (!mAddImgDescText.isNullOrBlank()) {
                        imgDescTv.text = ("(${mAddImgDescText})")
                    }
                } else {
                    imgLabel.isVisible = true
                    addImgLabel.isVisible = false
                    // Real images load through Mario, and a tap opens them full screen.
                    Mario.with(this@GameCertificationStep1Activity)
                            .url(item)
                            .into(imgView)
                    imgView.setOnClickListener {
                        onShowImageBrowser(item)
                    }
                }
                // Set for every item, but the label is only visible on the blank tile, so in
                // practice only the tile opens the gallery.
                addImgLabel.setOnClickListener {
                    if (!ClickGestureUtils.isFastDoubleClick()) {
                        onAddGameImg()
                    }
                }

                val deleteBtn = holder.getView<View>(R.id.tv_delete_img)
                deleteBtn.setOnClickListener {
                    // The position is read at click time, not at bind time, so it still matches
                    // the item after earlier rows are removed.
                    onDeleteGameImg(holder.adapterPosition)
                }

            }
        }
        mUpdateBanner.setUpAdapter(mImgAdapter)
        // The banner starts with only the add tile, so a new screen shows no images.
        mUpdateBanner.setNewData(listOf(""))

        mSubmitTv.setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                onSubmit()
            }
        }
        loadInitData()
    }

    /**
     * With isPreload false it shows a loading dialog and error toasts; on success it opens step
     * two and finishes. With true it only fills the cache quietly.
     */
    private fun loadGameTypeLisData(isPreload: Boolean = false) {
        val param = IApi.createGetGameTypeParam(mGameId)
        if (!isPreload) {
            showLoadingDialog()
        }
        mRequest.excute(param) { response: IKNetResponse ->
            dismissLoadingDialog()
            if (response.hasException()) {
                if (!isPreload) {
                    showToast(response.headExceptionMsg)
                }
                return@excute
            }
            // The cache is filled in both modes, so a quiet load also saves the later submit from
            // making a request.
            mGameTypeData = response.getData(param.tag) as AuthGameTypeBean?
            if (!isPreload) {
                if (mGameTypeData == null) {
                    showToast("数据加载异常，请重试")
                    return@excute
                }
                startActivity(GameCertificationStep2Activity.getIntent(
                        this@GameCertificationStep1Activity,
                        mGameId,
                        mGameName,
                        mGameTypeData!!,
                        mImgList
                ))
                finish()
            }
        }
    }

    /**
     * Blank entries are skipped. For example, data ["a", "b", ""] gives imgList ["a", "b"].
     */
    private fun onSubmit() {
        val imgList = ArrayList<String>()
        mUpdateBanner.data.forEach {
            if (!it.isBlank()) {
                imgList.add(it)
            }
        }

        if (imgList.isEmpty()) {
            showToast("请选择技能图片")
            return
        }

        // mImgList must be set before loadGameTypeLisData, whose callback reads it.
        mImgList = imgList
        if (mGameTypeData != null) {
            startActivity(GameCertificationStep2Activity.getIntent(
                    this@GameCertificationStep1Activity,
                    mGameId,
                    mGameName,
                    mGameTypeData!!,
                    mImgList
            ))
            finish()
        } else {
            loadGameTypeLisData()
        }
    }

    /**
     * Limits the gallery to what is left of 9 images. For example, data ["a", "b", ""] counts 2
     * images, so up to 7 can be picked.
     */
    private fun onAddGameImg() {
        // Number of real images, not counting the trailing placeholder
        val addImgCount = with(mUpdateBanner.data) {
            val itemCount = size
            if (get(itemCount - 1).isBlank()) {
                itemCount - 1
            } else {
                itemCount
            }
        }

        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isBmp(true)
                .setMaxSelectNum(9 - addImgCount)
                .forResult(REQUEST_CODE_GALLER)
    }

    /**
     * Shows a single image in a portrait full-screen browser, starting at index 0.
     */
    private fun onShowImageBrowser(imgPath: String) {
        MNImageBrowser.with(this)
                .setImageEngine { context, path, imgView, loading, progress ->
                    Mario.with(context!!).url(path).into(imgView)
                }
                .setIndicatorHide(false)
                .setCurrentPosition(0)
                .setImageList(arrayListOf(imgPath))
                .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                .setFullScreenMode(true)
                .show()
    }

    /**
     * Blank items are never removed, and the trailing placeholder is put back when it is missing.
     */
    private fun onDeleteGameImg(position: Int) {
        val imgList = mUpdateBanner.data
        // An index past the end or the blank add tile is ignored.
        if (position >= imgList.size || imgList[position].isBlank()) {
            return
        }
        imgList.removeAt(position)
        // If the deleted image was the last entry, so that no tile follows it, a blank tile is
        // added back.
        if (imgList.lastOrNull()?.isBlank() != true) {
            imgList.add("")
        }
        mImgAdapter.notifyDataSetChanged()
    }

    /**
     * Loads the sample image and the hint text; a failure only shows a toast, and submitting still
     * works.
     */
    private fun loadInitData() {
        val param = IApi.creatAuthGameInfoParam(mGameId)
        mRequest.excute(param) { response: IKNetResponse ->
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }
            mGameInfo = response.getData(param.tag) as AuthGameInfoBean?
            onShowGameInfo()
        }
    }

    private fun onShowGameInfo() {
        // A null result leaves the sample image empty and the hint unset.
        mGameInfo?.apply {
            Mario.with(this@GameCertificationStep1Activity)
                    .url(demoImg)
                    .into(mImgDemoIv)
            mImgDemoIv.setOnClickListener {
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    onShowImageBrowser(demoImg ?: "")
                }
            }

            mAddImgDescText = imgDesc
            // Rebinds the banner so the add tile picks up the new hint.
            mImgAdapter.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GALLER) {
            val imgList = ArrayList<String>()
            PictureSelector.obtainSelectorList(data)?.apply {
                forEach {
                    imgList.add(it.realPath)
                }
            }
            // New images go first; at most 9 items are kept
            val finalList = ArrayList<String>().apply {
                addAll(imgList)
                addAll(mUpdateBanner.data)
                if (size > 9) {
                    removeAt(9)
                }
            }
            mUpdateBanner.setNewData(finalList)
        }
    }

    companion object {
        private const val KEY_GAME_ID = "key_game_id"
        private const val KEY_GAME_NAME = "key_game_name"

        private const val REQUEST_CODE_GALLER = 1

        /**
         * Builds the intent with the two extras that initView reads.
         */
        fun getIntent(context: Context, gameId: String, gameName: String?): Intent {
            return Intent(context, GameCertificationStep1Activity::class.java).apply {
                putExtra(KEY_GAME_ID, gameId)
                putExtra(KEY_GAME_NAME, gameName)
            }
        }
    }

}
