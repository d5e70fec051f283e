/*
 * Loads the signed-in user's profile into an edit form, lets the user change each field and saves
 * it back to the server. initView starts loading the profile and prefetching the interest and
 * occupation lists. onShowUserData fills the views and seeds mRequestBody, the request body that
 * every later editor writes into. Sheets, the birthday picker, the audio recorder and child
 * activities each update a view and the matching mRequestBody field together. Saving uploads any
 * local gallery images one at a time, then sends mRequestBody, posts a UserInfoEventMsg and closes
 * the screen.
 */
package com.ellevan.android.module.user.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.ellevan.android.R
import com.ellevan.android.event.UserInfoEventMsg
import com.ellevan.android.module.common.dialog.SimpleListBtmSheet
import com.ellevan.android.module.common.wiidget.GallerySelectView
import com.ellevan.android.module.user.contract.UserInfoEditContract
import com.ellevan.android.module.user.dialog.UserAudioRecordSheet
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.accompany.GameListBean
import com.ellevan.android.net.bean.accompany.MeetTypeBean
import com.ellevan.android.net.bean.accompany.OccupationBean
import com.ellevan.android.net.bean.personal.PersonalCenterBean
import com.ellevan.android.net.bean.user.EditUserJsonBody
import com.ellevan.android.oss.IKOssResult
import com.ellevan.android.oss.IKOssUtils
import com.ellevan.base.gallery.GlideEngine
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.sydato.app.bundle.base.ui.mvp.IKBaseMvpActivity
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.topbar.PUITopBar

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus

