// Stand-in for the NetEase NIM SDK (com.netease.nimlib): cloud IM replaced by local in-memory delivery.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Payload of a custom message; toJson gives what travels to the receiver. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
