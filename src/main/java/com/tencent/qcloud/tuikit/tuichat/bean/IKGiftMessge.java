/*
 * Gson-mapped, Serializable payload of a gift chat message: each field is bound to a JSON key by
 * @SerializedName, and the bean class parses the custom message data into it and reads it back
 * through the getters. When a key is absent from the JSON, the field keeps its initializer value,
 * since Gson builds the object through the implicit no-argument constructor.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tuikit.tuichat.TUIChatConstants;

import java.io.Serializable;

public class IKGiftMessge implements Serializable {

    /**
     * Defaults to the shared chat version constant, so a newly built gift message carries it when
     * serialized.
     */
    @SerializedName("version")
    public int version = TUIChatConstants.version;

    /**
     * Fixed business identifier written with every newly built gift message; a parsed message
     * takes the value found in the JSON instead.
     */
    @SerializedName("businessID")
    public String businessID = "TUIGiftCellBussinessID";

    /**
     * Starts empty rather than null, so a message parsed without this key still yields a non-null
     * content string to the display code.
     */
    @SerializedName("content") private String content = "";  //描述

    @SerializedName("giftID") private int giftID;   //礼物id

    @SerializedName("giftIconUrl")  private String giftIconUrl; //礼物icon

    @SerializedName("giftName") private String giftName;//礼物name

    /**
     * Price is kept as text, not a number, and is joined with giftCoinName to form the value
     * description.
     */
    @SerializedName("giftCoin") private String giftCoin;//礼物Coin（价格）

    @SerializedName("giftCoinType") private int giftCoinType;//礼物Coin类型

    @SerializedName("giftCoinName") private String giftCoinName;//礼物Coin类型name

    /**
     * Also starts empty, so a missing key reads back as an empty string rather than null.
     */
    @SerializedName("profit") private String profit = "";//礼物profit

    @SerializedName("fromID") private String fromID;//礼物来源ID

    @SerializedName("fromName") private String fromName;//礼物fromName

    @SerializedName("fromIcon") private String fromIcon;//礼物fromIcon

    @SerializedName("toID") private String toID;//礼物toID

    @SerializedName("toName") private String toName;//礼物toName

    /**
     * Has a setter but no getter in this class; Gson still reads and writes it through the
     * annotation.
     */
    @SerializedName("uid") private String uid;//礼物uid

    /**
     * The count is held as a string, unlike the integer giftID.
     */
    @SerializedName("gifCount") private String gifCount;//礼物计数

    public String getContent() {
        return content;
    }

    public int getGiftID() {
        return giftID;
    }

    public String getGiftIconUrl() {
        return giftIconUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftCoin() {
        return giftCoin;
    }

    public int getGiftCoinType() {
        return giftCoinType;
    }

    public String getGiftCoinName() {
        return giftCoinName;
    }

    public String getProfit() {
        return profit;
    }

    public String getFromID() {
        return fromID;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public String getToID() {
        return toID;
    }

    public String getToName() {
        return toName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGiftID(int giftID) {
        this.giftID = giftID;
    }

    public void setGiftIconUrl(String giftIconUrl) {
        this.giftIconUrl = giftIconUrl;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftCoin(String giftCoin) {
        this.giftCoin = giftCoin;
    }

    public void setGiftCoinType(int giftCoinType) {
        this.giftCoinType = giftCoinType;
    }

    public void setGiftCoinName(String giftCoinName) {
        this.giftCoinName = giftCoinName;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public void setToID(String toID) {
        this.toID = toID;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGifCount() {
        return gifCount;
    }

    public void setGifCount(String gifCount) {
        this.gifCount = gifCount;
    }
}
