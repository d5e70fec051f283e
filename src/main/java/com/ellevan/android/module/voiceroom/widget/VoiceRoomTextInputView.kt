/*
 * A full-screen overlay that holds a one-line text box and a send button for chat in a voice room.
 * It starts hidden. show() makes it visible, may prefill text and raises the keyboard, while
 * hide() reverses this; the shared mStateIsHide flag turns a repeated call to either into a no-op.
 * The send button and the keyboard's send action both lead to one path: the trimmed text goes to
 * the send listener, the box is cleared and the overlay hides. It also hides itself when the
 * keyboard closes, through a soft-input listener registered at construction and removed on detach.
 */
package com.ellevan.android.module.voiceroom.widget

import android.app.Activity
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.ellevan.android.R
import com.ellevan.base.utils.IKToast

/**
 * 文字聊天输入框
 */
class VoiceRoomTextInputView : FrameLayout {

    /**
     * Told true at the start of show(), and false about 100 ms after hide() has posted the
     * keyboard hiding.
     */
    var mOnShowStateListener: OnShowStateListener? = null

    private var mOnTextSendListener: OnTextSendListener? = null
    /**
     * True while the overlay is hidden; show() and hide() check it first, so each acts only on a
     * real change of state.
     */
    private var mStateIsHide = true

    private lateinit var mRootView: View
    private val mContentEt: EditText
    private val mConfirmSendTv: TextView


    constructor(context: Context) : super(context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_voice_room_msg_input_layout, this, false)
        addView(mRootView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) //root
        // A tap on the area outside the panel hides the overlay; the empty listener on the panel
        // container consumes taps inside it, so they never reach the root and close it.
        mRootView.setOnClickListener { hide() }
        findViewById<View>(R.id.ll_input_view_container).setOnClickListener { }

        mContentEt = mRootView.findViewById(R.id.et_input_message)
        mConfirmSendTv = mRootView.findViewById(R.id.tv_submit)
        mConfirmSendTv.setOnClickListener { onMsgTextSend() }
        mContentEt.inputType = InputType.TYPE_CLASS_TEXT
        // The keyboard's send key and the button both go through onMsgTextSend(); returning false
        // leaves the event to the editor's default handling as well.
        mContentEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onMsgTextSend()
            }

            false
        }

        // The keyboard listener needs an Activity; with any other context the overlay hides only
        // through taps or sending.
        if (context is Activity) {
            KeyboardUtils.registerSoftInputChangedListener(context) { height ->
                if (height < SOFTKEY_HEIGHT) {
                    hide()
                }
            }
        }

        // Starts hidden, matching the initial mStateIsHide = true.
        visibility = View.GONE
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_voice_room_msg_input_layout, this, false)
        addView(mRootView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) //root
        mRootView.setOnClickListener { hide() }
        findViewById<View>(R.id.ll_input_view_container).setOnClickListener { }

        mContentEt = mRootView.findViewById(R.id.et_input_message)
        mConfirmSendTv = mRootView.findViewById(R.id.tv_submit)
        mConfirmSendTv.setOnClickListener { onMsgTextSend() }
        mContentEt.inputType = InputType.TYPE_CLASS_TEXT
        mContentEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onMsgTextSend()
            }

            false
        }

        if (context is Activity) {
            KeyboardUtils.registerSoftInputChangedListener(context) { height ->
                if (height < SOFTKEY_HEIGHT) {
                    hide()
                }
            }
        }

        visibility = View.GONE
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_voice_room_msg_input_layout, this, false)
        addView(mRootView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) //root
        mRootView.setOnClickListener { hide() }
        findViewById<View>(R.id.ll_input_view_container).setOnClickListener { }

        mContentEt = mRootView.findViewById(R.id.et_input_message)
        mConfirmSendTv = mRootView.findViewById(R.id.tv_submit)
        mConfirmSendTv.setOnClickListener { onMsgTextSend() }
        mContentEt.inputType = InputType.TYPE_CLASS_TEXT
        mContentEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onMsgTextSend()
            }

            false
        }

        if (context is Activity) {
            KeyboardUtils.registerSoftInputChangedListener(context) { height ->
                if (height < SOFTKEY_HEIGHT) {
                    hide()
                }
            }
        }

        visibility = View.GONE
    }

    /**
     * Removes the soft-input listener registered in the constructor; any exception from that is
     * swallowed so the superclass detach still runs.
     */
    override fun onDetachedFromWindow() {
        try {
            if (context is Activity) {
                KeyboardUtils.unregisterSoftInputChangedListener((context as Activity).window)
            }

        } catch (ex: Exception) {
        }
        super.onDetachedFromWindow()
    }

    fun setOnTextSendListener(l: OnTextSendListener) {
        mOnTextSendListener = l
    }

    /**
     * 显示输入框
     *
     * @param initMsg 初始文字
     */
    fun show(initMsg: String? = null) {
        if (!mStateIsHide) {
            return
        }
        mOnShowStateListener?.onStateChanged(true)
        // With prefilled text the keyboard request waits 100 ms, otherwise it is posted with no
        // delay; e.g. show("hi") sets the text, puts the cursor at index 2 and raises the keyboard
        // 100 ms later. Null or blank text leaves whatever is already in the box.
        var delay = 0L
        if (!initMsg.isNullOrBlank()) {
            mContentEt.setText(initMsg)
            mContentEt.setSelection(initMsg.length)
            delay = 100L
        }

        visibility = View.VISIBLE
        postDelayed({
            KeyboardUtils.showSoftInput(mContentEt)
        }, delay)
        mStateIsHide = false
    }

    /**
     * 隐藏输入框
     */
    fun hide() {
        if (mStateIsHide) {
            return
        }
        // The view goes away at once, the keyboard is hidden on the next pass of the message
        // queue, and the hidden state is reported 100 ms after that.
        visibility = View.GONE
        post {
            KeyboardUtils.hideSoftInput(mContentEt)
            postDelayed({
                mOnShowStateListener?.onStateChanged(false)
            }, 100)
        }
        mStateIsHide = true
    }

    private fun onMsgTextSend() {
        // Trimming first means "  hi " is sent as "hi", while text of only spaces counts as empty
        // and shows a toast, leaving the box unchanged.
        val msgText = mContentEt.text.toString().trim()
        if (msgText.isNotBlank()) {
            mOnTextSendListener?.onTextSend(msgText)
            mContentEt.setText("")
            hide()
        } else {
            IKToast.show("输入内容不能为空~")
        }
    }

    interface OnTextSendListener {
        fun onTextSend(msg: String)
    }

    companion object {
        /**
         * 160 dp converted to pixels for the screen's density, e.g. 480 px at 3x.
         */
        private val SOFTKEY_HEIGHT = SizeUtils.dp2px(160f)
    }

    interface OnShowStateListener {
        fun onStateChanged(isShow: Boolean)
    }
}