class UserInfoEditActivity : IKBaseMvpActivity<UserInfoEditContract.Presenter>(),
    UserInfoEditContract.IView {
    companion object {
        /**
         * These request codes tell apart the four results handled in onActivityResult. The gallery
         * and avatar codes both come back from the picture selector and differ only in how many
         * images may be picked.
         */
        private const val REQUEST_CODE_GALLER = 1
        private const val REQUEST_CODE_AVATAR = 2
        private const val REQUEST_CODE_USER_TAG = 3
        private const val REQUEST_CODE_GAME_TAG = 4


        fun getIntent(context: Context): Intent {
            return Intent(context, UserInfoEditActivity::class.java)
        }
    }

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar

    @BindView(R.id.iv_avatar)
    lateinit var mAvatarIv: ImageView

    @BindView(R.id.tv_audio_desc)
    lateinit var mAudioDescTv: TextView

    @BindView(R.id.et_nickname)
    lateinit var mNicknameEt: EditText

    @BindView(R.id.tv_sex)
    lateinit var mSexTv: TextView

    @BindView(R.id.tv_birthday)
    lateinit var mBirthdayTv: TextView

    @BindView(R.id.tv_constellation)
    lateinit var mConstellationTv: TextView

    @BindView(R.id.tv_user_id)
    lateinit var mUserIdTv: TextView

    @BindView(R.id.tv_interest)
    lateinit var mInterestTv: TextView

    @BindView(R.id.v_sellect_gallery)
    lateinit var mGalleryView: GallerySelectView

    @BindView(R.id.tv_game)
    lateinit var mGameTv: TextView

    @BindView(R.id.tv_occupation)
    lateinit var mOccupationTv: TextView

    @BindView(R.id.tv_user_tag)
    lateinit var mUserTagTv: TextView

    @BindView(R.id.et_signature)
    lateinit var mSignatureEt: EditText

    /**
     * This is the save button added to the top bar. It stays invisible until onShowUserData runs,
     * so the user cannot save before mRequestBody has been seeded from the loaded profile.
     */
    private lateinit var mTopBarRightTv: View
    /**
     * This is the index of the next gallery entry to process in the current upload pass.
     * excuteUpdateImageList resets it, and each finished entry advances it.
     */
    private var mUpdateIndex = 0
    /**
     * Collects the remote URLs of the gallery images in their display order, for onSubmitData to
     * send.
     */
    private val mImgResultList = ArrayList<String>(8)
    /**
     * Holds the last profile loaded. onShowInitOccupationData reads it to turn the stored
     * occupation id into a name.
     */
    private var mPersonalUserData: PersonalCenterBean? = null
    private var mSexListSheet: SimpleListBtmSheet? = null
    private var mMeetTypeSheet: SimpleListBtmSheet? = null
    private var mOccupationSheet: SimpleListBtmSheet? = null
    private var mAudioSheet: UserAudioRecordSheet? = null
    /**
     * These lists stay null until their first successful fetch. After that they are reused, so
     * each list is fetched at most once per screen.
     */
    private var mMeetTypeList: List<MeetTypeBean>? = null
    private var mOccupationList: List<OccupationBean>? = null
    private val mIKOssUtils: IKOssUtils = IKOssUtils()
    /**
     * Collects every edited value until the save request. Seeding in onShowUserData and each
     * editor's callback write into the same object.
     */
    var mRequestBody = EditUserJsonBody()
    override fun attachPresenter(): UserInfoEditContract.Presenter {
        return UserInfoEditContract.Presenter(this)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_user_info_edit_layout
    }

    override fun initView() {
        initImmersionBar().keyboardEnable(true).init()
        // The save handler rejects a blank nickname. If the gallery has entries, it uploads them
        // first and submits afterwards through updateCellImgList. Otherwise it submits straight
        // away.
        mTopBarRightTv = mTopBar.addRightTextView("保存").let {
            it.setOnClickListener {
                if (ClickGestureUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                var nicknameStr = mNicknameEt.text.toString().trim()
                if (nicknameStr.isBlank()) {
                    showToast("请输入有效的昵称")
                    return@setOnClickListener
                }

                var imgListData = mGalleryView.getData()
                if (imgListData.isNotEmpty()) {
                    excuteUpdateImageList(imgListData)
                } else {
                    onSubmitData()
                }

            }
            it
        }
        mTopBarRightTv.visibility = View.INVISIBLE

        mGalleryView.setOnGallerySellectListener(object : GallerySelectView.OnGallerySellectListener {
            override fun onAddClick() {
                val selectSize = mGalleryView.getData().size
                // The picker is limited to the free slots. For example, with a maximum of 9 and 4
                // images already shown, at most 5 more can be picked.
                val remainCanSellectCount = mGalleryView.getMaxCount() - selectSize
                onOpenGallery(maxCount = remainCanSellectCount)
            }

            override fun onImageClick(path: String) {
            }
        })

        // The two list requests run in silent mode (showDialog false). They only warm the caches,
        // so a failure shows no toast, and a success opens no sheet.
        mMultiStateLayout.showLoadingLayout()
        requestMeetTypeList(false)
        requestOccupationList(false)
        loadInitData()
    }

    @OnClick(
        R.id.ll_avatar_container,
        R.id.ll_audio_container,
        R.id.ll_brithday_container,
        R.id.ll_interest_container,
        R.id.ll_sex_container,
        R.id.ll_occupation_container,
        R.id.ll_game_tag_container,
        R.id.ll_user_tag_container
    )
    fun onViewClick(v: View?) {
        // Clicks less than 500 ms apart are ignored, so a double tap cannot open two sheets or
        // start two activities.
        if (ClickGestureUtils.isFastDoubleClick(500)) {
            return
        }
        when (v?.id) {
            R.id.ll_avatar_container->{
                onOpenGallery(maxCount = 1, isAvatar = true)
            } R.id.ll_audio_container -> {
                showAudioRecordView()
            }
            R.id.ll_user_tag_container ->{
                // Passes the current label, or an empty string when there is none, so the tag
                // screen can start from the current selection.
                startActivityForResult(
                    VisualizelTagActivity.getIntent(this, mRequestBody.label  ?: "")
                    , REQUEST_CODE_USER_TAG)
            }
            R.id.ll_sex_container ->{
                showSexSelectSheet()
            }
            R.id.ll_game_tag_container ->{
                val curSelectGames = mRequestBody.gameKey
                startActivityForResult(
                    UserGameTagActivity.getIntent(this, curSelectGames)
                ,  REQUEST_CODE_GAME_TAG)
            }
            R.id.ll_brithday_container ->{
                onShowBirthdaySheet()
            }
            R.id.ll_interest_container ->{
                requestMeetTypeList()
            }
            R.id.ll_occupation_container ->{
                requestOccupationList()
            }else ->{
                return
            }
        }
    }


    /**
     * On failure it shows the empty layout and leaves the save button hidden. On success it shows
     * the content layout and fills the form.
     */
    private fun loadInitData() {
        val param = UserApi.createEditUserInfoParam()
        mRequest.excute(param) {
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                mMultiStateLayout.showEmptyLayout()
                return@excute
            }
            mMultiStateLayout.showContentLayout()
            val personalUserData: PersonalCenterBean? = it.getData(param.tag)
            onShowUserData(personalUserData)
        }
    }

    private fun requestMeetTypeList(showDialog: Boolean = true) {
        val param = IApi.getInterestListParam()
        // When the list is already cached, the sheet opens at once without a request, whatever the
        // value of showDialog.
        if (mMeetTypeList != null) {
            onShowMeetTypeSheet()
            return
        }
        if (showDialog) {
            showLoadingDialog()
        }

        // dismissLoadingDialog runs on every reply, including replies to silent prefetches that
        // never showed a dialog.
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                if (showDialog) {
                    showToast(it.headExceptionMsg)
                }
                return@excute
            }
            // A reply with no exception but no data leaves the cache null. The next tap then
            // fetches again.
            mMeetTypeList = it.getData(param.tag)
            if (mMeetTypeList != null) {
                if (showDialog) {
                    onShowMeetTypeSheet()
                }
                return@excute
            }
            if (showDialog) {
                showToast("请求失败，请稍后重试")
            }
        }
    }


    /**
     * Works like requestMeetTypeList, with the same cache, silent mode and failure handling,
     * applied to occupations.
     */
    private fun requestOccupationList(showDialog: Boolean = true) {
        val param = IApi.getOccupationListParam()
        if (mOccupationList != null) {
            onShowOppucationSheet()
            return
        }
        if (showDialog) {
            showLoadingDialog()
        }

        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                if (showDialog) {
                    showToast(it.headExceptionMsg)
                }
                return@excute
            }
            mOccupationList = it.getData(param.tag)
            if (mOccupationList != null) {
                if (showDialog) {
                    onShowOppucationSheet()
                }
                // Runs even for the silent prefetch. The profile load and this request can finish
                // in either order, and both call onShowInitOccupationData, so the occupation name
                // appears once both have arrived.
                onShowInitOccupationData()
                return@excute
            }
            if (showDialog) {
                showToast("请求失败，请稍后重试")
            }
        }
    }

    /**
     * Finds the occupation entry whose id equals the profile's occupation value and shows its
     * name. It does nothing until both the list and the profile are present. If no entry matches,
     * the label is left unchanged.
     */
    private fun onShowInitOccupationData() {
        val occupationList = mOccupationList
        if (occupationList == null) {
            return
        }
        val occupationId = mPersonalUserData?.occupation
        if (occupationId.isNullOrBlank()) {
            return
        }
        val occupationName = mPersonalUserData!!.occupation
        occupationList.forEach {
            if (it.id == occupationName) {
                mOccupationTv.text = it.occupationName ?: ""
                return
            }
        }
    }

    /**
     * A null profile leaves the form empty and the save button hidden. Gallery entries with no
     * image become empty strings.
     */
    private fun onShowUserData(data: PersonalCenterBean?) {
        if (data == null) {
            return
        }
        mPersonalUserData = data
        mTopBarRightTv.visibility = View.VISIBLE
        Mario.with(this).url(data.avatar ?: "").into(mAvatarIv)
        // The audio length label is set only for a positive length. For 0 or null, the label keeps
        // its layout text.
        if ((data.audioTime ?: 0) > 0) {
            val audioTimeStr = String.format((data.audioTime ?: 0).toString() + "秒")
            mAudioDescTv.text = audioTimeStr
        }
        mNicknameEt.setText(data.nickname)
        mUserIdTv.text = data.id ?: "-"
        mBirthdayTv.text = data.birthday ?: "-"
        mConstellationTv.text = data.constellation ?: "-"
        mInterestTv.text = data.instName
        mGalleryView.setNewData(data.img?.map { it.img ?: "" })
        // The server uses 1 and 2 for the two sexes. Any other value shows an empty label but is
        // still copied into mRequestBody.sex below.
        when (data.sex) {
            2 -> {
                mSexTv.text = "女"
            }
            1 -> {
                mSexTv.text = "男"
            }
            else -> {
                mSexTv.text = ""
            }
        }
        mGameTv.text = data.gameName
        // Only these fields are seeded into mRequestBody from the profile. Other fields are set
        // only when the user edits them.
        mRequestBody.gameKey = data.gameKey
        mUserTagTv.text = data.label
        mRequestBody.label = data.label
        mRequestBody.avatar = data.avatar
        mRequestBody.userNickname = data.nickname
        mRequestBody.sex = data.sex

        mSignatureEt.setText(data.signature ?: "")
        onShowInitOccupationData()

    }

    private var mBrithdaySheet: TimePickerView? = null

    /**
     * The picker is built once and reused. The start date is fixed, and the latest selectable date
     * is the moment of first creation.
     */
    private fun onShowBirthdaySheet() {
        if (mBrithdaySheet == null) {
            // Calendar months are zero-based, so this preset is 1 February 1990.
            val endCalendar = Calendar.getInstance().apply {
                set(1990, 1, 1)
            }
            mBrithdaySheet =
                TimePickerBuilder(this, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        if (date != null) {
                            val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                            val result = formatter.format(date)
                            mBirthdayTv.text = result
                            val starCalendar = result.split("-")
                            if (starCalendar.size >= 3) {
                                // toIntOrNull drops leading zeros. For example, "1995-03-07" gives
                                // month 3 and day 7, and is stored as "1995-3-7".
                                val month = starCalendar[1].toIntOrNull()
                                val day = starCalendar[2].toIntOrNull()
                                if (month != null && day != null) {
                                    val startResult = getAstro(month, day)
                                    mConstellationTv.text = startResult
                                    mRequestBody.constellation = startResult
                                }
                                // The birthday is stored even when the constellation could not be
                                // computed.
                                mRequestBody.birthday = "${starCalendar[0]}-${month}-${day}"
                            }
                        }
                    }
                })
                    .setItemVisibleCount(5)
                    .setDate(endCalendar)
                    .setRangDate(
                        null,
                        Calendar.getInstance())
                    .build()
        }
        mBrithdaySheet!!.show()
    }

    // lastDay holds the first day of the following sign for each month
    private fun getAstro(month: Int, day: Int): String {
        // month must be in 1 to 12. For example, month 3 and day 25 gives lastDay[2] = 21, and 25
        // ≥ 21 picks astroName[3]. Month 12 and day 25 picks astroName[12], the thirteenth entry.
        // That entry repeats the first, so December wraps into January's sign without overflowing.
        val lastDay = arrayOf(20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22)
        val astroName =
            arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
        return if (day < lastDay[month - 1]) {
            astroName[month - 1]
        } else {
            astroName[month]
        }
    }

    /**
     * The recording sheet and its listener are created once. A recording only updates mRequestBody
     * after its upload returns a URL.
     */
    private fun showAudioRecordView() {
        if (mAudioSheet == null) {
            mAudioSheet = UserAudioRecordSheet(this)
            mAudioSheet!!.setOnRecordListener(object : UserAudioRecordSheet.OnRecordListener {
                override fun onRecord(audioFile: String?, audioTime: Int) {
                    if (audioFile.isNullOrBlank()) {
                        return
                    }
                    showLoadingDialog()
                    mIKOssUtils.update(audioFile, object : IKOssUtils.OnResultOssListener {
                        override fun onUploadComplete(
                            isAllSuccess: Boolean,
                            urlList: java.util.ArrayList<IKOssResult>,
                        ) {
                            dismissLoadingDialog()
                            // A missing URL leaves the previous audio values untouched, and no
                            // message is shown.
                            val accessUrl = urlList.firstOrNull()?.accessUrl
                            if (accessUrl == null) {
                                return
                            }
                            mRequestBody.audioFile = accessUrl
                            mRequestBody.audioTime = audioTime
                            val audioTimeStr = String.format(audioTime.toString() + "秒")
                            mAudioDescTv.text = audioTimeStr
                        }
                    })
                }
            })
        }
        showDialogSafely(mAudioSheet)
    }

    /**
     * For an avatar the limit is one image and the result uses REQUEST_CODE_AVATAR. Gallery picks
     * use the remaining-slot count.
     */
    private fun onOpenGallery(maxCount: Int, isAvatar: Boolean = false) {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .isBmp(true)
            .setMaxSelectNum(maxCount)
            .forResult(if (isAvatar) REQUEST_CODE_AVATAR else REQUEST_CODE_GALLER)
    }

    /**
     * The dialog cannot be cancelled during the pass. The index and result list are reset so a
     * repeated save starts from the first image.
     */
    private fun excuteUpdateImageList(list: List<String>) {
        showLoadingDialog("上传中，请稍候...", false, false)
        mUpdateIndex = 0
        mImgResultList.clear()
        updateCellImgList(list)
    }

    /**
     * Processes one entry per call and recurses until every entry is handled, so the URLs keep the
     * gallery order. For example, [http A, local B] adds A at once, uploads B, then submits [A,
     * B's URL].
     */
    private fun updateCellImgList(list: List<String>) {
        if (mUpdateIndex >= list.size) {
            onSubmitData()
            return
        }
        val imgSrc = list[mUpdateIndex]
        // Entries that already start with "http" are treated as uploaded and kept as they are.
        if (imgSrc.startsWith("http")) {
            mImgResultList.add(imgSrc)
            mUpdateIndex++
            updateCellImgList(list)
            return
        }

        mIKOssUtils.update(imgSrc, object : IKOssUtils.OnResultOssListener {
            override fun onUploadComplete(
                isAllSuccess: Boolean,
                urlList: ArrayList<IKOssResult>,
            ) {
                val url = urlList.firstOrNull()?.accessUrl
                // A failed upload closes the dialog and stops the pass. Nothing is submitted, and
                // the user must tap save again.
                if (url.isNullOrBlank()) {
                    dismissLoadingDialog()
                    return
                }
                mImgResultList.add(url)
                mUpdateIndex++
                updateCellImgList(list)
            }
        })
    }

    private fun onSubmitData() {
        // The nickname and signature are read from the inputs at submit time. All other fields
        // come from what the editors wrote into mRequestBody.
        mRequestBody.setImgList(mImgResultList)
        mRequestBody.userNickname = mNicknameEt.text.toString()
        mRequestBody.signature = mSignatureEt.text.toString()
        val param = UserApi.createSaveUserDataParam(mRequestBody)
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                return@excute
            }
            showToast("编辑成功")
            // Other screens can reload the profile from this event. The screen then closes.
            EventBus.getDefault().post(UserInfoEventMsg(1))
            finish()
        }
    }

    private fun showSexSelectSheet() {
        if (mSexListSheet == null) {
            val sexList: MutableList<String> = ArrayList()
            sexList.add("男")
            sexList.add("女")
            mSexListSheet = SimpleListBtmSheet(this)
            mSexListSheet!!.setOnItemClickListener(object : SimpleListBtmSheet.OnItemClickListener {
                override fun onClick(position: Int, item: String) {
                    // Position 0 is the first list entry and maps to sex code 1. Any other
                    // position maps to code 2.
                    if (position == 0) {
                        mSexTv.text = "男"
                        mRequestBody.sex = 1
                    } else {
                        mSexTv.text = "女"
                        mRequestBody.sex = 2
                    }
                }
            })
            mSexListSheet!!.setData(sexList)
        }
        showDialogSafely(mSexListSheet)
    }

    /**
     * The titles are rebuilt on every call, but setData runs only when the sheet is first created.
     * The sheet therefore keeps the list from its first opening.
     */
    private fun onShowMeetTypeSheet() {
        val data: MutableList<String> = ArrayList()
        mMeetTypeList?.forEach {
            data.add(it.labelName ?: "")
        }

        if (mMeetTypeSheet == null) {
            mMeetTypeSheet = SimpleListBtmSheet(this)
            mMeetTypeSheet!!.setOnItemClickListener(object : SimpleListBtmSheet.OnItemClickListener {
                override fun onClick(position: Int, item: String) {
                    // The position indexes the cached list, which matches the sheet's entries one
                    // to one because the cache is never replaced once set.
                    val selectBean = mMeetTypeList!![position]
                    mInterestTv.text = selectBean.labelName ?: ""
                    mRequestBody.instKey = selectBean.id ?: ""
                }
            })
            mMeetTypeSheet!!.setData(data)
        }
        showDialogSafely(mMeetTypeSheet)
    }


    private fun onShowOppucationSheet() {
        val data: MutableList<String> = ArrayList()
        mOccupationList?.forEach {
            data.add(it.occupationName ?: "")
        }

        if (mOccupationSheet == null) {
            mOccupationSheet = SimpleListBtmSheet(this)
            mOccupationSheet!!.setOnItemClickListener(object : SimpleListBtmSheet.OnItemClickListener {
                override fun onClick(position: Int, item: String) {
                    val selectBean = mOccupationList!![position]
                    mOccupationTv.text = selectBean.occupationName ?: ""
                    mRequestBody.occupation = selectBean.id ?: ""
                }
            })
            mOccupationSheet!!.setData(data)
        }
        showDialogSafely(mOccupationSheet)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_GALLER -> {
                val imgListData = ArrayList<String>()
                // Picked images are appended to the gallery as local paths. They are uploaded only
                // when the user saves.
                val selectImgs = PictureSelector.obtainSelectorList(data)
                selectImgs?.forEach {
                    imgListData.add(it.realPath)
                }
                mGalleryView.addData(imgListData)
            }
            REQUEST_CODE_AVATAR -> {
                // The avatar is uploaded immediately, unlike gallery images. mRequestBody and the
                // image view change only after a URL comes back.
                val avatarPath = PictureSelector.obtainSelectorList(data)?.firstOrNull()?.realPath
                if (avatarPath.isNullOrBlank()) {
                    return
                }
                showLoadingDialog()
                mIKOssUtils.update(avatarPath, object : IKOssUtils.OnResultOssListener {
                    override fun onUploadComplete(isAllSuccess: Boolean, urlList: java.util.ArrayList<IKOssResult>) {
                        dismissLoadingDialog()
                        val url = urlList.firstOrNull()?.accessUrl
                        if (url == null) {
                            return
                        }
                        mRequestBody.avatar = url
                        Mario.with(this@UserInfoEditActivity).url(url).into(mAvatarIv)
                    }

                })
            }
            REQUEST_CODE_USER_TAG ->{
                // An empty result clears the label, both in the body and on screen.
                val result = data?.getStringExtra("key_result_data") ?: ""
                mRequestBody.label = result
                mUserTagTv.text = result
            }
            REQUEST_CODE_GAME_TAG -> {
                // Game ids are joined with ";" and names with ",", and the trailing separator is
                // removed. For example, ids 3 and 7 give "3;7". An empty or missing result keeps
                // the previous selection.
                val result = data?.getSerializableExtra("key_result_data") as ArrayList<GameListBean.GameItem>?
                val name = StringBuilder()
                val id = StringBuilder()
                result?.forEach {
                    name.append(it.getName())
                    name.append(",")
                    id.append(it.getId())
                    id.append(";")
                }
                if (id.isNotEmpty()) {
                    mRequestBody.gameKey = id.removeSuffix(";").toString()
                    mGameTv.text = name.removeSuffix(",").toString()
                }

            }
        }
    }

}
