/*
 * Robolectric tests of WebActivity's page URLs and of GallerySelectView's add cell. The first
 * opens pages from a logged-in SettingActivity and reads the URL the WebView last loaded through
 * its shadow. The second places a GallerySelectView on a live screen and checks its item count,
 * its add-cell click and its data.
 */
package com.ellevan.android.module.webview

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.common.wiidget.GallerySelectView
import com.ellevan.android.module.setting.SettingActivity
import com.ellevan.libnet.constant.IKRequestConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    /**
     * Depth-first search for the first WebView at or under v, so the test does not depend on how
     * deep the page nests it inside fl_container.
     */
    private fun webViewIn(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webViewIn(g.getChildAt(it)) } }

    @Test
    fun pageOpensWithUidAndToken() {
        AppDriver(AppDriver.dataWith()).use { app ->
            val from = app.loggedIn("1001").open(SettingActivity.getIntent(app.app))
            fun load(url: String): String? {
                WebActivity.openWebActivity(from, url, "帮助")
                return shadowOf(webViewIn(app.follow()!!.findViewById(R.id.fl_container))!!).lastLoadedUrl
            }
            val own = "${IKRequestConfig.instance.domain}/help.html?lang=zh"
            // The own-domain URL already has a query, so uid and token are joined with & after
            // lang=zh; token-1001 is the token expected for user 1001.
            assertEquals("$own&uid=1001&token=token-1001", load(own))
            assertTrue(app.screen().contains("帮助"))
            // a page on another host gets neither
            assertEquals("https://h5.example/help.html?lang=zh", load("https://h5.example/help.html?lang=zh"))
        }
    }

    @Test
    fun gallerySelectKeepsOneAddCellUpToTheMaximum() {
        AppDriver(AppDriver.dataWith()).use { app ->
            app.loggedIn()
            shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val page = app.open(SettingActivity.getIntent(app.app))
            val gallery = GallerySelectView(page)
            (page.findViewById<ViewGroup>(android.R.id.content)).addView(gallery)
            var adds = 0
            gallery.setOnGallerySellectListener(object : GallerySelectView.OnGallerySellectListener {
                override fun onImageClick(path: String) {}
                override fun onAddClick() { adds++ }
            })
            gallery.setNewData(listOf("/a.png"))
            // The settle lets the RecyclerView lay out its rows; before that,
            // findViewHolderForAdapterPosition finds no holder to click.
            app.settle(100)
            val list = gallery.getChildAt(0) as RecyclerView
            // One path plus the add cell makes two items, so position 1 is the add cell, and its
            // click counts once.
            assertEquals(2, list.adapter!!.itemCount)
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            assertEquals(1, adds)
            gallery.addData(listOf("/b.png", "/c.png"))
            assertEquals(listOf("/a.png", "/b.png", "/c.png"), gallery.getData())
            // Three paths give three items, so once three images are held, no add cell follows the
            // data.
            assertEquals(3, list.adapter!!.itemCount)
        }
    }
}
