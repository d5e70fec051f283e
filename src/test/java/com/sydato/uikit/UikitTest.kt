/*
 * Robolectric tests of four uikit pieces on a bare Activity: PUIMultiStatesLayout state switching,
 * PUIDialog message actions, PPBaseAdapter with a header, an empty view and child clicks, and
 * PUISpanTextView pieces around set text. Assertions look text up through findText, which matches
 * only shown views, so null there means the text is hidden or absent.
 */
package com.sydato.uikit

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.span.PUISpanTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules of the UI kit that screens rest on: state switching, dialog actions, list adapter data and clicks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UikitTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own activity, driven to resumed
     * by setup().
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun findText(view: View, text: String): TextView? = when {
        // isShown also needs every ancestor to be visible, so text inside a GONE state or content
        // view does not match.
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun multiStatesLayoutHidesContentForStatesAndRestoresIt() {
        val layout = PUIMultiStatesLayout(activity)
        val content = TextView(activity).apply { text = "content" }
        // This child is GONE before any state switch and must still be GONE after
        // showContentLayout, so restoring content cannot simply show every child.
        val hiddenByPage = View(activity).apply { visibility = View.GONE }
        layout.addView(content)
        layout.addView(hiddenByPage)
        activity.setContentView(layout)

        layout.showLoadingLayout()
        assertEquals(View.GONE, content.visibility)
        layout.showEmptyLayout()
        assertNotNull(findText(layout, "暂无数据"))
        assertNull(findText(layout, "content"))

        layout.showContentLayout()
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(View.GONE, hiddenByPage.visibility)
        assertNull(findText(layout, "暂无数据"))
    }

    @Test
    fun dialogActionClosesDialogAndReachesListenerWithItsIndex() {
        val heard = ArrayList<Int>()
        // The negative action is added first, so the positive action reports index 1.
        val dialog = PUIDialog.MessageDialogBuilder(activity)
            .setMessage("sure?")
            .addNegativeAction("no")
            .addPositionAction("yes", PUIDialogAction.ActionListener { _, index -> heard.add(index) })
            .show()
        findText(dialog.window!!.decorView, "yes")!!.performClick()
        assertEquals(listOf(1), heard)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun adapterBindsDataAndReportsClicksByDataPosition() {
        // simple_list_item_1 is a lone TextView with id text1, so setText and the child click
        // listener both land on the row view itself.
        val adapter = object : PPBaseAdapter<String>(android.R.layout.simple_list_item_1) {
            override fun convert(helper: PPBaseViewHolder, item: String) {
                helper.setText(android.R.id.text1, item)
                helper.addOnClickListener(android.R.id.text1)
            }
        }
        val rv = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(rv, ViewGroup.LayoutParams(-1, -1))
        adapter.setEmptyView(FrameLayout(activity).apply { addView(TextView(activity).apply { text = "empty" }) })
        rv.layout(0, 0, 480, 800)
        assertNotNull(findText(rv, "empty"))

        adapter.setHeaderView(TextView(activity).apply { text = "header" })
        adapter.setNewData(mutableListOf("a", "b"))
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        // One header plus two items gives 3; the empty view no longer counts once data exists.
        assertEquals(3, adapter.itemCount)
        val clicked = ArrayList<Any?>()
        adapter.setOnItemChildClickListener { a, _, position -> clicked.add(a.getItem(position)) }
        // Row b sits at layout position 2, behind the header, yet the listener gets 1, a data
        // position, and getItem(1) gives b.
        findText(rv, "b")!!.performClick()
        assertEquals(listOf<Any?>("b"), clicked)
        assertNull(findText(rv, "empty"))
    }

    @Test
    fun spanConfigInsertsPiecesIntoEveryTextSet() {
        val tv = PUISpanTextView(activity)
        // The suffix is configured first, yet "Hi " ends up first, so the result does not follow
        // the order of the addSpan calls; the pieces apply to text set afterwards, and
        // clearSpanConfig removes them from the text already shown.
        tv.setSpanConfig(PUISpanTextView.SpanConfig().addSpan("!", 0, 5).addSpan("Hi ", 0, 0))
        tv.text = "there"
        assertEquals("Hi there!", tv.text.toString())
        tv.clearSpanConfig()
        assertEquals("there", tv.text.toString())
    }
}
