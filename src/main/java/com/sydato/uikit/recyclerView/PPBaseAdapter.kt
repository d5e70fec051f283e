package com.sydato.uikit.recyclerView

import android.view.View
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Single-layout list adapter; subclasses fill each row in convert(helper, item).
 */
abstract class PPBaseAdapter<T> @JvmOverloads constructor(@LayoutRes layoutResId: Int, data: List<T>? = null) :
    BaseQuickAdapter<T, PPBaseViewHolder>(layoutResId, data) {

    override fun createBaseViewHolder(view: View): PPBaseViewHolder = PPBaseViewHolder(view)
}
