/*
 * Shows a bottom input sheet whose counter label tracks the text length and whose confirm button
 * hands non-blank text to the listener. The listener is called before the sheet is dismissed;
 * cancel dismisses without calling it.
 */
package com.ellevan.android.module.accompany.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKSafeDialogUtils
import com.ellevan.base.utils.IKToast

class ReceiveDispatchWordsSheet(context: Context) :PPSimpleDialog(context, R.layout.dialog_dispatch_word_input) {
    private val mInputTextEt = findViewById<EditText>(R.id.et_receive_desc)
    private val mWordNumberTv = findViewById<TextView>(R.id.tv_words_number)

    private var mOnOperateListener :OnOperateListener? = null

    interface OnOperateListener{
       fun onComfirm(inputText:String)
    }

    init {
        mInputTextEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Counts the UTF-16 chars of the whole field after each edit, e.g. typing five letters
            // shows 5/30. The label isn't set until the first edit, and the 30 here is only label
            // text.
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length?:0
                mWordNumberTv.text = String.format("${length}/30")
            }
        })

        findViewById<View>(R.id.iv_cancel).setOnClickListener {
            IKSafeDialogUtils.dismissDialogSafely(this)
        }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            if (ClickGestureUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Whitespace-only input counts as blank, so a toast is shown and the sheet stays open.
            if (mInputTextEt.text.toString().isBlank()){
                IKToast.show("请简单写一下你的优势吧")
                return@setOnClickListener
            }
            // The text is passed untrimmed, so leading or trailing spaces reach the listener.
            mOnOperateListener?.onComfirm(mInputTextEt.text.toString())
            IKSafeDialogUtils.dismissDialogSafely(this)
        }
    }

    fun setOnOperateListener(l: OnOperateListener?){
        this.mOnOperateListener = l
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }
}
