package com.ellevan.base.mario

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

/**
 * Image loading over Glide: Mario.with(context or fragment).url(url) or .file(file), then .into(view). Without a context nothing loads.
 */
class Mario private constructor(private val mManager: RequestManager?) {

    private var mUrl: String? = null

    fun url(url: String?): Mario {
        mUrl = url
        return this
    }

    /** A local file, loaded by its path. */
    fun file(file: File?): Mario = url(file?.absolutePath)

    /**
     * An ImageView gets the image as its content; any other view gets it as its background.
     */
    fun <V : View> into(view: V?) {
        val manager = mManager ?: return
        when (view) {
            null -> return
            is ImageView -> manager.load(mUrl).into(view)
            else -> manager.load(mUrl).into(object : CustomViewTarget<View, Drawable>(view) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    view.background = resource
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {}

                override fun onResourceCleared(placeholder: Drawable?) {
                    view.background = placeholder
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun with(context: Context?): Mario = Mario(context?.let { Glide.with(it) })

        @JvmStatic
        fun with(fragment: Fragment): Mario = Mario(Glide.with(fragment))
    }
}
