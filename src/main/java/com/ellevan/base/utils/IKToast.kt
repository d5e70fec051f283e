/*
 * Wraps the ToastUtils library: init installs a black toast style and must run before any show
 * call, and every show overload returns silently on null input.
 */
package com.ellevan.base.utils

import android.app.Application
import android.widget.Toast
import com.hjq.toast.ToastUtils
import com.hjq.toast.style.ToastBlackStyle
import kotlin.jvm.JvmStatic

/**
 * トーストツール
 */
class IKToast {

    companion object {

        /**
         * ユーティリティの初期化
         */
        @JvmStatic
        fun init(application: Application) {
            ToastUtils.init(application, ToastBlackStyle(application))
        }

        /**
         * トーストの表示
         */
        @JvmStatic
        fun show(obj: Any?) {
            if (obj == null) {
                return
            }
            // A String argument resolves to the String overload at compile time, so this overload
            // receives other kinds of objects.
            ToastUtils.show(obj)
        }

        /**
         * トーストの表示
         */
        @JvmStatic
        fun show(msg: String?) {
            if (msg == null) {
                return
            }
            ToastUtils.show(msg)
        }

        /**
         * トーストの表示
         *
         * [msg] トーストに表示されるテキスト
         * [showLongTime] 長時間表示するか
         */
        @JvmStatic
        fun show(msg: String?, showLongTime: Boolean) {
            if (msg == null) return
            val toast: Toast = ToastUtils.getToast()
            toast.setText(msg)
            // Passing false leaves the toast's duration as it already is rather than setting it to
            // short.
            if (showLongTime) {
                toast.duration = Toast.LENGTH_LONG
            }
            toast.show()
        }
    }

}
