package com.sydato.uikit.recyclerView

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Row holder of every PPBaseAdapter.
 */
open class PPBaseViewHolder(view: View) : BaseViewHolder(view)
