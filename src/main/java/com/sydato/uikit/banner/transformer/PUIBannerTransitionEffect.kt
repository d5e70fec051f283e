/*
 * Lists banner transition effects, each paired with a fixed integer value.
 */
package com.sydato.uikit.banner.transformer

enum class PUIBannerTransitionEffect(val value: Int) {
    DEFAULT(0),
    SQUARE_SCALE_OFFSET(1),
    GALLERY_STYLE(2)
}
