/*
 * Looks up the page's child views by id; getView casts the result to whatever view type the caller
 * asks for.
 */
package com.sydato.uikit.banner.holder

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Page holder of PUIBanner.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <T : View> getView(@IdRes viewId: Int): T = itemView.findViewById(viewId)
}
