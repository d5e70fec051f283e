package com.ellevan.android.net.bean.accompany;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏列表 (/playwith_api/get_game_list): the games grouped by category. GameItem travels in an
 * Intent, so the whole tree is Serializable. Java because callers use both getList() and .list.
 */
public class GameListBean implements Serializable {
    @SerializedName("list")
    private List<GameClassifyBean> list;

    public List<GameClassifyBean> getList() { return list; }

    public static class GameClassifyBean implements Serializable {
        @SerializedName("type_name")
        private String typeName;
        @SerializedName("game_list")
        private List<GameItem> gameList;

        public String getTypeName() { return typeName; }
        public List<GameItem> getGameList() { return gameList; }
    }

    public static class GameItem implements Serializable {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("img")
        private String img;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getImg() { return img; }
    }
}
