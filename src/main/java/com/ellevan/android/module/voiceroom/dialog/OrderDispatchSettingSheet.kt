/*
 * Collects the requirements for a new dispatch order for one game in a bottom sheet: gender, a
 * price range and a free-text description. These are reported through
 * OnDispatchSettingListener.onSubmit. setNewData binds the game and resets every input, including
 * the gender choice, so the same sheet can be reused for another order. Gender taps store a code
 * in mSexValue, and onUpdateSexSelect then recolors the three chips from it. Submitting parses and
 * checks the price range first and only calls the listener when the check passes; the sheet does
 * not close itself.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKToast
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

class OrderDispatchSettingSheet(context: Context) :
    PPSimpleDialog(context, R.layout.dialog_live_room_order_dispatch_setting_layout),
    View.OnClickListener {
    /**
     * Null until setOnDispatchSettingListener is called; while it is null, a valid submit has no
     * visible effect.
     */
    private var mOnDispatchSettingListener: OnDispatchSettingListener? = null
    private val mGameLogoIv: ImageView = findViewById(R.id.iv_game_logo)
    private val mGameNameTv: TextView = findViewById(R.id.tv_game_name)
    private val mSexAllTv: PUIRoundTextView = findViewById(R.id.tv_sex_all)
    private val mSexMale: PUIRoundTextView = findViewById(R.id.tv_sex_male)
    private val mSexFemale: PUIRoundTextView = findViewById(R.id.tv_sex_female)

    private val mPriceMinEt: EditText = findViewById(R.id.et_price_min)
    private val mPriceMaxEt: EditText = findViewById(R.id.et_price_max)

    private val mDispatchDescEt: EditText = findViewById(R.id.et_dispatch_desc)
    private val mSubmitTv: TextView = findViewById(R.id.tv_submit)

    // sex 0 不限 1 男 2 女
    private var mSexValue = 0
    /**
     * Set only by setNewData and passed unchanged to onSubmit; it stays empty if submit is tapped
     * before setNewData.
     */
    private var mGameId = ""

    init {
        mSexAllTv.setOnClickListener(this)
        mSexMale.setOnClickListener(this)
        mSexFemale.setOnClickListener(this)
        mSubmitTv.setOnClickListener(this)
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    /**
     * Call before showing. It clears the description and both prices, drops their focus and sets
     * gender back to 0, so nothing from a previous order carries over.
     */
    fun setNewData(gameId: String, gameLogo: String, gameName: String) {
        mGameId = gameId
        Mario.with(context).url(gameLogo).into(mGameLogoIv)
        mGameNameTv.text = gameName
        mDispatchDescEt.setText("")
        mDispatchDescEt.clearFocus()
        mPriceMinEt.setText("")
        mPriceMinEt.clearFocus()
        mPriceMaxEt.setText("")
        mPriceMaxEt.clearFocus()
        mSexValue = 0
        onUpdateSexSelect()
    }

    fun setOnDispatchSettingListener(l: OnDispatchSettingListener?) {
        mOnDispatchSettingListener = l
    }

    /**
     * Highlights the chip matching mSexValue with the accent color and white text, and greys out
     * the other two. Any value other than 1 or 2 highlights the no-limit chip.
     */
    private fun onUpdateSexSelect() {
        when (mSexValue) {
            1 -> {
                mSexMale.setPrimaryColor(ContextCompat.getColor(context, R.color.color_BA4AFF))
                mSexMale.setTextColor(ContextCompat.getColor(context, R.color.white))
                mSexAllTv.setPrimaryColor(ContextCompat.getColor(context, R.color.color_F8F8FA))
                mSexAllTv.setTextColor(ContextCompat.getColor(context, R.color.color_A6A6A6))
                mSexFemale.setPrimaryColor(ContextCompat.getColor(context, R.color.color_F8F8FA))
                mSexFemale.setTextColor(ContextCompat.getColor(context, R.color.color_A6A6A6))
            }
            2 -> {
                mSexFemale.setPrimaryColor(ContextCompat.getColor(context, R.color.color_BA4AFF))
                mSexFemale.setTextColor(ContextCompat.getColor(context, R.color.white))
                mSexMale.setPrimaryColor(ContextCompat.getColor(context, R.color.color_F8F8FA))
                mSexMale.setTextColor(ContextCompat.getColor(context, R.color.color_A6A6A6))
                mSexAllTv.setPrimaryColor(ContextCompat.getColor(context, R.color.color_F8F8FA))
                mSexAllTv.setTextColor(ContextCompat.getColor(context, R.color.color_A6A6A6))
            }
            else -> {
                mSexAllTv.setPrimaryColor(ContextCompat.getColor(context, R.color.color_BA4AFF))
                mSexAllTv.setTextColor(ContextCompat.getColor(context, R.color.white))
                mSexMale.setPrimaryColor(ContextCompat.getColor(context, R.color.color_F8F8FA))
                mSexMale.setTextColor(ContextCompat.getColor(context, R.color.color_A6A6A6))
                mSexFemale.setPrimaryColor(ContextCompat.getColor(context, R.color.color_F8F8FA))
                mSexFemale.setTextColor(ContextCompat.getColor(context, R.color.color_A6A6A6))
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each chip only records its code and redraws; nothing is sent until submit.
            R.id.tv_sex_all -> {
                mSexValue = 0
                onUpdateSexSelect()
            }
            R.id.tv_sex_male -> {
                mSexValue = 1
                onUpdateSexSelect()
            }
            R.id.tv_sex_female -> {
                mSexValue = 2
                onUpdateSexSelect()
            }
            R.id.tv_submit -> {
                // A tap that ClickGestureUtils.isFastDoubleClick(200) reports as a fast repeat is
                // ignored, so a quick second tap does not submit twice.
                if (!ClickGestureUtils.isFastDoubleClick(200)) {
                    // Empty, non-numeric or out-of-Int-range text parses to 0. A blank minimum
                    // therefore means 0, while a blank or invalid maximum fails the check below.
                    val minPrice = mPriceMinEt.text.toString().toIntOrNull() ?: 0
                    val maxPrice = mPriceMaxEt.text.toString().toIntOrNull() ?: 0
                    // Rejects a negative minimum, a non-positive maximum and reversed ranges. Min
                    // 0 with max 50 passes; min 60 with max 50, or any max of 0, shows the toast
                    // and returns without calling the listener.
                    if (minPrice < 0 || maxPrice <= 0 || maxPrice < minPrice) {
                        IKToast.show("价格范围有误")
                        return
                    }
                    // The description is passed exactly as typed, possibly empty, with no trimming
                    // or validation.
                    val desc = mDispatchDescEt.text.toString()
                    mOnDispatchSettingListener?.onSubmit(
                        mGameId, mSexValue, minPrice, maxPrice, desc
                    )
                }
            }
        }
    }

    interface OnDispatchSettingListener {
        fun onSubmit(gameId: String, sex: Int, minPrice: Int, maxPrice: Int, desc: String)
    }
}
