/*
 * Declares a SOURCE-retained annotation, which does not reach compiled bytecode.
 */
package com.sydato.uikit.layout

@Retention(AnnotationRetention.SOURCE)
annotation class HideRadiusSide
