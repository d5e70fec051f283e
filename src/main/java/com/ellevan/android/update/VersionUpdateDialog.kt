/*
 * Dialog announcing a newer app version. Its right button opens downloadUrl through an ACTION_VIEW
 * intent. For non-forced updates it also has a left button to close it and an optional checkbox to
 * ignore this version. Ignored version codes are stored as a JSON list of integers under one
 * IKCache key. setIgnoreStateHide can show or hide the checkbox row after construction.
 */
package com.ellevan.android.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.utils.GsonHelper
import com.ellevan.base.ui.widget.IKCheckBox
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKCache
import com.ellevan.base.utils.IKSafeDialogUtils
import com.ellevan.libnet.gson.typebuilder.TypeToken

class VersionUpdateDialog(context: Context,
                          private val toUpdateCode: Int,
                          isForce: Boolean,
                          descText: String?,
                          private val downloadUrl: String): PPSimpleDialog(context,
    R.layout.dialog_app_update) {
    /**
     * Kept as a field because both setIgnoreStateHide and the left button's listener depend on its
     * visibility.
     */
    private val ignoreContainer: View = findViewById(R.id.ll_show_ignore_container)

    private var hideIgnore = false

    init {
        // Back presses and outside taps cannot close the dialog, so the user must press a button.
        // A forced update leaves only the right button.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val descView: TextView = findViewById(R.id.tv_desc)

        val leftView: View = findViewById(R.id.tv_left)
        val rightView: View = findViewById(R.id.tv_right)

        // A null or blank description falls back to a fixed default message.
        descView.text = descText.takeUnless {
            it.isNullOrBlank()
        } ?: "发现新版本，快来升级体验吧~"


        val ignoreBox: IKCheckBox = findViewById(R.id.cb_ignore)

        if (isForce) {
            ignoreContainer.visibility = View.GONE
            leftView.visibility = View.GONE
        } else {
            if (hideIgnore) {
                ignoreContainer.visibility = View.GONE
            } else {
                ignoreContainer.visibility = View.VISIBLE
            }
            leftView.visibility = View.VISIBLE
        }

        leftView.setOnClickListener {
            // The checkbox counts only while its row is visible, so a forced or row-hidden dialog
            // never records an ignored version.
            if (ignoreContainer.visibility == View.VISIBLE) {
                if (ignoreBox.isChecked()) {
                    // Reads the stored list, adds toUpdateCode if it is absent, and writes the
                    // list back. For example, stored [30] with code 31 becomes [30,31], while code
                    // 30 leaves [30]. A missing key or null parse starts the list with just this
                    // code.
                    IKCache.getString("key_cache_version_update_ignore")?.let {
                        GsonHelper.mGson.fromJson<ArrayList<Int>>(it,
                            object : TypeToken<ArrayList<Int>>() {}.type) ?: ArrayList()
                    }.let {
                        if (it == null) {
                            arrayListOf(toUpdateCode)
                        } else {
                            if (!it.contains(toUpdateCode)) {
                                it.add(toUpdateCode)
                            }

                            it
                        }
                    }.also {
                        IKCache.set("key_cache_version_update_ignore", GsonHelper.mGson.toJson(it))
                    }
                }
            }

            IKSafeDialogUtils.dismissDialogSafely(this)
        }

        rightView.setOnClickListener {
            // Quick repeated taps are dropped so the download page is not opened twice.
            if (!ClickGestureUtils.isFastDoubleClick()) {
                openWeb(context, downloadUrl)
                IKSafeDialogUtils.dismissDialogSafely(this)
            }
        }
    }

    /**
     * Changes the row at once, since the constructor has already set its initial visibility.
     */
    fun setIgnoreStateHide(hide: Boolean) {
        hideIgnore = hide

        if (hide) {
            ignoreContainer.visibility = View.GONE
        } else {
            ignoreContainer.visibility = View.VISIBLE
        }
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.CENTER
    }

    private fun openWeb(context: Context, url: String) {
        val uri = Uri.parse(url)
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
