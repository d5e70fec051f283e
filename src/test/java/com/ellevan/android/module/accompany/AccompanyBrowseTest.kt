package com.ellevan.android.module.accompany

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.AppDriver
import com.ellevan.android.R
import com.ellevan.android.module.user.UserHomePageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** The app's fast-double-click guard reads the wall clock, while a test taps faster than a user and
 *  moves only Robolectric's clock: its last-click time is cleared before each user tap. */
internal fun resetClickGuard() =
    com.ellevan.base.utils.ClickGestureUtils::class.java.getDeclaredField("mLastCklTimeMillis").apply { isAccessible = true }.setLong(null, 0L)

internal fun AppDriver.tap(v: View) {
    resetClickGuard()
    v.performClick()
    settle()
}

internal fun AppDriver.tap(id: Int) = tap(current!!.findViewById<View>(id))

/** A skill's detail, its reviews and the players of one game. */
@RunWith(RobolectricTestRunner::class)
class AccompanyBrowseTest {

    private val v1 = "/app/v1/api"
    private val comment = """{"user_nickname":"阿狸","is_recommend":5,"label":["技术好"],"content":"带飞","addtime":"2024-01-01"}"""

    private fun popupView(app: AppDriver): View {
        app.settle(200)
        return shadowOf(app.app).latestPopupWindow!!.contentView
    }

    @Test
    fun skillDetailShowsSkillFollowsAndOpensReviewsAndUserPage() {
        AppDriver(AppDriver.dataWith("$v1/playwith_api/get_skills_info" to """{"code":1,"data":{"uid":77,"user_nickname":"小鱼","game_name":"王者荣耀",
            "price":20,"order_type":"局","audio_file":"http://127.0.0.1:1/a.mp3","audio_time":15,"skills_order_num":9,"comment_count":3,
            "comment_label":[{"name":"好评","num":3}],"comment":$comment,"other":[{"name":"段位","val":"王者"}],"player_img":[{"img":"x"}],"is_attention":0}}""",
            "$v1/personal_api/click_attention" to """{"code":1,"msg":"","follow":1}""")).use { app ->
            app.loggedIn()
            val a = app.open(GameSkillDetailActivity.getIntent(app.app, "5"))
            assertTrue(app.server.requests().any { it.startsWith("POST $v1/playwith_api/get_skills_info") && it.contains("id=5") })
            val screen = app.screen()
            listOf("小鱼", "王者荣耀", "/局", "15\"", "服务9人", "（3条评价）", "好评3", "带飞", "段位", "王者").forEach { assertTrue(it, screen.contains(it)) }
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.v_audio_container).visibility)
            // the intro audio plays through the platform player (Robolectric's, told the clip's length)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/a.mp3"), ShadowMediaPlayer.MediaInfo(15000, 0))
            val audioIcon = a.findViewById<android.widget.ImageView>(R.id.iv_audio_state)
            app.tap(audioIcon)
            assertEquals(R.drawable.ic_accompany_audio_play, shadowOf(audioIcon.drawable).createdFromResId)
            app.advance(Duration.ofSeconds(16))
            assertEquals(R.drawable.ic_accompany_audio_normal, shadowOf(audioIcon.drawable).createdFromResId)
            app.tap(R.id.tv_topbar_follow)
            assertTrue(app.server.requests().any { it.startsWith("POST $v1/personal_api/click_attention") && it.contains("id=77") })
            assertEquals("取消", a.findViewById<TextView>(R.id.tv_topbar_follow).text.toString())
            app.tap(R.id.ll_go_all_comment)
            assertEquals(GameCommentActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            app.tap(R.id.ll_to_user_page)
            assertEquals(UserHomePageActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun skillDetailErrorShowsEmptyAndToast() {
        AppDriver(AppDriver.dataWith()).use { app ->
            app.loggedIn()
            app.open(GameSkillDetailActivity.getIntent(app.app, "5"))
            assertTrue(ShadowToast.getTextOfLatestToast().contains("get_skills_info"))
            assertTrue(app.screen().contains("暂无数据"))
        }
    }

    @Test
    fun reviewsListAndLabelFilter() {
        AppDriver(AppDriver.dataWith(
            "$v1/playwith_api/get_skills_comment_label" to """{"code":1,"data":{"comment_label":[{"name":"技术好","num":4},{"name":"声音好","num":0}]}}""",
            "$v1/playwith_api/get_skills_comment" to """{"code":1,"data":[$comment]}""")).use { app ->
            app.loggedIn()
            val a = app.open(GameCommentActivity.getIntent(app.app, "5"))
            val screen = app.screen()
            listOf("技术好 4", "声音好", "阿狸", "带飞").forEach { assertTrue(it, screen.contains(it)) }
            val labels = a.findViewById<android.view.ViewGroup>(R.id.fl_tag_container)
            app.tap(labels.getChildAt(1))
            assertTrue(app.server.requests().any { it.contains("get_skills_comment ") && it.contains("key=声音好") && it.contains("page=1") })
        }
    }

    @Test
    fun playersOfOneGameWithSortSexAndOtherFilters() {
        AppDriver(AppDriver.dataWith(
            "$v1/page_data_api/get_player_list" to """{"code":1,"data":[{"id":31,"uid":8,"user_nickname":"老猫","price":10,"order_type":"局","game_name":"王者荣耀"}]}""",
            "$v1/page_data_api/get_game_type" to """{"code":1,"data":{"list":[{"id":"1","name":"位置","val":[{"name":"打野"}]}],"price":[{"id":"1","name":"10-20","min_price":"10","max_price":"20"}]}}""")).use { app ->
            app.loggedIn()
            val a = app.open(GamePlayClassifyActivity.getIntent(app.app, "1", "王者荣耀"))
            val rv = a.findViewById<RecyclerView>(R.id.rv_content)
            assertTrue(app.screen().contains("老猫"))
            app.tap(rv.findViewHolderForAdapterPosition(1)!!.itemView)
            assertEquals(GameSkillDetailActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

            app.tap(R.id.ll_recommend_label)
            app.tap(popupView(app).findViewById<View>(R.id.tv_tab_02))
            assertTrue(app.server.requests().last { it.contains("get_player_list") }.contains("sorter=orders"))
            app.tap(R.id.ll_sex_label)
            app.tap(popupView(app).findViewById<View>(R.id.tv_female))
            assertTrue(app.server.requests().last { it.contains("get_player_list") }.contains("sex=2"))
            assertEquals("女", a.findViewById<TextView>(R.id.tv_tab_sex).text.toString())
            app.tap(R.id.ll_other_label)
            assertTrue(app.server.requests().any { it.startsWith("GET $v1/page_data_api/get_game_type") })
            val other = popupView(app)
            val price = other.findViewById<RecyclerView>(R.id.rv_price_filtra)
            price.measure(0, 0); price.layout(0, 0, 1000, 1000)
            app.tap(price.findViewHolderForAdapterPosition(0)!!.itemView)
            app.tap(other.findViewById<View>(R.id.tv_submit))
            val last = app.server.requests().last { it.contains("get_player_list") }
            assertTrue(last, last.contains("min_price=10") && last.contains("max_price=20"))
        }
    }
}
