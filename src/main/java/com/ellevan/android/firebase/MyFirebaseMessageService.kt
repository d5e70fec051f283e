package com.ellevan.android.firebase

import com.ellevan.android.manager.IKIMManager
import com.google.firebase.messaging.FirebaseMessagingService

/**
 * Hands each new FCM token to the IM for offline push; other callbacks keep their default behavior.
 */
class MyFirebaseMessageService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        IKIMManager.getInstance().fcmToken = token
        IKIMManager.getInstance().onUpdateFCMToken()
    }
}
