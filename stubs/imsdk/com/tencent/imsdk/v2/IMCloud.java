// Stand-in for the Tencent IM cloud (com.tencent.imsdk.v2), not the library: the state of a small in-process IM.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM cloud and this client in one process (stand-in only). It keeps the users' profiles, the
 * one-to-one and group messages, each user's conversations (unread count, cleared history) and
 * blacklist, and the groups with their members and attributes. One user at a time is logged in on this client; its
 * listeners hear what other users send to it or to its groups. Callbacks answer at once on the
 * caller's thread. The public members let a test, or code playing the other side, act as another
 * user.
 */
public final class IMCloud {
    static final int ERR_NOT_LOGGED_IN = 6014, ERR_INVALID_PARAMS = 6017, ERR_NOT_MEMBER = 10007,
            ERR_GROUP_NOT_FOUND = 10010, ERR_GROUP_ID_USED = 10025, ERR_IN_BLACKLIST = 20007;

    static String sLoginUser;
    static V2TIMOfflinePushConfig sPushConfig;
    static long sSeq;
    private static final Map<String, V2TIMUserFullInfo> USERS = new HashMap<>();
    private static final Map<String, Set<String>> BLACK = new HashMap<>();
    private static final List<V2TIMMessage> MESSAGES = new ArrayList<>();
    /** owner -> peer -> {unread count, seq up to which the owner cleared the history} */
    private static final Map<String, Map<String, long[]>> CONVS = new HashMap<>();
    /** group id -> members, the owner first */
    private static final Map<String, LinkedHashSet<String>> GROUPS = new HashMap<>();
    /** group id -> attributes (key -> value) */
    private static final Map<String, Map<String, String>> ATTRIBUTES = new HashMap<>();
    static final List<V2TIMSimpleMsgListener> SIMPLE = new CopyOnWriteArrayList<>();
    static final List<V2TIMAdvancedMsgListener> ADVANCED = new CopyOnWriteArrayList<>();
    static final List<V2TIMConversationListener> CONVERSATION = new CopyOnWriteArrayList<>();
    static final List<V2TIMGroupListener> GROUP = new CopyOnWriteArrayList<>();

    private IMCloud() {}

    /** Forgets the login, listeners, users, messages, conversations, blacklists and groups. */
    public static void reset() {
        sLoginUser = null;
        sPushConfig = null;
        USERS.clear();
        BLACK.clear();
        CONVS.clear();
        GROUPS.clear();
        ATTRIBUTES.clear();
        for (List<?> l : List.of(MESSAGES, SIMPLE, ADVANCED, CONVERSATION, GROUP)) l.clear();
    }

    public static void putUser(String userID, String nickName, String faceUrl) {
        V2TIMUserFullInfo info = userInfo(userID, new V2TIMUserFullInfo());
        info.nickName = nickName;
        info.faceUrl = faceUrl;
        USERS.put(userID, info);
    }

    /** Sends msg as senderID to receiver (one-to-one) or to groupID; answers 0 or an error code. */
    public static int sendAs(String senderID, String receiver, String groupID, V2TIMMessage msg) {
        msg.sender = senderID;
        msg.receiver = receiver;
        msg.groupID = groupID;
        return deliver(msg);
    }

    public static boolean isInBlackList(String owner, String userID) {
        Set<String> set = BLACK.get(owner);
        return set != null && set.contains(userID);
    }

    /** What the logged-in client last registered for offline push, or null. */
    public static V2TIMOfflinePushConfig getOfflinePushConfig() { return sPushConfig; }

    /** The members of groupID, the owner first, or null when there is no such group. */
    public static List<String> getGroupMembers(String groupID) {
        Set<String> members = GROUPS.get(groupID);
        return members == null ? null : new ArrayList<>(members);
    }

    /** Makes groupID (a new id when empty) with ownerID in it; null when the id is taken. */
    public static String createGroup(String ownerID, String groupID) {
        String id = groupID == null || groupID.isEmpty() ? "@TGS#" + (++sSeq) : groupID;
        if (GROUPS.containsKey(id)) return null;
        GROUPS.put(id, new LinkedHashSet<>(Collections.singleton(ownerID)));
        return id;
    }

