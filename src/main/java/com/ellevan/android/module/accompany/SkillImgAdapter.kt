package com.ellevan.android.module.accompany

import android.view.View
import android.widget.ImageView
import com.ellevan.android.R
import com.ellevan.android.net.bean.accompany.GameSkillDetailBean
import com.ellevan.base.mario.Mario
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig
import com.sydato.uikit.banner.PUIBanner
import com.sydato.uikit.banner.holder.BaseViewHolder

/**
 * 技能图片轮播: one image per page, in the banner cell layout the home banner uses.
 */
class SkillImgAdapter : PUIBanner.Adapter<GameSkillDetailBean.PlayerImg>(R.layout.item_home_banner_cell_layout) {
    override fun convert(holder: BaseViewHolder, item: GameSkillDetailBean.PlayerImg) {
        Mario.with(getContext()).url(item.img ?: "").into(holder.getView<ImageView>(R.id.iv_content))
    }
}

/**
 * A tap on a skill image opens all images of the banner in the image browser at that image.
 */
class SkillImgItemClickListener : PUIBanner.OnItemClickListener {
    override fun onItemClick(adapter: PUIBanner.Adapter<*>, view: View, viewPagerPosition: Int) {
        val imgList = ArrayList<Any>()
        adapter.data.forEach { (it as? GameSkillDetailBean.PlayerImg)?.img?.let { url -> imgList.add(url) } }
        MNImageBrowser.with(view.context)
            .setImageEngine { context, url, imageView, _, _ ->
                Mario.with(context).url(url).into(imageView)
            }
            .setIndicatorHide(false)
            .setCurrentPosition(viewPagerPosition)
            .setImageList(imgList)
            .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
            .setFullScreenMode(true)
            .show()
    }
}
