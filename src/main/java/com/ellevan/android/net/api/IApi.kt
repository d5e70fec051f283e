/*
 * Builds request descriptors for the app's HTTP API without sending anything. Each function
 * creates a new IKParamSet.Param from a server path and the type the reply should be parsed into.
 * It then adds form fields with put and, in most builders, picks GET or POST. The object holds no
 * state, so builders can be called in any order and the caller passes the returned Param on to the
 * networking layer. Some builders also set apiVersion V2 or turn off resultWrapByDataKey. Nullable
 * arguments are mostly added only when present, so a missing filter leaves its key out rather than
 * sending a placeholder.
 */
package com.ellevan.android.net.api

import com.ellevan.android.module.im.entity.SystemUnreadMsgBean
import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.ellevan.android.net.bean.accompany.AuthGameListBean
import com.ellevan.android.net.bean.accompany.GameFeatureBean
import com.ellevan.android.net.bean.accompany.GameListBean
import com.ellevan.android.net.bean.accompany.HomeBannerBean
import com.ellevan.android.net.bean.accompany.HomeHotGameBean
import com.ellevan.android.net.bean.accompany.HomeRecommendBean
import com.ellevan.android.net.bean.accompany.MeetTypeBean
import com.ellevan.android.net.bean.accompany.OccupationBean
import com.ellevan.android.net.bean.accompany.SearchPlayerBean
import com.ellevan.android.net.bean.certification.AuthGameInfoBean
import com.ellevan.android.net.bean.certification.AuthGameTypeBean
import com.ellevan.android.net.bean.certification.IdCardOrcBean
import com.ellevan.android.net.bean.certification.IdentifyStateBean
import com.ellevan.android.net.bean.certification.PassportBiopsyTokenBean
import com.ellevan.android.net.bean.community.CommentBean
import com.ellevan.android.net.bean.community.DynamicBean
import com.ellevan.android.net.bean.community.DynamicListWrapBean
import com.ellevan.android.net.bean.community.GiftCountBean
import com.ellevan.android.net.bean.community.GiftListWrap
import com.ellevan.android.net.bean.community.SendGiftResultBean
import com.ellevan.android.net.bean.order.BatchOrderPlayerBean
import com.ellevan.android.net.bean.oss.OssInfoBean
import com.ellevan.android.net.bean.user.GiftLightedBean
import com.ellevan.android.net.bean.user.UserAttentionBean
import com.ellevan.android.net.bean.user.UserBean
import com.ellevan.android.net.bean.user.UserPageInfoBean
import com.ellevan.android.net.bean.voice.SelfVoiceRoomInfoBean
import com.ellevan.android.net.bean.voice.UserChatDataBean
import com.ellevan.android.net.bean.voice.VoiceLiveBgBean
import com.ellevan.android.net.bean.voice.VoiceRoomCreateBean
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean
import com.ellevan.android.net.bean.voicelist.VoiceRoomListBean
import com.ellevan.android.net.bean.voicelist.VoiceTypeBean
import com.ellevan.libnet.core.IKParamSet
import com.ellevan.libnet.gson.typebuilder.TypeToken

/**
 * A singleton with no fields, so each builder depends only on its arguments and a returned Param
 * is never shared between two calls.
 */
object IApi {

    ///////////////////////////////////////////////////////////////////////////
    // first show
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 搜索陪玩
     */
    fun createSearchPlayerParam(keyword: String?): IKParamSet.Param {
        // The search reply is parsed into a single SearchPlayerBean, not a list. The keyword is
        // put even when it is null; what put does with a null value is left to IKParamSet.
        return IKParamSet.Param(
            "/page_data_api/request_search",
            SearchPlayerBean::class.java
        ).apply {
            put("key_word", keyword)
            method(IKParamSet.Method.POST)
        }
    }

