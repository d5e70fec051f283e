/*
 * Collects the profile details a newly registered user must supply (avatar, nickname, sex,
 * birthday, preferred game and companion type), uploads the avatar and submits everything, then
 * logs the user in. The starting UserBean arrives through the launch intent and supplies the id
 * and token for the final request. Game and companion-type option lists are fetched once, cached
 * in fields and shown in picker sheets that are built lazily and reused. Every input change calls
 * checkSubmitState, which enables the submit button only when all required fields are set.
 * Submitting runs in two steps: avatar upload through IKOssUtils first, then the profile request
 * with the uploaded URL.
 */
package com.ellevan.android.module.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.OnClick

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.contrarywind.interfaces.IPickerViewData
import com.ellevan.android.R
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.accompany.GameListBean
import com.ellevan.android.net.bean.accompany.MeetTypeBean
import com.ellevan.android.net.bean.user.UserBean
import com.ellevan.android.oss.IKOssResult
import com.ellevan.android.oss.IKOssResultListener
import com.ellevan.android.oss.IKOssUtils
import com.ellevan.android.utils.LoginUtils
import com.ellevan.android.utils.Utils
import com.ellevan.base.gallery.GlideEngine
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

// 完善注册信息页面
class PerfectRegisterInfoActivity : IKBaseActivity() {

    companion object {

        /**
         * Intent extra key shared by getIntent and prepareData.
         */
        private const val KEY_USER_BEAN = "key_user_bean"

        // 完善注册信息页面的启动
        fun getIntent(context: Context, user: UserBean) : Intent {
            val intent = Intent(context, PerfectRegisterInfoActivity::class.java)
            intent.putExtra(KEY_USER_BEAN, user)
            return intent
        }
    }

    @BindView(R.id.et_name)
    lateinit var mNicknameEt : EditText

    @BindView(R.id.tv_select_game)
    lateinit var mGameContentTv : TextView

    @BindView(R.id.tv_select_interest)
    lateinit var mInterestContentTv : TextView

    @BindView(R.id.tv_age)
    lateinit var mAgeTv: TextView

    @BindView(R.id.tv_submit)
    lateinit var mSubmitTv: TextView

    @BindView(R.id.v_tab_male)
    lateinit var mTabMaleLl: LinearLayout

    @BindView(R.id.iv_tab_male)
    lateinit var mTabMaleIv: ImageView

    @BindView(R.id.tv_tab_male)
    lateinit var mTabMaleTv: TextView

    @BindView(R.id.v_tab_female)
    lateinit var mTabFemaleLl: LinearLayout

    @BindView(R.id.iv_tab_female)
    lateinit var mTabFemaleIv: ImageView

    @BindView(R.id.tv_tab_female)
    lateinit var mTabFemaleTv: TextView

    @BindView(R.id.iv_user_avatar)
    lateinit var mUserAvatarIv: ImageView

    /**
     * Set in prepareData; its id and token are sent on submit, and after a successful submit it is
     * updated and passed to login.
     */
    private var mInitUser : UserBean? = null

    private var mBrithdaySheet : TimePickerView? = null     // 生日选择
    private var mGameListSheet : OptionsPickerView<MyPickerData>? = null    // 习惯游戏选择
    private var mInterestListSheet : OptionsPickerView<MyPickerData>? = null    // 搭子类型选择
    /**
     * Null means not loaded yet; once a response arrives the list stays cached, even if empty, and
     * is not requested again.
     */
    private var mGameListData: ArrayList<MyPickerData>? = null
    private var mInterestListData: ArrayList<MyPickerData>? = null
    private var mSex = 0     // 性别 1男 2女
    private var mBirthday : String? = null  // 生日
    private var mInterestSelectedId : String? = null    // 兴趣选择Id
    private var mGameSelectedId : String? = null    // 游戏选择Id

    override fun attachLayoutRes(): Int = R.layout.activity_perfect_register_user_info_layout

