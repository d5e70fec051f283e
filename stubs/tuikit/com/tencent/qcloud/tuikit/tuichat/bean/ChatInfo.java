// Stand-in for Tencent TUIKit tuichat, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat.bean;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.io.Serializable;

/** Whom a chat is with: a user (C2C) or a group id, and the name shown. */
public class ChatInfo implements Serializable {
    private String id;
    private int type = V2TIMConversation.V2TIM_C2C;
    private String chatName;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getChatName() { return chatName; }

    public void setChatName(String chatName) { this.chatName = chatName; }
}
