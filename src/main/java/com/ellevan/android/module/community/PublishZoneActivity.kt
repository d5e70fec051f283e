/*
 * A screen for writing and publishing a community post with optional images and a location.
 * Pressing submit shows a loading dialog, then either uploads the picked images through IKOssUtils
 * and joins their URLs, or skips straight to toPublish. toPublish sends the text, the joined URLs
 * and the location tag in one request. On success it posts a CommunityEventMsg(1) on EventBus,
 * shows a toast and finishes. Picked images come back through onActivityResult and are appended to
 * the gallery view, which also caps how many more can be chosen.
 */
package com.ellevan.android.module.community

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.ellevan.android.R
import com.ellevan.android.event.CommunityEventMsg
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.common.wiidget.GallerySelectView
import com.ellevan.android.net.api.IApi
import com.ellevan.android.oss.IKOssResult
import com.ellevan.android.oss.IKOssResultListener
import com.ellevan.android.oss.IKOssUtils
import com.ellevan.base.gallery.GlideEngine
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType

import org.greenrobot.eventbus.EventBus

/**
 * <pre>
 * desc   : 发布社区动态页面
</pre> *
 */
class PublishZoneActivity : IKBaseActivity() {

    companion object {
        /**
         * Passed to forResult and matched in onActivityResult to tell which picker returned.
         */
        private const val REQUEST_CODE_GALLER = 1;//相册
        private const val REQUEST_CODE_ADDRESS = 2;//位置
    }

    @BindView(R.id.iv_avatar)
    lateinit var mAvatarIv: ImageView;

    @BindView(R.id.et_content)
    lateinit var mContentEt: EditText;

    @BindView(R.id.v_gallery)
    lateinit var mGalleryView: GallerySelectView;

    @BindView(R.id.tv_submit)
    lateinit var mSubmitTv: TextView;

    @BindView(R.id.tv_location)
    lateinit var mLocationTv: TextView;

    /**
     * One uploader per screen, reused on every submit.
     */
    private val mIKOssUtils = IKOssUtils();

    override fun initView() {
        initImmersionBar()

        findViewById<View>(R.id.tv_cancel).setOnClickListener { finish() }

        //显示用户头像信息
        val user = IKUserManager.getInstant().user
        // When there is no user or the avatar is blank, the image is hidden, so the !! below runs
        // only with a non-blank avatar.
        if(!user?.avatar.isNullOrBlank()){
            mAvatarIv.visibility = View.VISIBLE;
            Mario.with(this).url(user?.avatar!!).into(mAvatarIv);
        }else{
            mAvatarIv.visibility = View.GONE;
        }

        mGalleryView.setOnGallerySellectListener(object: GallerySelectView.OnGallerySellectListener{
            override fun onAddClick() {
               // Remaining free slots; for example, a max of 9 with 3 already chosen opens the
               // picker allowing 6.
               val maxSelectCount = mGalleryView.getMaxCount() - mGalleryView.getData().size;
                onOpenGallery(maxSelectCount);
            }

            override fun onImageClick(path: String) {

            }
        })

        //设置内容输入变化，同时自否切换发布按钮的状态
        mContentEt.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text keeps submit disabled, and images alone never enable it.
                mSubmitTv.isEnabled = !mContentEt.text.isNullOrBlank();
            }
        })

        mSubmitTv.setOnClickListener {
            // Repeated fast taps are dropped so the same post is not sent twice.
            if(ClickGestureUtils.isFastDoubleClick()) return@setOnClickListener;
            // Dismissed either in the toPublish callback or when an upload fails, so every path
            // closes it.
            showLoadingDialog()

            val list = mGalleryView.getData();
            if(list.isNotEmpty()){
                updateImage(list)
            }else{
                toPublish(null)
            }
        }
    }

    private fun updateImage(imagePaths:List<String>) {
        mIKOssUtils?.updateList(imagePaths, object : IKOssResultListener {
            override fun onUploadComplete(
                isAllSuccess: Boolean,
                urlList: java.util.ArrayList<IKOssResult>
            ) {
                //图片全部上传成功
                if (isAllSuccess) {
                    // Entries with a blank accessUrl are skipped; URLs a and b give "a,b," and
                    // then, after removeSuffix, "a,b".
                    var uploadImgUrl = StringBuilder()
                    urlList.forEach {
                        if(!it.accessUrl.isNullOrBlank()) {
                            uploadImgUrl?.append(it.accessUrl)?.append(",")
                        }
                    }

                    toPublish(uploadImgUrl?.removeSuffix(",")?.toString());

                } else {
                    // Nothing is posted after a failed batch, and the dialog closes so the user
                    // can tap submit again.
                    showToast("图片上传失败，请重试")
                    dismissLoadingDialog();
                }
            }
        })
    }

    private fun toPublish(uploadImgUrl: String?) {
        val content = mContentEt.text.toString();
        // The location comes from the TextView's tag, and a missing tag passes null.
        val tag = mLocationTv.tag as String?;
        val param = IApi.doPushDynamicParam(content,uploadImgUrl,tag);
        mRequest?.excute(param) {
            // The dialog is closed before the result is checked, so both the error and success
            // branches leave it dismissed.
            dismissLoadingDialog();
            if(it.hasException()){
                showToast(it.headExceptionMsg)
                return@excute;
            }

            // Lets other screens react to the new post; the screen closes only on success, and an
            // error keeps the text for retrying.
            EventBus.getDefault().post(CommunityEventMsg(1))
            showToast("发布成功")
            finish()
        }
    }

    private fun onOpenGallery(maxSelectCount:Int){
            PictureSelector.create(this@PublishZoneActivity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine( GlideEngine.createGlideEngine())
                .isBmp(true)
                .setMaxSelectNum(maxSelectCount)
                .forResult(REQUEST_CODE_GALLER)
    }

    @OnClick(R.id.ll_at_friend_label,R.id.ll_location_label)
    fun onViewClick(view:View?){
       when(view?.id){
           R.id.ll_at_friend_label -> {
               //艾特好友
               showToast("选择at好友")
           }
       }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the gallery unchanged, and each selected item's realPath is
        // appended to the existing images.
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                REQUEST_CODE_GALLER ->{
                    val list = ArrayList<String>()
                    PictureSelector.obtainSelectorList(data)?.forEach {
                        list.add(it.realPath)
                    }

                    mGalleryView.addData(list);
                }
            }
        }
    }

    override fun attachLayoutRes(): Int {
     return R.layout.activity_community_zone_publish_layout;
    }
}
