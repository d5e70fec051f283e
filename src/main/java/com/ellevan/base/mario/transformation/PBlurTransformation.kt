/*
 * Glide transformation that blurs the image through the inherited blur step and then, only when a
 * color is given, tints the blurred bitmap.
 */
package com.ellevan.base.mario.transformation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

import jp.wasabeef.glide.transformations.BlurTransformation

class PBlurTransformation @JvmOverloads constructor(
    radius: Int,
    val color: Int? = null
) : BlurTransformation(radius) {
    override fun transform(
        context: Context,
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val bitmap = super.transform(context, pool, toTransform, outWidth, outHeight)
        // Without a color the superclass result is returned unchanged; otherwise it is redrawn
        // into a new ARGB_8888 bitmap of the same size.
        if (color != null) {
            val btm = Bitmap.createBitmap(
                bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(btm)
            val paint = Paint()
            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
            // SRC_ATOP lays the color over each drawn pixel while keeping that pixel's alpha, so
            // transparent areas stay transparent.
            val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            paint.colorFilter = colorFilter
            // 原图叠加
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
            return btm
        } else {
            return bitmap
        }
    }
}