    /** userID joins groupID (joining twice is fine); answers 0 or an error code. */
    public static int joinGroup(String userID, String groupID) {
        Set<String> members = GROUPS.get(groupID);
        if (members == null) return ERR_GROUP_NOT_FOUND;
        if (members.add(userID) && others(userID, members)) {
            for (V2TIMGroupListener l : GROUP) {
                l.onMemberEnter(groupID, Collections.singletonList(userInfo(userID, new V2TIMGroupMemberInfo())));
            }
        }
        return 0;
    }

    public static int quitGroup(String userID, String groupID) {
        Set<String> members = GROUPS.get(groupID);
        if (members == null) return ERR_GROUP_NOT_FOUND;
        if (!members.remove(userID)) return ERR_NOT_MEMBER;
        if (others(userID, members)) {
            for (V2TIMGroupListener l : GROUP) l.onMemberLeave(groupID, userInfo(userID, new V2TIMGroupMemberInfo()));
        }
        return 0;
    }

    /** Only the owner may dismiss a group. */
    public static int dismissGroup(String userID, String groupID) {
        LinkedHashSet<String> members = GROUPS.get(groupID);
        if (members == null) return ERR_GROUP_NOT_FOUND;
        if (!userID.equals(members.iterator().next())) return ERR_NOT_MEMBER;
        GROUPS.remove(groupID);
        ATTRIBUTES.remove(groupID);
        if (others(userID, members)) {
            for (V2TIMGroupListener l : GROUP) l.onGroupDismissed(groupID, userInfo(userID, new V2TIMGroupMemberInfo()));
        }
        return 0;
    }

    /**
     * userID, a member, adds or updates groupID's attributes (replace: drops the others first); the
     * members' listeners hear all the attributes. Answers 0 or an error code.
     */
    public static int setGroupAttributes(String userID, String groupID, Map<String, String> attributes, boolean replace) {
        Set<String> members = GROUPS.get(groupID);
        if (members == null) return ERR_GROUP_NOT_FOUND;
        if (!members.contains(userID)) return ERR_NOT_MEMBER;
        Map<String, String> attrs = ATTRIBUTES.computeIfAbsent(groupID, k -> new HashMap<>());
        if (replace) attrs.clear();
        attrs.putAll(attributes);
        if (others(userID, members)) {
            for (V2TIMGroupListener l : GROUP) l.onGroupAttributeChanged(groupID, new HashMap<>(attrs));
        }
        return 0;
    }

    /** A copy of groupID's attributes, or null when there is no such group. */
    public static Map<String, String> getGroupAttributes(String groupID) {
        return GROUPS.containsKey(groupID) ? new HashMap<>(ATTRIBUTES.getOrDefault(groupID, Collections.emptyMap())) : null;
    }

    /** True when the logged-in user, not userID, is among members: its listeners hear of it. */
    private static boolean others(String userID, Set<String> members) {
        return sLoginUser != null && !sLoginUser.equals(userID) && members.contains(sLoginUser);
    }

    static int deliver(V2TIMMessage m) {
        if (m.sender == null) return ERR_NOT_LOGGED_IN;
        if (m.groupID != null) {
            Set<String> members = GROUPS.get(m.groupID);
            if (members == null) return ERR_GROUP_NOT_FOUND;
            if (!members.contains(m.sender)) return ERR_NOT_MEMBER;
        } else if (m.receiver == null || m.receiver.isEmpty()) {
            return ERR_INVALID_PARAMS;
        } else if (isInBlackList(m.receiver, m.sender)) {
            return ERR_IN_BLACKLIST;
        }
        m.seq = ++sSeq;
        m.msgID = "msg-" + m.seq;
        m.timestamp = System.currentTimeMillis() / 1000;
        MESSAGES.add(m);
        String login = sLoginUser;
        if (m.groupID == null) {
            conv(m.sender, m.receiver);
            if (!m.sender.equals(m.receiver)) conv(m.receiver, m.sender)[0]++;
        }
        if (login != null && !login.equals(m.sender)
                && (m.groupID == null ? login.equals(m.receiver) : GROUPS.get(m.groupID).contains(login))) {
            for (V2TIMAdvancedMsgListener l : ADVANCED) l.onRecvNewMessage(m);
            boolean custom = m.customElem != null;
            for (V2TIMSimpleMsgListener l : SIMPLE) {
                if (m.groupID == null) {
                    V2TIMUserInfo u = userInfo(m.sender, new V2TIMUserInfo());
                    if (custom) l.onRecvC2CCustomMessage(m.msgID, u, m.customElem.data);
                    else l.onRecvC2CTextMessage(m.msgID, u, m.textElem.text);
                } else {
                    V2TIMGroupMemberInfo u = userInfo(m.sender, new V2TIMGroupMemberInfo());
                    if (custom) l.onRecvGroupCustomMessage(m.msgID, m.groupID, u, m.customElem.data);
                    else l.onRecvGroupTextMessage(m.msgID, m.groupID, u, m.textElem.text);
                }
            }
        }
        if (m.groupID == null && login != null && (login.equals(m.sender) || login.equals(m.receiver))) {
            conversationChanged(m.getUserID());
        }
        return 0;
    }

