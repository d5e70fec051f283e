/*
 * Shows a user's nobility and glamour scores and two rows of tags, all taken from a
 * UserPageInfoBean passed to onShowData. A null bean or null fields fall back to a score of 0 or a
 * hidden tag row. Scores go through formatScoreText, which shortens large values. Game names and
 * comma-separated labels become round text views in two FlowLayouts, and both rows are rebuilt on
 * each call. User labels cycle through four color pairs by position, while game tags share one
 * gray pair.
 */
package com.ellevan.android.module.user.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.internal.FlowLayout
import com.ellevan.android.R
import com.ellevan.android.net.bean.user.UserPageInfoBean
import com.ellevan.base.ui.core.IKBaseFragment
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

class UserHomeInfoFragment : IKBaseFragment() {

    /**
     * The views are injected by ButterKnife from the layout given by attachLayoutRes. Since they
     * are lateinit, reading one before binding throws.
     */
    @BindView(R.id.tv_nobility_score)
    lateinit var mNobilityScoreTv: TextView

    @BindView(R.id.tv_glamour_score)
    lateinit var mGlamourScoreTv: TextView

    @BindView(R.id.fl_user_tag_container)
    lateinit var mUserTagLayout: FlowLayout

    @BindView(R.id.fl_game_tag_container)
    lateinit var mGameTagLayout: FlowLayout

    override fun attachLayoutRes() = R.layout.fragment_user_home_info_layout

    override fun initView(rootView: View) {
    }


    /**
     * Call this only after the views are bound. A null item shows both scores as 0 and hides both
     * tag rows.
     */
    fun onShowData(item: UserPageInfoBean?) {
        val nobilityScore = item?.nobilityScore ?: 0
        mNobilityScoreTv.text = formatScoreText(nobilityScore)
        val glamourScore = item?.glamourScore ?: 0
        mGlamourScoreTv.text = formatScoreText(glamourScore)
        val gameList = item?.favoriteGames
        // The label field is one comma-separated string: "a,b,c" gives three tags. Parts are not
        // trimmed, so "a, b" keeps the leading space on the second tag.
        val labelList = item?.label?.split(",")
        setLabelData(gameList, labelList)
    }

    /**
     * Values of 10000 and more are divided by 10000 and shown with two decimals plus a trailing w.
     * For example, 25000 becomes "2.50w" and 123456 becomes "12.35w", while 9999 stays "9999".
     */
    private fun formatScoreText(score: Int): String {
        return if (score >= 10000) {
            val num = String.format("%.2f", score/10000.0f)
            return "${num}w"
        } else {
            score.toString()
        }
    }

    private fun setLabelData(gameList: List<String>?, labelList: List<String>?) {
        fullGameTagLabel(gameList)
        fullUserTagLabel(labelList)
    }

    private fun fullGameTagLabel(list: List<String>?) {
        // Returns without touching the rows when no Context is available, since colors and views
        // need one.
        val context: Context = context ?: return
        // An empty or null list only hides the row. Any old tag views stay inside it until the
        // next non-empty call clears them.
        if(list.isNullOrEmpty()) {
            mGameTagLayout.visibility = View.GONE
        } else {
            // Clearing first keeps repeated onShowData calls from appending duplicate tags.
            mGameTagLayout.removeAllViews()
            mGameTagLayout.visibility = View.VISIBLE
            list.forEach {
                val labelView = PUIRoundTextView(context).apply {
                    text = it
                    setPrimaryColor(ContextCompat.getColor(context, R.color.color_F5F5F5))
                    setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                    // The padding is 13dp horizontally and 4dp vertically, converted to pixels for
                    // the screen density.
                    SizeUtils.dp2px(13f).let { padding ->
                        SizeUtils.dp2px(4f).let { vPadding ->
                            setPadding(padding, vPadding, padding, vPadding)
                        }
                    }
                }
                mGameTagLayout.addView(labelView)
            }
        }
    }

    private fun fullUserTagLabel(list: List<String>?) {
        val context: Context = context ?: return
        if (list.isNullOrEmpty()) {
            mUserTagLayout.visibility = View.GONE
        } else {
            // The two lists are parallel: the background and text colors at the same index form
            // one pair.
            val bgColorList = listOf(R.color.color_p10_FF5F75,
                R.color.color_p10_D068FE,
                R.color.color_p10_FF8A50,
                R.color.color_p10_549DFF)
            val fgColorList = listOf(R.color.color_FF5F75,
                R.color.color_D068FE,
                R.color.color_FF8A50,
                R.color.color_549DFF)

            mUserTagLayout.removeAllViews()
            mUserTagLayout.visibility = View.VISIBLE
            list.forEachIndexed { index, it ->
                val labelView = PUIRoundTextView(context).apply {
                    text = it
                    // Colors repeat every four tags, so the fifth tag (index 4) reuses the first
                    // pair.
                    val colorPos = index % 4
                    setPrimaryColor(ContextCompat.getColor(context, bgColorList[colorPos]))
                    setTextColor(ContextCompat.getColor(context, fgColorList[colorPos]))
                    SizeUtils.dp2px(13f).let { padding ->
                        SizeUtils.dp2px(4f).let { vPadding ->
                            setPadding(padding, vPadding, padding, vPadding)
                        }
                    }

                    // Every user tag shows the same fixed toast when tapped. Game tags have no
                    // click handler.
                    setOnClickListener {
                        showToast("点击标签")
                    }
                }
                mUserTagLayout.addView(labelView)
            }
        }
    }
}
