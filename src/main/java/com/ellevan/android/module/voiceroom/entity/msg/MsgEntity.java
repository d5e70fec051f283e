/*
 * Data holder for a voice room message, whose type field takes one of the TYPE_* codes.
 */
package com.ellevan.android.module.voiceroom.entity.msg;

public class MsgEntity {
    //消息类型
    public static final int TYPE_NORMAL = 0; //正常消息
    public static final int TYPE_WAIT_AGREE = 1; //等待验证
    public static final int TYPE_AGREED = 2; //同意验证
    public static final int TYPE_WELCOME = 3;//欢迎
    public static final int TYPE_ENTER_EXIT = 4; //进入关闭房间消息

    /**
     * Defaults to 0, which equals TYPE_NORMAL; nothing here restricts it to the listed codes.
     */
    public int type;
    public String linkUrl;
    public String content;
    public String userId;
    public String userName;
    public String userAvatar;
    public String invitedId;
    public boolean isChat ; //是否为聊天消息
    public int color;
}
