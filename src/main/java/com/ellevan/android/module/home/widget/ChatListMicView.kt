/*
 * Shows a compact preview of a voice room's seats: a host avatar and name, plus a fixed row of
 * seven user avatars inflated once in init. setData fills these views from the list data. It loads
 * avatars through Mario and puts an empty-seat drawable wherever no user is present.
 */
package com.ellevan.android.module.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ellevan.android.R
import com.ellevan.android.net.bean.voicelist.VoiceRoomListBean
import com.ellevan.base.mario.Mario

class ChatListMicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var mHostAvatarIv: ImageView
    private lateinit var mHostNameTv: TextView
    /**
     * Holds the user seat views in layout order; position i here shows entry i of the mic user
     * list passed to setData.
     */
    private val mUserMicIvs = ArrayList<ImageView>(8)

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.include_chat_list_mic_layout, this, false)
        mHostAvatarIv = view.findViewById(R.id.iv_host_avatar)
        mHostNameTv = view.findViewById(R.id.tv_host_name)
        mUserMicIvs.add(view.findViewById(R.id.iv_user_avatar01))
        mUserMicIvs.add(view.findViewById(R.id.iv_user_avatar02))
        mUserMicIvs.add(view.findViewById(R.id.iv_user_avatar03))
        mUserMicIvs.add(view.findViewById(R.id.iv_user_avatar04))
        mUserMicIvs.add(view.findViewById(R.id.iv_user_avatar05))
        mUserMicIvs.add(view.findViewById(R.id.iv_user_avatar06))
        mUserMicIvs.add(view.findViewById(R.id.iv_user_avatar07))
        // Inflated with attachToRoot false and then added explicitly, so the child gets
        // WRAP_CONTENT layout params.
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setData(host: VoiceRoomListBean.MicUserBean?, micUserList: List<VoiceRoomListBean.MicUserBean>?) {
        // A null list is treated as empty, so every user seat shows the placeholder.
        val users = micUserList ?: listOf()

        if (host != null) {
            Mario.with(context).url(host.avatar).into(mHostAvatarIv)
            mHostNameTv.text = host.nickname ?: ""
        } else {
            mHostAvatarIv.setImageResource(R.drawable.ic_chat_list_mic_seat)
            // With no host, the host seat shows the placeholder image and a fixed caption.
            mHostNameTv.text = "虚位以待"
        }

        mUserMicIvs.size.let {
            // Seats map one-to-one to list entries. With 3 users, seats 0–2 load avatars and seats
            // 3–6 get the placeholder, which also clears images left by an earlier setData call.
            // Users past the seventh are not shown.
            for (i in (0 until it)) {
                if (i <= users.size - 1) {
                    val bean = users[i]
                    Mario.with(context).url(bean.avatar).into(mUserMicIvs[i])
                } else {
                    mUserMicIvs[i].setImageResource(R.drawable.ic_chat_list_mic_seat)
                }
            }
        }
    }
}
