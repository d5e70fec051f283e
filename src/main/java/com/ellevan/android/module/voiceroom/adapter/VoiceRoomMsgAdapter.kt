/*
 * Binds voice-room chat messages into one shared cell layout, choosing which parts of the cell to
 * show from the message type. Each bind first hides every optional view and resets the text color,
 * and then the branch for the item's type turns back on only what it needs. Sender role labels
 * come from checkIdentifyText, which compares the message's user id with the owner, anchor and
 * manager ids stored by setRoomIdentifyId. That setter refreshes all rows, so it can be called
 * after messages are already shown.
 */
package com.ellevan.android.module.voiceroom.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ellevan.android.R
import com.ellevan.android.module.voiceroom.entity.msg.IMMsgEntity
import com.ellevan.base.mario.Mario
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.span.PUISpanTextView

class VoiceRoomMsgAdapter : PPBaseAdapter<IMMsgEntity>(R.layout.item_voice_room_msg_cell_layout) {

    /**
     * These three are null until setRoomIdentifyId runs, and until then checkIdentifyText returns
     * null for every uid.
     */
    private var mOwnerId: String? = null
    private var mAnchorList: List<String>? = null
    private var mMgrList: List<String>? = null
    /**
     * Replaces all three id sources at once, then calls notifyDataSetChanged so rows that are
     * already bound recompute their role labels.
     */
    fun setRoomIdentifyId(ownerId: String, anchorList: List<String>?, mgrList: List<String>?) {
        mOwnerId = ownerId
        mAnchorList = anchorList
        mMgrList = mgrList
        notifyDataSetChanged()
    }

    /**
     * Resolved from mContext on first use and reused for every later bind.
     */
    private val color78FBDE: Int by lazy {
        ContextCompat.getColor(mContext, R.color.color_78FBDE)
    }

    private val colorFFFFFF: Int by lazy {
        ContextCompat.getColor(mContext, R.color.color_FFFFFF)
    }

