/*
 * Each call returns a new Handler bound to the main thread's looper.
 */
package com.ellevan.android.module.voiceroom.ui.live

import android.os.Handler
import android.os.Looper

internal object MainHandlerFactory : () -> Handler {
    override fun invoke() = Handler(Looper.getMainLooper())
}
