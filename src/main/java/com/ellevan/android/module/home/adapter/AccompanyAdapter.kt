/*
 * Binds each AccompanyBean to a home-list row: avatar, name, voice clip, sex and age badge, online
 * state, game info, praise rate, order count, description and price. The voice-clip state is
 * shared across rows through mAudioPlayId. The play callbacks set or clear it and then call
 * notifyDataSetChanged, so every row rebinds and takes its play icon from that one field. Null or
 * blank fields fall back to empty text, 0 or "-", or they hide their view.
 */
package com.ellevan.android.module.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ellevan.android.R
import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.ellevan.android.utils.AudioPlayer
import com.ellevan.base.mario.Mario
import com.sydato.uikit.layout.PUILinearLayout
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

class AccompanyAdapter : PPBaseAdapter<AccompanyBean>(R.layout.item_home_accompany_layout) {

    /**
     * Holds the id of the item whose clip is playing, or null when none is. convert compares it
     * with item.id on every bind, so after a rebind only the matching row shows the play icon.
     */
    private var mAudioPlayId: Int? = null

    override fun convert(helper: PPBaseViewHolder, item: AccompanyBean) {

        /** 带陪玩头像加载 */
        val ivHead = helper.getView(R.id.iv_accompany_avatar) as ImageView
        // A null avatar becomes an empty URL, so the load call always gets a non-null string.
        Mario.with(mContext).url(item.avatar ?: "").into(ivHead)

        val tvName = helper.getView(R.id.tv_accompany_name) as TextView
        tvName.text = item.userNickName ?: ""

        /** 语音播放 */
        val tvAudioTime = helper.getView(R.id.tv_audio_time) as TextView
        val ivAudio = helper.getView(R.id.iv_audio_state) as ImageView
        // The icon is set on every bind, not only when a clip starts. A recycled view therefore
        // drops the play icon of the row it showed before.
        ivAudio.setImageResource(if (mAudioPlayId == item.id) R.drawable.ic_accompany_audio_play
        else R.drawable.ic_accompany_audio_normal)
        val vAudioContainer = helper.getView<View>(R.id.v_audio_container)
        // When the audio file is null or blank, the whole clip container is hidden and gets no
        // click listener.
        if (!item.audioFile.isNullOrBlank()) {
            // For example, an audioTime of 12 shows as 12“, and a null audioTime shows as 0“.
            tvAudioTime.text = String.format("%s“", item.audioTime ?: 0)
            vAudioContainer.visibility = View.VISIBLE
            // The listener keeps this bind's item and ivAudio. The click sends the file to the
            // shared AudioPlayer.sInstance, and its callbacks update the shared play id.
            vAudioContainer.setOnClickListener {
                AudioPlayer.sInstance.startPlay(item.audioFile,
                    object : AudioPlayer.OnPlayListener {
                        override fun onPlayStart() {
                            ivAudio.setImageResource(R.drawable.ic_accompany_audio_play)
                            // A null item id is stored as 0.
                            mAudioPlayId = item.id ?: 0
                            // Rebinding every row moves the play icon from the row that played
                            // before to this one.
                            notifyDataSetChanged()
                        }

                        override fun onCompleted(success: Boolean) {
                            ivAudio.setImageResource(R.drawable.ic_accompany_audio_normal)
                            // The play id is cleared whether or not playback succeeded, so on the
                            // next rebind every row shows the normal icon.
                            mAudioPlayId = null
                            notifyDataSetChanged()
                        }
                    })
            }
        } else {
            vAudioContainer.visibility = View.GONE
        }

        /** 性别标签 + 年龄 */
        val llSexContainer = helper.getView(R.id.ll_sex_container) as PUILinearLayout
        val ivSexIcon = helper.getView(R.id.iv_sex_icon) as ImageView
        val tvAge = helper.getView(R.id.tv_age) as TextView
        // Only sex 1 gets the blue male style. Any other value, null included, gets the pink
        // female style.
        when (item.sex) {
            1 -> {//男
                llSexContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_p30_3FA9F4))
                ivSexIcon.setImageResource(R.drawable.ic_sex_male)
                tvAge.setTextColor(ContextCompat.getColor(mContext, R.color.color_3FA9F4))
            }
            else -> {//女
                llSexContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_p30_FE73AC))
                ivSexIcon.setImageResource(R.drawable.ic_sex_famale)
                tvAge.setTextColor(ContextCompat.getColor(mContext, R.color.color_FE73AC))
            }
        }
        // A null age shows as 0.
        tvAge.text = String.format("%s", item.age ?: 0)

        /** 在线状态 */
        val tvOnLine = helper.getView(R.id.tv_online_state) as TextView
        val vOnLine = helper.getView<View>(R.id.v_online_state)
        var onlineStr = ""
        when (item.isOnline) {
            1 -> {//在线
                // An online user shows their city when it is non-blank and the fixed online text
                // otherwise. Any isOnline value other than 1, null included, counts as offline.
                onlineStr = if (!item.city.isNullOrBlank()) item.city!! else "在线"
                vOnLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_08DE6B))
                tvOnLine.setTextColor(ContextCompat.getColor(mContext, R.color.color_08DE6B))
            }

            else -> {//离线

                onlineStr = "离线"
                vOnLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_666666))
                tvOnLine.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666))
            }
        }
        tvOnLine.text = onlineStr

        /** 游戏名称、头像、好评率、服务X人、简介、价格 */

        val ivGameLogo = helper.getView(R.id.iv_game_logo) as ImageView
        val tvGameName = helper.getView(R.id.tv_game_name) as TextView
        Mario.with(mContext).url(item.gameImg ?: "").into(ivGameLogo)
        tvGameName.text = item.gameName ?: ""

        val tvPerRate = helper.getView(R.id.tv_praisse_rate) as TextView

        if (!item.praiseRate.isNullOrBlank()) {
            // The order of the two removeSuffix calls trims both forms. For example, "98.00"
            // becomes "98" and "98.0" becomes "98", while "98.50" stays unchanged, so the label
            // reads as 98% or 98.50%.
            val per = item.praiseRate!!.removeSuffix(".00").removeSuffix(".0")
            tvPerRate.text = "好评率${per}%"
            tvPerRate.visibility = View.VISIBLE
        } else {
            tvPerRate.visibility = View.GONE
        }

        val tvOrderNum = helper.getView(R.id.tv_order_number) as TextView

        // The order count is shown as text as it arrives. A null or blank value hides the view.
        if (!item.skillsOrderNum.isNullOrBlank()) {
            tvOrderNum.text = "服务${item.skillsOrderNum}人"
            tvOrderNum.visibility = View.VISIBLE
        } else {
            tvOrderNum.visibility = View.GONE
        }


        helper.getView<View>(R.id.tv_desc).let { it as TextView }.text = item.declaration ?: ""

        val tvPrice = helper.getView(R.id.tv_price) as TextView
        val tvOrderType = helper.getView(R.id.tv_order_type) as TextView

        // A null price shows "-".
        tvPrice.text = item.price ?: "-"
        // For example, an orderType of "局" gives "/局" next to the price.
        tvOrderType.text = String.format("/" + item.orderType)

    }
}
