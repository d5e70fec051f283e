package com.ellevan.android.module.voicerecorder.utils

import android.os.Environment

object CommonUtils {

    /** Whether the shared (external) storage is mounted and writable. */
    fun isSdcardExist(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }
}