    /**
     * The extra is read back as a Serializable; any other type closes the page with an error
     * toast.
     */
    override fun prepareData() {
        super.prepareData()
        val extraUser = intent.getSerializableExtra(KEY_USER_BEAN)
        if (extraUser is UserBean) {
            mInitUser = extraUser
        } else {
            showToast("数据异常，请重试")
            finish()
        }
    }

    override fun initView() {
        initImmersionBar()
        // Both lists are prefetched silently so that a later tap can open the sheet without
        // waiting.
        requestGameListData(false)
        requestInterestListData(false)

        mNicknameEt.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Re-evaluates the submit button after every nickname edit.
            override fun afterTextChanged(s: Editable?) {
                checkSubmitState()
            }
        })
    }

    @OnClick(R.id.fl_avatar_container,
        R.id.v_tab_male, R.id.v_tab_female, R.id.tv_select_game,
        R.id.tv_select_interest, R.id.tv_age, R.id.tv_submit)
    fun onViewClick(v: View?) {
        // Runs before any action so the keyboard does not cover the pickers.
        KeyboardUtils.hideSoftInput(this)   // 隐藏软键盘
        when (v?.id) {
            R.id.fl_avatar_container -> openGallery()
            R.id.v_tab_male, R.id.v_tab_female -> onSwitchSex(v.id == R.id.v_tab_male)
            R.id.tv_select_game -> requestGameListData(true)
            R.id.tv_select_interest -> requestInterestListData(true)
            R.id.tv_age -> onShowBirthdaySheet()
            R.id.tv_submit -> {
                // Ignores repeated fast taps so only one upload-and-submit chain starts.
                if (ClickGestureUtils.isFastDoubleClick()) return
                updateImage()
            }
        }
    }

    /**
     * 获取游戏列表
     */
    private fun requestGameListData(showDialog: Boolean) {
        // A cached list skips the network; with showDialog false, as in the prefetch, nothing is
        // shown.
        if (mGameListData != null) {
            if (showDialog) onShowGameSheet()
            return
        }
        if (showDialog) {
            showLoadingDialog()
        }

        val param = IApi.getGameListParam()
        mRequest.excute(param, {

            // Dismissed unconditionally, which is harmless when the silent prefetch never showed
            // it.
            dismissLoadingDialog()

            // On error the cache stays null, so the next tap on the game field requests again.
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                return@excute
            }

            // The response nests games in groups; the groups are flattened into one picker list.
            val gameListData = it.getData(param.getTag()) as GameListBean?

            gameListData?.let { game ->
                val list = game.getList() ?: return@excute
                // Only assigned once the response has a non-null list; a null list leaves the
                // cache null so it is fetched again later.
                mGameListData = ArrayList()
                list.forEach {
                    val data = it.getGameList()
                    if (data != null) {
                        data.forEach {
                            // Entries with a blank id or name are skipped, so every picker row has
                            // a usable id.
                            if (it.getId().isNullOrBlank() || it.getName().isNullOrBlank()) {
                            } else {
                                mGameListData!!.add(MyPickerData(it.getId()!!, it.getName()!!))
                            }
                        }
                    }
                }

                if (showDialog) onShowGameSheet()
            }
        })
    }

    private fun onShowGameSheet() {
        // The sheet is built once; each later call reuses it and only refreshes its data.
        if (mGameListSheet == null) {
            mGameListSheet = OptionsPickerBuilder(this) { options1, optionsN, options2, v ->
                val data = mGameListData!![options1]
                mGameSelectedId = data.id
                mGameContentTv.text = data.value
                checkSubmitState()
            }.build()
        }

        // Refreshed on every show so the sheet always reflects the current cache.
        mGameListSheet!!.setPicker(mGameListData)
        mGameListSheet!!.show()
    }

    /**
     * 获取搭子类型列表
     */
    private fun requestInterestListData(showDialog: Boolean) {
        // Same caching rule as the game list: null means not loaded, and a tap while cached opens
        // the sheet directly.
        if (mInterestListData != null) {
            if (showDialog) onShowInterestSheet()
            return
        }
        if (showDialog) {
            showLoadingDialog()
        }
        val param = IApi.getInterestListParam()
        mRequest.excute(param, {

            dismissLoadingDialog()

            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                return@excute
            }

            // Unlike games, entries here are not filtered; a null id or label becomes an empty
            // string.
            val list = it.getData(param.getTag()) as ArrayList<MeetTypeBean>?

            list?.let {
                mInterestListData = ArrayList()
                it.forEach {
                    // An entry with a null id stores an empty id, and checkSubmitState treats that
                    // selection as missing.
                    mInterestListData!!.add(MyPickerData(it.id ?: "", it.labelName ?: ""))
                }

                if (showDialog) onShowInterestSheet()
            }

        })
    }

    private fun onShowInterestSheet() {
        if (mInterestListSheet == null) {
            mInterestListSheet = OptionsPickerBuilder(this) { options1, optionsN, options2, v ->
                val data = mInterestListData!![options1]
                mInterestSelectedId = data.id
                mInterestContentTv.text = data.value
                checkSubmitState()
            }.build()
        }

        mInterestListSheet!!.setPicker(mInterestListData)
        mInterestListSheet!!.show()
    }


    private fun onShowBirthdaySheet() {
        // Built on first use and reused, so the previous selection is kept between openings.
        if (mBrithdaySheet == null) {
            // 设置默认选择时间
            val defalutCalendar = Calendar.getInstance()
            // Calendar months are zero-based, so the preselected date is 1 February 1990.
            defalutCalendar.set(1990, 1, 1)
            mBrithdaySheet = TimePickerBuilder(this, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    date?.let {
                        // Stored as yyyy-MM-dd and sent as is on submit; the age label is derived
                        // from it.
                        mBirthday = SimpleDateFormat("yyyy-MM-dd").format(it)

                        // The formatted date is parsed again and converted to an age only for
                        // display.
                        val ageCount = Utils.getAge(Utils.parse(mBirthday))
                        mAgeTv.text = ageCount.toString()
                        checkSubmitState()
                    }
                }
            })
                .setItemVisibleCount(5)
                .setDate(defalutCalendar)    // 默认选择时间
                // 最小和最大可以选的时间
                .setRangDate(null, Calendar.getInstance())
                .build()
        }

        // The upper range bound set at build time is the moment of the first opening, which keeps
        // future dates out.
        mBrithdaySheet!!.show()
    }

    /**
     * Restyles both tabs so exactly one appears selected, and records 1 for male or 2 for female.
     */
    private fun onSwitchSex(toMale: Boolean) {
        if (toMale) {
            mTabMaleIv.setImageResource(R.drawable.ic_perfect_info_male_selected)
            mTabMaleTv.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF))
            mTabMaleLl.setBackgroundColor(ContextCompat.getColor(this, R.color.color_BA4AFF))

            mTabFemaleIv.setImageResource(R.drawable.ic_perfect_info_female_normal)
            mTabFemaleTv.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC))
            mTabFemaleLl.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FFFFFF))

            mSex = 1
        } else {
            mTabMaleIv.setImageResource(R.drawable.ic_perfect_info_male_normal)
            mTabMaleTv.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC))
            mTabMaleLl.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FFFFFF))

            mTabFemaleIv.setImageResource(R.drawable.ic_perfect_info_female_normal)
            mTabFemaleTv.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF))
            mTabFemaleLl.setBackgroundColor(ContextCompat.getColor(this, R.color.color_BA4AFF))

            mSex = 2
        }

        checkSubmitState()
    }

    /**
     * Single-image selection; the result arrives in onActivityResult.
     */
    private fun openGallery() {
        PictureSelector.create(this)
            .openGallery(
                SelectMimeType.ofImage()
            )
            .setImageEngine(GlideEngine.createGlideEngine())
            .isBmp(true)
            .setMaxSelectNum(1)
            .forResult(1)
    }

    // 更新完善注册信息表单
    private val mOssUtils = IKOssUtils()
    /**
     * Local path of the chosen image; when null or blank, submit is refused and the button stays
     * disabled.
     */
    private var mAvatarPath : String? = null
    /**
     * Uploads the avatar first; submit runs only after a successful upload, with the loading
     * dialog kept open across both steps.
     */
    private fun updateImage() {
        if (mAvatarPath.isNullOrBlank()) {
            showToast("请选择头像")
            return
        }

        showLoadingDialog()
        mOssUtils.updateList(listOf(mAvatarPath!!), object : IKOssResultListener {
            override fun onUploadComplete(
                isAllSuccess: Boolean,
                urlList: java.util.ArrayList<IKOssResult>
            ) {
                // Success needs both the all-success flag and at least one result; a null access
                // URL is sent as an empty string.
                if (isAllSuccess && urlList.firstOrNull() != null) {
                    submit(urlList[0].accessUrl ?: "")
                } else {
                    // On upload failure the dialog is closed here, because submit will not run.
                    dismissLoadingDialog()
                    showToast("头像上传失败，请重试")
                }
            }
        })
    }

    // 提交信息
    private fun submit(avatarUrl: String) {
        // Birthday and the selected ids fall back to empty strings when unset, which this request
        // allows for birthday since it is not required to enable submit.
        val nickname = mNicknameEt.text.toString()
        val param = IApi.updatePerfectRegInfoParam(
            mInitUser!!.id ?: "",
            mInitUser!!.token ?: "",
            nickname,
            mSex,
            avatarUrl,
            mBirthday ?: "",
            mInterestSelectedId ?: "",
            mGameSelectedId ?: ""
        )

        mRequest.excute(param, {

            // Closes the dialog opened in updateImage, whichever way the request ends.
            dismissLoadingDialog()

            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                return@excute
            }

            // Only sex, nickname and avatar are copied back onto the starting user; its id and
            // token are kept for login.
            val userBean = it.getData(param.getTag()) as UserBean?
            userBean?.let {
                mInitUser!!.sex = userBean.sex
                mInitUser!!.userNickname = userBean.userNickname
                mInitUser!!.avatar = userBean.avatar

                // A null payload without an exception leaves the user on this page with the dialog
                // closed.
                LoginUtils.doUserLogin(this, mInitUser!!)
            }
        })
    }

    /**
     * Requires avatar, nickname, sex, game and companion type; birthday is not checked. The first
     * missing field disables the button and returns.
     */
    private fun checkSubmitState() {
        if (mAvatarPath.isNullOrBlank()) {
            mSubmitTv.isEnabled = false
            return
        }

        if (mNicknameEt.text.isNullOrBlank()) {
            mSubmitTv.isEnabled = false
            return
        }

        // mSex is 0 until a tab is tapped.
        if (mSex == 0) {
            mSubmitTv.isEnabled = false
            return
        }

        if (mGameSelectedId.isNullOrBlank()) {
            mSubmitTv.isEnabled = false
            return
        }

        if (mInterestSelectedId.isNullOrBlank()) {
            mSubmitTv.isEnabled = false
            return
        }

        mSubmitTv.isEnabled = true
    }

    /**
     * The request code is not checked, so any OK result is read as a picker selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val selectList = PictureSelector.obtainSelectorList(data)
            // An empty selection changes nothing.
            selectList.firstOrNull()?.let {
                // The real file path is used both for the preview and later for the upload.
                mAvatarPath = it.realPath

                Mario.with(this)
                    .file(File(it.realPath))
                    .into(mUserAvatarIv)

                checkSubmitState()
            }
        }
    }

    /**
     * Picker row: the sheet shows value, and id is what gets sent on submit.
     */
    private class MyPickerData(val id: String, val value: String) : IPickerViewData {
        override fun getPickerViewText(): String {
            return value
        }
    }
}