    override fun convert(helper: PPBaseViewHolder, item: IMMsgEntity) {

        val flAvatarContainer = helper.getView<View>(R.id.fl_avatar_container)
        val ivAvatar: ImageView = helper.getView(R.id.iv_avatar)
        val llNicknameContainer: View = helper.getView(R.id.ll_nickname_container)
        val tvNickname: TextView = helper.getView(R.id.tv_name)
        val identifyLabel: TextView = helper.getView(R.id.tv_identify)
        val tvFakeNickname: TextView = helper.getView(R.id.tv_fake_nickname_label)
        val flMsgContentContainer: View = helper.getView(R.id.fl_msg_content_container)
        val tvContent: PUISpanTextView = helper.getView(R.id.tv_content)

        // Cells are recycled, so everything is reset here. Without this, a cell that last showed a
        // chat row would keep its avatar or label when it is reused for a welcome row. A type
        // matched by no branch leaves the cell with everything hidden.
        tvContent.clearSpanConfig()
        flAvatarContainer.visibility = View.GONE
        llNicknameContainer.visibility = View.GONE
        identifyLabel.visibility = View.GONE
        tvFakeNickname.visibility = View.GONE
        flMsgContentContainer.visibility = View.GONE
        tvContent.setTextColor(colorFFFFFF)

        when (item.type) {
            IMMsgEntity.TYPE_WELCOME -> {
                tvContent.setTextColor(color78FBDE)
                flMsgContentContainer.visibility = View.VISIBLE
                tvContent.text = item.content
            }
            IMMsgEntity.TYPE_CHAT_MSG -> {
                // `isBlank() == false` holds only for a non-null, non-blank URL. For null or
                // blank, the image load is skipped and the avatar container stays hidden.
                val isShowAvatar = if (item.userAvatar?.isBlank() == false) {
                    Mario.with(mContext).url(item.userAvatar).into(ivAvatar)
                    View.VISIBLE
                } else {
                    View.GONE
                }
                flAvatarContainer.visibility = isShowAvatar
                val isShowNickName = if (item.userName?.isBlank() == false) {
                    tvNickname.text = item.userName
                    // The role label is only looked up inside the nickname branch, so a sender
                    // with no name gets no role label even if their id matches.
                    val name = checkIdentifyText(item.userId)
                    val isShowIdentifyLabel = if (name?.isBlank() == false) {
                        identifyLabel.text = name
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    identifyLabel.visibility = isShowIdentifyLabel
                    View.VISIBLE
                } else {
                    View.GONE
                }
                llNicknameContainer.visibility = isShowNickName
                flMsgContentContainer.visibility = View.VISIBLE
                tvContent.text = item.content
            }
            IMMsgEntity.TYPE_TIPS -> {
                flMsgContentContainer.visibility = View.VISIBLE
                val config = PUISpanTextView.SpanConfig()
                // The span holds the user name at offset 0 and the whole content is set as the
                // text. The fake nickname label shows the same name.
                config.addSpan(item.userName ?: "", color78FBDE, 0)
                tvContent.apply {
                    setSpanConfig(config)
                    text = item.content
                }
                tvFakeNickname.visibility = View.VISIBLE
                tvFakeNickname.text = item.userName
            }
            IMMsgEntity.TYPE_MGR_UPDATE -> {
                flMsgContentContainer.visibility = View.VISIBLE
                val config = PUISpanTextView.SpanConfig()
                val content = item.content ?: ""
                // Two spans are added: mgrText at offset content.length and userName at offset 0.
                // For example, a 12-character content gives mgrText offset 12, and a null content
                // gives 0.
                config.addSpan(item.mgrText ?: "", color78FBDE, content.length)
                config.addSpan(item.userName ?: "", color78FBDE, 0)
                tvContent.apply {
                    setSpanConfig(config)
                    text = item.content
                }
                tvFakeNickname.visibility = View.VISIBLE
                tvFakeNickname.text = item.userName
            }

            // Unlike the chat branch, the gift branch always shows the avatar and nickname
            // containers and loads the URL even when it is null or blank.
            IMMsgEntity.TYPE_ROOM_GIFE -> {
                flAvatarContainer.visibility = View.VISIBLE
                Mario.with(mContext).url(item.userAvatar).into(ivAvatar)
                llNicknameContainer.visibility = View.VISIBLE
                val identifyText = checkIdentifyText(item.userId)
                val identifyVisible = if (identifyText?.isBlank() == false) {
                    identifyLabel.text = identifyText
                    View.VISIBLE
                } else {
                    View.GONE
                }
                identifyLabel.visibility = identifyVisible
                tvNickname.text = item.userName ?: ""
                flMsgContentContainer.visibility = View.VISIBLE
                val config = PUISpanTextView.SpanConfig()
                val rName = item.rUserName ?: ""
                // The cell text is only the receiver name. The gift span is "name×count" at offset
                // rName.length. For example, rUserName "Amy", gifeName "Rose" and gifeCount 3 give
                // "Rose×3" at offset 3.
                config.addSpan("${item.gifeName ?: ""}×${item.gifeCount}", color78FBDE, rName.length)
                config.addSpan("打赏", color78FBDE, 0)
                tvContent.apply {
                    setSpanConfig(config)
                    text = rName
                }
                tvFakeNickname.visibility = View.VISIBLE
                tvFakeNickname.text = item.userName
            }
        }
        // These click ids are registered for every row, whatever its type, including views that
        // branch left hidden.
        helper.addOnClickListener(R.id.tv_fake_nickname_label, R.id.iv_avatar, R.id.tv_name)

    }

    /**
     * Checks in a fixed order: owner first, then anchor list, then manager list. A uid found in
     * both lists gets the anchor label. A null or blank uid, or one in none of the sources,
     * returns null.
     */
    private fun checkIdentifyText(uid: String?): String? {
        return if (uid?.isBlank() != false) null
        else if (uid == mOwnerId) "房主"
        else if (mAnchorList?.contains(uid) == true) "主持"
        else if (mMgrList?.contains(uid) == true) "管理"
        else null
    }
}
