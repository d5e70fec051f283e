/*
 * Holds one voice room's details as Gson reads them from JSON, and writes them to a Parcel and
 * back. Integer fields go through writeValue and readValue so that null survives the trip, which
 * writeInt could not carry. Gson and the Parcel path both work on the fields directly, so getters
 * and setters play no part in either.
 */
package com.ellevan.android.net.bean.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 语音房详情（/live/voice/detail、/chat_api/get_voice_info、/chat_api/update_voice_info）。
 * Parcelable so the floating window service can carry it in an Intent.
 */
public class VoiceRoomInfoBean implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("avatar")
    private String avatar; // 房间封面
    @SerializedName("owner_avatar")
    private String ownerAvatar;
    @SerializedName("online_number")
    private Integer onlineNumber;
    @SerializedName("hot")
    private String hot;
    @SerializedName("is_follow")
    private Integer isFollow; // 1 已收藏
    @SerializedName("score_switch")
    private Integer scoreSwitch; // 1 心动值开启
    @SerializedName("is_autosm")
    private Integer isAutosm; // 1 上麦需申请
    @SerializedName("playway")
    private String playway; // 公告/玩法
    /**
     * The JSON key user_id lands in ruid, read through getRuid.
     */
    @SerializedName("user_id")
    private String ruid; // 房主id
    @SerializedName("voice_type")
    private Integer voiceType; // 21 派单房

    public VoiceRoomInfoBean() {
    }

    /**
     * Reads must follow exactly the order writeToParcel uses; adding or moving a field means
     * changing both methods together, or every later field is read from the wrong slot.
     */
    protected VoiceRoomInfoBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        avatar = in.readString();
        ownerAvatar = in.readString();
        // readValue returns null where null was written, so an absent count stays null rather than
        // becoming 0.
        onlineNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        hot = in.readString();
        isFollow = (Integer) in.readValue(Integer.class.getClassLoader());
        scoreSwitch = (Integer) in.readValue(Integer.class.getClassLoader());
        isAutosm = (Integer) in.readValue(Integer.class.getClassLoader());
        playway = in.readString();
        ruid = in.readString();
        voiceType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(avatar);
        dest.writeString(ownerAvatar);
        dest.writeValue(onlineNumber);
        dest.writeString(hot);
        dest.writeValue(isFollow);
        dest.writeValue(scoreSwitch);
        dest.writeValue(isAutosm);
        dest.writeString(playway);
        dest.writeString(ruid);
        dest.writeValue(voiceType);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild the object from a Parcel; newArray
     * gives it typed arrays.
     */
    public static final Creator<VoiceRoomInfoBean> CREATOR = new Creator<VoiceRoomInfoBean>() {
        @Override
        public VoiceRoomInfoBean createFromParcel(Parcel in) {
            return new VoiceRoomInfoBean(in);
        }

        @Override
        public VoiceRoomInfoBean[] newArray(int size) {
            return new VoiceRoomInfoBean[size];
        }
    };

    /**
     * Only id, title, avatar, scoreSwitch and playway can be set; the other fields change only
     * through JSON or a parcel.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getOwnerAvatar() { return ownerAvatar; }
    /**
     * This and the other Integer getters return null when the key was absent; unboxing such a
     * value into an int throws NullPointerException.
     */
    public Integer getOnlineNumber() { return onlineNumber; }
    public String getHot() { return hot; }
    public Integer getIsFollow() { return isFollow; }
    public Integer getScoreSwitch() { return scoreSwitch; }
    public void setScoreSwitch(Integer scoreSwitch) { this.scoreSwitch = scoreSwitch; }
    public Integer getIsAutosm() { return isAutosm; }
    public String getPlayway() { return playway; }
    public void setPlayway(String playway) { this.playway = playway; }
    public String getRuid() { return ruid; }
    public Integer getVoiceType() { return voiceType; }
}
