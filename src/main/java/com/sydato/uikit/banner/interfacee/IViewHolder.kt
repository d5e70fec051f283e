/*
 * Contract for binding one item of type T into a holder VH.
 */
package com.sydato.uikit.banner.interfacee

interface IViewHolder<T, VH> {
    fun convert(holder: VH, item: T)
}
