// Stand-in for the NetEase NIM SDK (com.netease.nimlib): cloud IM replaced by local in-memory delivery.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    GUEST_ASC, GUEST_DESC, NORMAL, ONLINE_NORMAL
}