    static <T extends V2TIMUserInfo> T userInfo(String userID, T into) {
        V2TIMUserInfo known = USERS.get(userID);
        into.userID = userID;
        if (known != null) {
            into.nickName = known.nickName;
            into.faceUrl = known.faceUrl;
        }
        return into;
    }

    static long[] conv(String owner, String peer) {
        return CONVS.computeIfAbsent(owner, k -> new LinkedHashMap<>()).computeIfAbsent(peer, k -> new long[2]);
    }

    static Set<String> blackList(String owner) {
        return BLACK.computeIfAbsent(owner, k -> new LinkedHashSet<>());
    }

    /** The logged-in user's messages with peer after its cleared mark and before last, newest first. */
    static List<V2TIMMessage> history(String peer, int count, V2TIMMessage last) {
        List<V2TIMMessage> out = new ArrayList<>();
        long cleared = conv(sLoginUser, peer)[1];
        for (int i = MESSAGES.size() - 1; i >= 0 && out.size() < count; i--) {
            V2TIMMessage m = MESSAGES.get(i);
            if (m.seq <= cleared) break;
            if (m.groupID == null && (last == null || m.seq < last.seq)
                    && (m.sender.equals(sLoginUser) && m.receiver.equals(peer) || m.sender.equals(peer) && m.receiver.equals(sLoginUser))) {
                out.add(m);
            }
        }
        return out;
    }

    /** The logged-in user's conversations, the latest message first. */
    static List<V2TIMConversation> conversations() {
        List<V2TIMConversation> out = new ArrayList<>();
        Map<String, long[]> convs = CONVS.get(sLoginUser);
        if (convs == null) return out;
        for (String peer : new HashSet<>(convs.keySet())) out.add(conversation(peer));
        out.sort((a, b) -> Long.compare(seq(b.lastMessage), seq(a.lastMessage)));
        return out;
    }

    private static long seq(V2TIMMessage m) { return m == null ? 0 : m.seq; }

    static V2TIMConversation conversation(String peer) {
        List<V2TIMMessage> last = history(peer, 1, null);
        return new V2TIMConversation(peer, (int) conv(sLoginUser, peer)[0], last.isEmpty() ? null : last.get(0));
    }

    static long totalUnread() {
        long total = 0;
        Map<String, long[]> convs = CONVS.get(sLoginUser);
        if (convs != null) for (long[] c : convs.values()) total += c[0];
        return total;
    }

    static void conversationChanged(String peer) {
        if (sLoginUser == null) return;
        List<V2TIMConversation> changed = Collections.singletonList(conversation(peer));
        long total = totalUnread();
        for (V2TIMConversationListener l : CONVERSATION) {
            l.onConversationChanged(changed);
            l.onTotalUnreadMessageCountChanged(total);
        }
    }

    static void answer(V2TIMCallback cb, int code) {
        if (cb == null) return;
        if (code == 0) cb.onSuccess();
        else cb.onError(code, desc(code));
    }

    static <T> void answer(V2TIMValueCallback<T> cb, int code, T value) {
        if (cb == null) return;
        if (code == 0) cb.onSuccess(value);
        else cb.onError(code, desc(code));
    }

    /** 0 when a user is logged in, else the error code. */
    static int login() { return sLoginUser == null ? ERR_NOT_LOGGED_IN : 0; }

    private static String desc(int code) {
        switch (code) {
            case ERR_NOT_LOGGED_IN: return "not logged in";
            case ERR_INVALID_PARAMS: return "invalid parameters";
            case ERR_NOT_MEMBER: return "not allowed: not a member or not the owner";
            case ERR_GROUP_NOT_FOUND: return "group not found";
            case ERR_GROUP_ID_USED: return "group id already used";
            case ERR_IN_BLACKLIST: return "the receiver has blacklisted the sender";
            default: return "error " + code;
        }
    }
}
