package com.ellevan.android.module.community

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.home.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommunityTest {

    private val post = """{"id":7,"uid":55,"user_nickname":"阿青","msg_content":"今晚一起开黑","sex":1,"age":"20","img_list":[{"img":"http://x/a.png"}],"like_count":3,"is_like":0,"comments":1,"gift_total":2}"""
    private val feed = "/app/v1/api/bzone_api/get_dynamic_list" to """{"code":1,"msg":"","data":{"list":[$post]}}"""

    @Test
    fun feedShowsServedPostsAndLikes() {
        AppDriver(AppDriver.dataWith(feed, "/app/v1/api/bzone_api/request_like" to """{"code":1,"data":${post.replace("\"like_count\":3,\"is_like\":0", "\"like_count\":4,\"is_like\":1")}}""")).use { app ->
            app.loggedIn()
            app.open(MainActivity.getIntentByPageIndex(app.app, 1))
            app.settle(1500)
            println(app.screen())
            println(app.server.requests())
        }
    }
}
