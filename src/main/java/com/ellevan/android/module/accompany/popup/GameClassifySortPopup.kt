/*
 * Shows a popup of five sort tabs; each tab carries a string key in its view tag and shows a
 * display label as its text. A click dismisses the popup and then passes both the label and the
 * key to the listener. updateSelectedUI highlights the tab whose tag equals a given key, and
 * initView uses it to select the first tab.
 */
package com.ellevan.android.module.accompany.popup

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.ellevan.android.R
import com.ellevan.android.module.common.popup.IBasePopup
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

class GameClassifySortPopup(context: Context): IBasePopup<GameClassifySortPopup>(context) {

    /**
     * The list follows the layout ids tv_tab_01 to tv_tab_05, and the first entry is the default
     * selection.
     */
    private lateinit var mTabViewList: ArrayList<PUIRoundTextView>
    private var mOnPopupListener: OnPopupListener? = null

    override fun attachLayoutRes(): Int = R.layout.popup_game_classify_recommend_layout

    override fun initView(rootView: View) {
        mTabViewList = ArrayList()

        mTabViewList.add(rootView.findViewById<PUIRoundTextView>(R.id.tv_tab_01).apply { tag = "recommend" })
        mTabViewList.add(rootView.findViewById<PUIRoundTextView>(R.id.tv_tab_02).apply { tag = "orders" })
        mTabViewList.add(rootView.findViewById<PUIRoundTextView>(R.id.tv_tab_03).apply { tag = "new" })
        mTabViewList.add(rootView.findViewById<PUIRoundTextView>(R.id.tv_tab_04).apply { tag = "position" })
        mTabViewList.add(rootView.findViewById<PUIRoundTextView>(R.id.tv_tab_05).apply { tag = "price" })

        for (tabView in mTabViewList) {
            tabView.setOnClickListener {
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    dismiss()
                    // The cast to String holds because every tab gets a String tag in initView;
                    // dismiss runs before the listener here.
                    mOnPopupListener?.onSelected(tabView.text.toString(), tabView.tag as String)
                }
            }
        }
        // This highlights the "recommend" tab at start without notifying the listener.
        updateSelectedUI(mTabViewList.first().tag as String)
    }


    /**
     * The key is compared with each tag; the tags are distinct, so at most one tab is highlighted,
     * and an unknown key leaves all five in the plain colours. Call this only after initView.
     */
    fun updateSelectedUI(value: String) {
        for (view in mTabViewList) {
            if ((view.tag as String) == value) {
                view.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_p10_BA4AFF))
                view.setTextColor(ContextCompat.getColor(mContext, R.color.color_BA4AFF))
            } else {
                view.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_F1F1F1))
                view.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
            }
        }
    }

    fun setOnPopupListener(listener: OnPopupListener?) {
        mOnPopupListener = listener
    }

    interface OnPopupListener {
        fun onSelected(name: String, value: String)
    }
}
