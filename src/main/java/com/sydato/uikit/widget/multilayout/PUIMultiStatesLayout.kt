/*
 * Every state switch goes through showState. On its first call it builds the state view, and it
 * records each content child's visibility in a map. showContentLayout replays that map and clears
 * it. Going from one state to another keeps the first recorded values, so content returns to how
 * it looked before any state was shown.
 */
package com.sydato.uikit.widget.multilayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Holds the page content (its children) and switches between content, loading, empty and error states.
 * The state view is added over the content on first use; content children are hidden while a state shows and
 * restored to their own visibility when the content shows again.
 */
class PUIMultiStatesLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var mStateView: LinearLayout? = null
    private var mStateProgress: ProgressBar? = null
    private var mStateText: TextView? = null
    /**
     * Holds only the children currently hidden by a state, and is empty while content shows.
     */
    private val mHiddenContent = HashMap<View, Int>()

    fun showContentLayout() {
        mStateView?.visibility = View.GONE
        // Children added while a state was showing are not in the map, so they keep their own
        // visibility.
        for ((child, visibility) in mHiddenContent) child.visibility = visibility
        mHiddenContent.clear()
    }

    fun showLoadingLayout() = showState(true, "加载中…")

    fun showEmptyLayout() = showState(false, "暂无数据")

    fun showErrorLayout() = showState(false, "加载失败")

    private fun showState(loading: Boolean, text: String) {
        // The state view is built once and reused; makeStateView adds it as the last child, so it
        // draws above the content.
        val stateView = mStateView ?: makeStateView()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Skipping children already recorded keeps their original visibility, instead of
            // recording GONE on a second state call.
            if (child === stateView || mHiddenContent.containsKey(child)) continue
            mHiddenContent[child] = child.visibility
            child.visibility = View.GONE
        }
        // Only the loading state shows the spinner; the empty and error states show text alone.
        mStateProgress?.visibility = if (loading) View.VISIBLE else View.GONE
        mStateText?.text = text
        stateView.visibility = View.VISIBLE
    }

    private fun makeStateView(): LinearLayout {
        val density = resources.displayMetrics.density
        val stateView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        mStateProgress = ProgressBar(context).also {
            stateView.addView(it, LinearLayout.LayoutParams((36 * density).toInt(), (36 * density).toInt()))
        }
        mStateText = TextView(context).apply {
            textSize = 14f
            setTextColor(0xFF999999.toInt())
            setPadding(0, (10 * density).toInt(), 0, 0)
            stateView.addView(this)
        }
        addView(stateView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mStateView = stateView
        return stateView
    }
}
