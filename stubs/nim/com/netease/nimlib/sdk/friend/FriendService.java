// Stand-in for the NetEase NIM SDK (com.netease.nimlib): cloud IM replaced by local in-memory delivery.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

/** Friends of the logged-in account (kept in memory). */
public interface FriendService {
    boolean isMyFriend(String account);

    InvocationFuture<Void> addFriend(AddFriendData data);
}
