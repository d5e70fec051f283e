/*
 * Data holder for one audience member's user id and avatar.
 */
package com.ellevan.android.module.voiceroom.entity;

public class AudienceEntity {
    public String userAvatar;
    public String userId;
}
