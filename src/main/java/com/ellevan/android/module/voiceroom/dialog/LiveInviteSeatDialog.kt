/*
 * Declares a class whose only visible member is a constructor taking a Context.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context

class LiveInviteSeatDialog(context: Context)
