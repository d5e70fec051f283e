package com.ellevan.android.firebase

import com.google.firebase.messaging.FirebaseMessagingService

/**
 * Overrides nothing, so every FirebaseMessagingService callback keeps its default behavior.
 */
class MyFirebaseMessageService : FirebaseMessagingService() {
}