    /**
     * 获取推荐列表数据
     */
    fun homeRecommendDataParam(page: Int): IKParamSet.Param {
        // The anonymous TypeToken subclass keeps the generic argument, so the reply can be parsed
        // as ArrayList<HomeRecommendBean>. A plain class literal would lose that argument to
        // erasure. Every list-returning builder below uses the same pattern.
        return IKParamSet.Param(
            "/page_data_api/get_player_new_list",
            object : TypeToken<ArrayList<HomeRecommendBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.GET)
            put("page", page)
        }
    }

    /**
     * 首页 - 加载banner数据
     */
    fun homeBannerDataParam(): IKParamSet.Param {
        return IKParamSet.Param(
            "/page_data_api/shuffling",
            object : TypeToken<ArrayList<HomeBannerBean>>() {}.type
        ).apply {
            // The shuffling field is always the string "5", not an Int, and callers have no way to
            // change it.
            put("shuffling", "5")
            method(IKParamSet.Method.GET)
        }
    }

    /**
     * Hot games come from a V2 path, so the builder sets apiVersion(V2) alongside the path. Every
     * V2 builder in this object pairs the two in the same way, and the path alone does not select
     * the version.
     */
    fun homeHotGameDataParam(): IKParamSet.Param {
        return IKParamSet.Param(
            "/play_game/hot",
            object : TypeToken<ArrayList<HomeHotGameBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
            apiVersion(IKParamSet.ApiVersion.V2)
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // common
    ///////////////////////////////////////////////////////////////////////////

    fun getAccompanyListData(
        page: Int,
        sex: String,
        gameId: String,
        city: String?,
        minPrice: String?,
        maxPrice: String?,
        other: String?,
        sorter: String?
    ): IKParamSet.Param {
        // page, sex and game_id are always sent. Each nullable filter from city to sorter is added
        // only when non-null. For example, city = null with minPrice = "10" sends min_price but no
        // city key at all.
        return IKParamSet.Param(
            "/page_data_api/get_player_list",
            object : TypeToken<ArrayList<AccompanyBean>>() {}.type
        ).apply {
            // POST is set before the fields are added; with apply, the order of these calls only
            // matters if IKParamSet makes it matter.
            method(IKParamSet.Method.POST)
            put("page", page)
            put("sex", sex)
            put("game_id", gameId)
            city?.let {
                put("city", it)
            }
            minPrice?.let {
                put("min_price", it)
            }
            maxPrice?.let {
                put("max_price", it)
            }
            other?.let {
                put("other", it)
            }
            sorter?.let {
                put("sorter", it)
            }
        }
    }

    /**
     * Lists a given user's entries by touid. No method call is made, so the request uses whatever
     * HTTP method Param starts with, unlike most builders here. The reply type is the same
     * AccompanyBean list as getAccompanyListData.
     */
    fun getAccompanySkillListParam(targetUid: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/playwith_api/get_player_list",
            object : TypeToken<ArrayList<AccompanyBean>>() {}.type
        ).apply {
            put("touid", targetUid)
        }
    }

    fun getBatchPlayerListParam(listId: List<String>): IKParamSet.Param {
        return IKParamSet.Param(
            "/playwith_api/get_batch_player_list",
            object : TypeToken<ArrayList<BatchOrderPlayerBean>>() {}.type
        ).apply {
            // Joins the ids with commas. For ["3","7"] the builder holds "3,7,", and removeSuffix
            // drops the trailing comma to give "3,7". An empty list yields an empty string.
            val builder = StringBuilder()
            listId.forEach {
                builder.append(it).append(",")
            }
            // removeSuffix on a StringBuilder returns a CharSequence, so toString is needed to put
            // a String.
            put("touids", builder.removeSuffix(",").toString())
            method(IKParamSet.Method.POST)
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // user
    ///////////////////////////////////////////////////////////////////////////

    fun userAuthLoginParam(unionid: String): IKParamSet.Param {
        // Logs in with the platform id, sent as plat_id over GET. The reply is parsed into
        // UserBean, as with the other login and registration builders.
        return IKParamSet.Param(
            "/login_api/auth_login", UserBean::class.java
        ).apply {
            method(IKParamSet.Method.GET)
            put("plat_id", unionid)
        }
    }

    /**
     * Expression-bodied, but the same shape as the email variant below: a GET carrying the
     * account, password and address fields.
     */
    fun userPhonePwdLoginParam(mobile: String, password: String, address: String): IKParamSet.Param =
        IKParamSet.Param("/login_api/do_mobile_pass", UserBean::class.java).apply{
            method(IKParamSet.Method.GET)
            put("mobile", mobile)
            put("password", password)
            put("address", address)
        }

    fun userEmailPwdLoginParam(email: String, password: String, address: String): IKParamSet.Param {
        // Here put comes before method(GET); the resulting Param has the same fields and method as
        // the phone version.
        return IKParamSet.Param("/login_api/do_email_pass", UserBean::class.java).apply {
            put("email", email)
            put("password", password)
            put("address", address)
            method(IKParamSet.Method.GET)
        }
    }

    fun userGoogleLoginParam(idToken: String): IKParamSet.Param {
        // Sends only id_token, with no address field, unlike the password logins.
        return IKParamSet.Param("/login_api/google_login", UserBean::class.java).apply {
            method(IKParamSet.Method.GET)
            put("id_token", idToken)
        }
    }

    fun checkAccountHasRegisterParam(value:String, type: String): IKParamSet.Param {
        // The reply is parsed as a plain Int rather than a bean; what each value means is defined
        // by the server. type is forwarded unchanged as v_type, so the caller must pass the string
        // the server expects.
        return IKParamSet.Param("/login_api/check_account_exist", Int::class.java).apply {
            put("value", value)
            put("v_type", type)
            method(IKParamSet.Method.GET)
        }
    }

    fun sendRegisterPhoneCodeParam(mobile: String): IKParamSet.Param {
        // Any::class.java means the reply body is not mapped to a specific bean. The same holds
        // for every builder here that passes Any.
        return IKParamSet.Param("/login_api/code", Any::class.java).apply {
            put("mobile", mobile)
            method(IKParamSet.Method.GET)
        }
    }

    fun sendRegisterEmailCodeParam(email: String): IKParamSet.Param {
        return IKParamSet.Param("/login_api/email_code", Any::class.java).apply {
            put("email", email)
            method(IKParamSet.Method.GET)
        }
    }

    fun sendVerificationCodeParam(isPhone: Boolean): IKParamSet.Param {
        return IKParamSet.Param("/login_api/send_verification_code", Any::class.java).apply {
            // true sends v_type "phone" and false sends "email". createAccountRetrieveParam
            // repeats this mapping, so the two must change together.
            put("v_type", if (isPhone) "phone" else "email")
            method(IKParamSet.Method.GET)
        }
    }

    fun createAccountRetrieveParam(isPhone: Boolean, code: String): IKParamSet.Param {
        // Posts the received code with the same v_type mapping as sendVerificationCodeParam. No
        // account identifier is included among the fields.
        return IKParamSet.Param("/login_api/account_retrieve", Any::class.java).apply {
            put("v_type", if (isPhone) "phone" else "email")
            put("code", code)
            method(IKParamSet.Method.POST)
        }
    }

    fun createSetEmailParam(email: String, code: String): IKParamSet.Param {
        // Both email and code are required non-null strings, posted together.
        return IKParamSet.Param("/login_api/set_email", Any::class.java).apply {
            put("email", email)
            put("code", code)
            method(IKParamSet.Method.POST)
        }
    }

    fun registerPhoneParam(
        mobile: String, code: String, password: String, inviteCode: String, agent: String, uuid: String
    ): IKParamSet.Param {
        // Identical to registerEmailParam except for the path and the mobile key. invite_code,
        // agent and uuid are non-null, so a caller with no value must supply a string itself.
        return IKParamSet.Param("/login_api/do_login", UserBean::class.java).apply {
            put("mobile", mobile)
            put("code", code)
            put("password", password)
            put("invite_code", inviteCode)
            put("agent", agent)
            put("uuid", uuid)
            method(IKParamSet.Method.GET)
        }
    }

    fun registerEmailParam(
        email: String, code: String, password: String, inviteCode: String, agent: String, uuid: String
    ): IKParamSet.Param {
        // Email registration uses /login_api/email_login while email password login uses
        // do_email_pass; the two are separate paths.
        return IKParamSet.Param("/login_api/email_login", UserBean::class.java).apply {
            put("email", email)
            put("code", code)
            put("password", password)
            put("invite_code", inviteCode)
            put("agent", agent)
            put("uuid", uuid)
            method(IKParamSet.Method.GET)
        }
    }

    fun updatePerfectRegInfoParam(
        uId: String,
        token: String,
        nickname: String,
        sex: Int,
        avatar: String,
        birthday: String,
        inst: String,
        game: String
    ): IKParamSet.Param {
        // uid and token are sent explicitly as form fields together with the profile data. sex is
        // the only Int field, and all the others are required strings.
        return IKParamSet.Param("/login_api/perfect_reg_info", UserBean::class.java).apply {
            put("uid", uId)
            put("token", token)
            put("user_nickname", nickname)
            put("sex", sex)
            put("avatar", avatar)
            put("birthday", birthday)
            put("inst", inst)
            put("game", game)
            method(IKParamSet.Method.POST)
        }
    }

    fun updateAccountPwd(
        account: String, verifyCode: String, password: String, isEmail: Boolean
    ): IKParamSet.Param {
        // isEmail chooses both the path and the account key. true posts to upd_pass_email with
        // email=account, and false posts to upd_pass with mobile=account. If only one of the two
        // were changed, the request would carry the wrong key for its path.
        return IKParamSet.Param(
            if (isEmail) "/login_api/upd_pass_email" else "/login_api/upd_pass",
            Any::class.java
        ).apply {
            method(IKParamSet.Method.POST)
            if (isEmail) {
                put("email", account)
            } else {
                put("mobile", account)
            }
            // code and password are sent the same way for both account types.
            put("code", verifyCode)
            put("password", password)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // perfect info
    ///////////////////////////////////////////////////////////////////////////

    fun getInterestListParam(): IKParamSet.Param {
        // Takes no arguments; the list of MeetTypeBean comes from a POST with an empty field set.
        return IKParamSet.Param(
            "/page_data_api/get_meet_type",
            object : TypeToken<ArrayList<MeetTypeBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
        }
    }

    fun getOccupationListParam(): IKParamSet.Param {
        // Same shape as getInterestListParam, but parsed as a list of OccupationBean.
        return IKParamSet.Param(
            "/page_data_api/get_occupation",
            object: TypeToken<ArrayList<OccupationBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // auth game & other
    ///////////////////////////////////////////////////////////////////////////

    fun getGameListParam(): IKParamSet.Param {
        // Parsed as a single GameListBean object rather than through a TypeToken list.
        return IKParamSet.Param(
            "/playwith_api/get_game_list",
            GameListBean::class.java
        ).apply {
            method(IKParamSet.Method.GET)
        }
    }

    fun getAuthGameListParam(): IKParamSet.Param {
        return IKParamSet.Param(
            "/auth_api/get_auth_game",
            AuthGameListBean::class.java
        ).apply {
            method(IKParamSet.Method.GET)
        }
    }

    fun creatAuthGameInfoParam(gameId: String): IKParamSet.Param {
        // The game id is sent as a String here, as in every builder in this section.
        return IKParamSet.Param(
            "/auth_api/get_game_info",
            AuthGameInfoBean::class.java
        ).apply {
            put("game_id", gameId)
            method(IKParamSet.Method.POST)
        }
    }

    fun createAuthPlayerParam(gameId: String, imgList: String): IKParamSet.Param {
        // imgList is already one string. Any joining of several images has to happen before this
        // call, since the value is put as given.
        return IKParamSet.Param(
            "/auth_api/add_auth_player_v2",
            Any::class.java
        ).apply {
            put("game_id", gameId)
            put("img", imgList)
            method(IKParamSet.Method.POST)
        }
    }


    /**
     * 申请服务
     */
    fun createAuthAddGameOrderParam(
        gameId: String,
        audioUrl: String,
        audioTime: Int,
        declaration: String,
        orderType: String,
        other: String,
        acceptDc: Int
    ): IKParamSet.Param {
        // Every field is required and sent as given. audio_time and accept_dc go out as Ints, and
        // the rest go out as strings.
        return IKParamSet.Param("/playwith_api/add_game_order_v2", Any::class.java).apply {
            put("game_id", gameId)
            put("audio_file", audioUrl)
            put("audio_time", audioTime)
            put("declaration", declaration)
            put("order_type", orderType)
            put("other", other)
            put("accept_dc", acceptDc)
            method(IKParamSet.Method.POST)
        }
    }

    fun createGetGameTypeParam(gameId: String): IKParamSet.Param {
        // Sends the same game_id as getGameFeatureListParam, but on the playwith_api path with
        // POST, parsed as AuthGameTypeBean. The two builders are not interchangeable.
        return IKParamSet.Param("/playwith_api/get_game_type", AuthGameTypeBean::class.java).apply {
            put("game_id", gameId)
            method(IKParamSet.Method.POST)
        }
    }

    fun getGameFeatureListParam(gameId: String): IKParamSet.Param {
        return IKParamSet.Param("/page_data_api/get_game_type", GameFeatureBean::class.java).apply {
            put("game_id", gameId)
            method(IKParamSet.Method.GET)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // other
    ///////////////////////////////////////////////////////////////////////////

    fun getOSSInfo(): IKParamSet.Param {
        // The chained call's result is returned directly. This type-checks because
        // resultWrapByDataKey yields an IKParamSet.Param. No method or fields are set.
        return IKParamSet.Param(
            "/app_api/get_qiniu_upload_token",
            OssInfoBean::class.java
        ).resultWrapByDataKey(false)
    }


    ///////////////////////////////////////////////////////////////////////////
    // community
    ///////////////////////////////////////////////////////////////////////////

    fun getBzoneDynamicListParam(type: String, page: Int): IKParamSet.Param {
        // Neither this builder nor getUserDynamicList sets a method; both parse into
        // DynamicListWrapBean.
        return IKParamSet.Param(
            "/bzone_api/get_dynamic_list",
            DynamicListWrapBean::class.java
        ).apply {
            put("type", type)
            put("page", page)
        }
    }

    fun getBzoneCommentParam(zoneId: Int, page: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/comment/list",
            object : TypeToken<ArrayList<CommentBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
            put("zone_id", zoneId)
            put("page", page)
            // page_size is fixed at 20 here and in requestSubCommentListParam, so page is the only
            // paging control callers have.
            put("page_size", 20)
            apiVersion(IKParamSet.ApiVersion.V2)
        }
    }

    fun requestNewCommentParam(zoneId: Int, content: String): IKParamSet.Param {
        // Shares /comment/new with requestReplyCommentParam. A new top-level comment sends no
        // comment_id.
        return IKParamSet.Param("/comment/new", Any::class.java).apply {
            method(IKParamSet.Method.POST)
            put("zone_id", zoneId)
            put("content", content)
            apiVersion(IKParamSet.ApiVersion.V2)
        }
    }

    fun requestReplyCommentParam(
        zoneId: Int, commentId: Int, content: String, replyTosubCommentId: Int?, replyToUid: Int?, addr: String?
    ): IKParamSet.Param {
        // Differs from requestNewCommentParam only by comment_id and three optional keys, each
        // added only when non-null.
        return IKParamSet.Param("/comment/new", Any::class.java).apply {
            method(IKParamSet.Method.POST)
            put("zone_id", zoneId)
            put("comment_id", commentId)
            put("content", content)
            // The lambda ignores its it and re-reads the captured parameter, which is the same
            // non-null value at that point.
            replyTosubCommentId?.let { put("reply_to_sub_comment_id", replyTosubCommentId) }
            replyToUid?.let { put("reply_to_uid", replyToUid) }
            // addr is left out when null. doPushDynamicParam instead turns a null address into an
            // empty string.
            addr?.let { put("addr", addr) }
            apiVersion(IKParamSet.ApiVersion.V2)
        }
    }

    fun requestSubCommentListParam(commentIId: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/comment/sub/list",
            object : TypeToken<ArrayList<CommentBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
            put("comment_id", commentIId)
            // Always requests page 1 with page_size 20, so sub-comments past the first 20 cannot
            // be requested through this builder.
            put("page", 1)
            put("page_size", 20)
            apiVersion(IKParamSet.ApiVersion.V2)
        }
    }

    fun requestDeleteCommentParam(zoneId: Int, commentId: Int, subCommentId: Int?): IKParamSet.Param {
        return IKParamSet.Param(
            "/comment/del",
            object : TypeToken<ArrayList<CommentBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
            put("comment_id", commentId)
            put("zone_id", zoneId)
            // With subCommentId null, only comment_id and zone_id are sent.
            subCommentId?.let { put("sub_comment_id", it) }
            apiVersion(IKParamSet.ApiVersion.V2)
        }
    }

    fun doPushDynamicParam(content: String, imgs: String?, address: String?): IKParamSet.Param {
        return IKParamSet.Param("/bzone_api/add_dynamic_new", Any::class.java).apply {
            method(IKParamSet.Method.POST)
            // A null address becomes an empty city string, so the city key is always present.
            put("city", address ?: "")
            put("msg_content", content)
            // isNullOrBlank treats null, "" and "  " the same way: each gives type 0 with no imgs
            // key. Any other value gives type 1 and sends imgs unchanged.
            if (imgs.isNullOrBlank()) {
                put("type", 0)
            } else {
                put("type", 1)
                put("imgs", imgs)
            }
        }
    }

    fun getDynamicInfoParam(zoneId: Int): IKParamSet.Param {
        return IKParamSet.Param("/bzone_api/get_dynamic_info", DynamicBean::class.java).apply {
            put("zone_id", zoneId)
            method(IKParamSet.Method.POST)
        }
    }

    fun doLikeDynamicParam(zoneId: Int): IKParamSet.Param {
        // The like request is parsed into a full DynamicBean, the same type as
        // getDynamicInfoParam.
        return IKParamSet.Param("/bzone_api/request_like", DynamicBean::class.java).apply {
            put("zone_id", zoneId)
            method(IKParamSet.Method.POST)
        }
    }

    fun delDynamicParam(zoneId: Int): IKParamSet.Param {
        return IKParamSet.Param("/bzone_api/del_dynamic", Any::class.java).apply {
            put("zone_id", zoneId)
            method(IKParamSet.Method.POST)
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // gift
    ///////////////////////////////////////////////////////////////////////////

    fun getGiftConfListParam(): IKParamSet.Param {
        return IKParamSet.Param(
            "/gift_api/get_gift_list",
            GiftListWrap::class.java
        ).apply {
            method(IKParamSet.Method.POST)
            // resultWrapByDataKey(false) is also set by getOSSInfo, userFollowOperateParam,
            // getVoiceLiveBgList and createSystemUnreadMessageParam, which makes five builders in
            // all.
            resultWrapByDataKey(false)
        }
    }

    fun getGiftCountConfParam(): IKParamSet.Param {
        return IKParamSet.Param(
            "/gift_api/moral",
            object : TypeToken<ArrayList<GiftCountBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
        }
    }

    fun sendGiftParam(
        toUserId: Int, type: Int, otherId: Int?, gId: Int, count: Int
    ): IKParamSet.Param {
        return IKParamSet.Param(
            "/gift_api/send_gift_giving",
            SendGiftResultBean::class.java
        ).apply {
            method(IKParamSet.Method.POST)
            put("to_user_id", toUserId)
            put("type", type)
            // other_id is the only optional field; to_user_id, type, gid and count are always sent
            // as Ints.
            otherId?.let {
                put("other_id", it)
            }
            put("gid", gId)
            put("count", count)
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // user page
    ///////////////////////////////////////////////////////////////////////////

    fun getOtherUserInfoParam(tUid: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/user_api/get_other_user_info",
            UserPageInfoBean::class.java
        ).apply {
            method(IKParamSet.Method.POST)
            // The target user goes out as touid, the same key used by the chat, skill and dynamic
            // builders.
            put("touid", tUid)
        }
    }

    fun getUserDynamicList(
        tUid: Int,
        page: Int
    ): IKParamSet.Param {
        return IKParamSet.Param("/user_api/get_other_user_dynamic", DynamicListWrapBean::class.java).apply {
            put("touid", tUid)
            put("page", page)
        }
    }

    fun getUserGiftWallParam(targetUid: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/gift/wall/lighted",
            object : TypeToken<ArrayList<GiftLightedBean>>() {}.type
        ).apply {
            // This V2 endpoint names the target dest_uid rather than touid.
            put("dest_uid", targetUid)
            apiVersion(IKParamSet.ApiVersion.V2)
            method(IKParamSet.Method.POST)
        }
    }

    fun getChatUserDataParam(tuid: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/Personal_api/private_letter",
            UserChatDataBean::class.java
        ).apply {
            // No method is set, so the Param's initial method applies.
            put("touid", tuid)
        }
    }

    fun userFollowOperateParam(tuid: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/personal_api/click_attention",
            UserAttentionBean::class.java
        ).apply {
            // The follow toggle sends the target as id, not touid.
            resultWrapByDataKey(false)
            method(IKParamSet.Method.POST)
            put("id", tuid)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // certification
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 中国大陆 - 身份证ocr验证
     *
     * @param type 图片类型
     * @param imgUrl 二代证正面或反面图片的url
     */
    fun verifyIdcardOcrParam(type: Int, imgUrl: String): IKParamSet.Param {
        // The V2 OCR call sends the image URL and an Int image type; the result is parsed into
        // IdCardOrcBean.
        return IKParamSet.Param(
            "/auth/cnidcard/ocr",
            IdCardOrcBean::class.java
        ).apply {
            method(IKParamSet.Method.POST)
            apiVersion(IKParamSet.ApiVersion.V2)
            put("img_url", imgUrl)
            put("img_type", type)
        }
    }

    /**
     * 身份证验证 - 身份证号数据验证
     *
     * @param name 用户真实姓名
     * @param number 身份证号
     */
    fun verifyIdCardParam(name: String, number: String): IKParamSet.Param {
        return IKParamSet.Param("/auth/cnid/data/verify", Any::class.java).apply {
            method(IKParamSet.Method.POST)
            apiVersion(IKParamSet.ApiVersion.V2)
            // name and cnid are sent as given, with no formatting or validation here.
            put("name", name)
            put("cnid", number)
        }
    }

    /**
     * 生物探针 token获取
     */
    fun passportBiopssyTokenParam(
        initMsg: String,
        name: String,
        certNo: String,
        certType: Int,
        nation: Int
    ): IKParamSet.Param {
        // The companion builder passportBiopssyVerifyParam posts api_token, verify_msg and biz_id
        // and parses its reply into this same PassportBiopsyTokenBean type.
        return IKParamSet.Param(
            "/auth/passport/biopsy/token",
            PassportBiopsyTokenBean::class.java
        ).apply {
            method(IKParamSet.Method.POST)
            apiVersion(IKParamSet.ApiVersion.V2)
            put("name", name)
            put("cert_no", certNo)
            put("cert_type", certType)
            put("nation", nation)
            // All five fields are required; cert_type and nation are Ints, and the others are
            // strings.
            put("init_msg", initMsg)
        }
    }

    /**
     * 生物探针 结果验证
     */
    fun passportBiopssyVerifyParam(
        apiToken: String,
        verifyMsg: String,
        bizId: String
    ): IKParamSet.Param {
        return IKParamSet.Param(
            "/auth/passport/biopsy/verify",
            PassportBiopsyTokenBean::class.java
        ).apply {
            method(IKParamSet.Method.POST)
            apiVersion(IKParamSet.ApiVersion.V2)
            put("api_token", apiToken)
            put("verify_msg", verifyMsg)
            put("biz_id", bizId)
        }
    }

    fun getUserIdentityStateParam(): IKParamSet.Param {
        // Takes no arguments; the status reply is parsed into IdentifyStateBean.
        return IKParamSet.Param(
            "/auth_api/get_auth_status",
            IdentifyStateBean::class.java
        ).apply {
            method(IKParamSet.Method.POST)
        }
    }

    fun createCancelUserGameAuthParam(gameId: String): IKParamSet.Param {
        return IKParamSet.Param(
            "/auth_api/cancel_auth_player",
            Any::class.java
        ).apply {
            // Mirrors createAuthPlayerParam's game_id key on the cancel path.
            put("game_id", gameId)
            method(IKParamSet.Method.POST)
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // voice live
    ///////////////////////////////////////////////////////////////////////////

    fun getVoiceTypeListParam(): IKParamSet.Param {
        return IKParamSet.Param(
            "/chat_api/get_voice_type",
            object : TypeToken<ArrayList<VoiceTypeBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
        }
    }

    fun voiceRoomListByTypeParam(typeId: String, page: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/live/room/list",
            object : TypeToken<ArrayList<VoiceRoomListBean>>(){}.type
        ).apply {
            // typeId arrives as a String but is sent as an Int. A non-numeric value such as "abc"
            // or "" falls back to 0 instead of throwing.
            put("type_id", typeId.toIntOrNull() ?: 0)
            put("page", page)
            apiVersion(IKParamSet.ApiVersion.V2)
            method(IKParamSet.Method.POST)
        }
    }


    fun getVoiceRoomInfoParamByUid(): IKParamSet.Param {
        // No room id is sent, so the result depends only on the caller's session as the request
        // carries it.
        return IKParamSet.Param(
            "/chat_api/get_chat_info_by_uid",
            SelfVoiceRoomInfoBean::class.java
        ).apply {
            method(IKParamSet.Method.POST)
        }
    }

    fun getVoiceRoomInfoParam(roomId: String): IKParamSet.Param {
        return IKParamSet.Param(
            "/chat_api/get_voice_info",
            VoiceRoomInfoBean::class.java
        ).apply {
            // The room id is sent unconverted as a String under id, unlike update, which converts
            // it to an Int under room_id.
            put("id", roomId)
            method(IKParamSet.Method.POST)
        }
    }

    fun updateVoiceRoomInfoParam(roomId: String, title: String?, playWay: String?, bgImg: String?, isAutosm: Int?) : IKParamSet.Param {
        return IKParamSet.Param(
            "/chat_api/update_voice_info",
            VoiceRoomInfoBean::class.java
        ).apply {
            // "12" sends 12 and "x" sends 0, so a bad id does not throw.
            put("room_id", roomId.toIntOrNull() ?: 0)
            // Each null argument leaves its key out, and the put order differs from the parameter
            // order.
            title?.let {
                put("title", it)
            }
            bgImg?.let {
                put("img", it)
            }
            isAutosm?.let {
                put("is_autosm", it)
            }
            playWay?.let {
                put("play_way", it)
            }
            method(IKParamSet.Method.POST)
        }
    }

    /**
     * 取消收藏语音直播间
     */
    fun getCancelVoiceAttenParam(roomId: String): IKParamSet.Param {
        return IKParamSet.Param(
            "/chat_api/cancel_voice_atten",
            Any::class.java
        ).apply {
            // Add and cancel both send the room as rid, as a String.
            put("rid", roomId)
            method(IKParamSet.Method.POST)
        }
    }

    /**
     * 收藏语音直播间
     */
    fun getAddVoiceAttenParam(roomId: String): IKParamSet.Param {
        return IKParamSet.Param(
            "/chat_api/add_voice_atten",
            Any::class.java
        ).apply {
            put("rid", roomId)
            method(IKParamSet.Method.POST)
        }
    }

    /**
     * 检查当前是否可以创建语聊
     */
    fun checkIsCanCreateChat(): IKParamSet.Param {
        return IKParamSet.Param(
            "/chat_api/is_can_chat",
            Any::class.java
        ).apply {
            // Takes no arguments and parses nothing specific; only the outcome of the POST matters
            // to callers.
            method(IKParamSet.Method.POST)
        }
    }

    fun getVoiceLiveBgList(voiceId: String?): IKParamSet.Param {
        return IKParamSet.Param(
            "/voice_api/get_voice_bg",
            VoiceLiveBgBean::class.java
        ).apply {
            method(IKParamSet.Method.POST)
            resultWrapByDataKey(false)
            // voiceId is put even when null, unlike most nullable fields in this object, which are
            // skipped.
            put("voice_id", voiceId)
        }
    }

    fun createVoiceLive(
        title: String, typeId: String, bgUrl: String, isAutosm: Int
    ): IKParamSet.Param {
        return IKParamSet.Param(
            "/chat_api/start_chatroom",
            VoiceRoomCreateBean::class.java
        ).apply {
            method(IKParamSet.Method.POST)
            put("title", title)
            put("img", bgUrl)
            // typeId is sent as a String under type here, whereas voiceRoomListByTypeParam
            // converts its type id to an Int.
            put("type", typeId)
            put("is_autosm", isAutosm)
            // play_way is always an empty string at creation. updateVoiceRoomInfoParam is the only
            // builder that sends a caller's value for it.
            put("play_way", "")
        }
    }

    fun createSystemUnreadMessageParam(): IKParamSet.Param {
        return IKParamSet.Param(
            "/system_message_api/unread_messages",
            SystemUnreadMsgBean::class.java
        ).apply {
            method(IKParamSet.Method.POST)
            // The reply is parsed into SystemUnreadMsgBean with resultWrapByDataKey turned off,
            // the same setting as getGiftConfListParam.
            resultWrapByDataKey(false)
        }
    }
}
