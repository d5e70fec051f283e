/*
 * Adapter for a list of string items. For each cell, the item is handed to Mario as the url for
 * that cell's iv_content ImageView, using the adapter's context.
 */
package com.ellevan.android.module.common.adapter

import android.widget.ImageView
import com.ellevan.android.R
import com.ellevan.base.mario.Mario
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

class SimpleSquareImgAdapter : PPBaseAdapter<String>(R.layout.item_simple_square_image_layout) {

    override fun convert(helper: PPBaseViewHolder, item: String) {
        val imgView = helper.getView<ImageView>(R.id.iv_content)
        Mario.with(mContext).url(item).into(imgView)
    }
}
