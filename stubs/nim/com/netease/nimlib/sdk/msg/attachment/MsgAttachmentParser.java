// Stand-in for the NetEase NIM SDK (com.netease.nimlib): cloud IM replaced by local in-memory delivery.
package com.netease.nimlib.sdk.msg.attachment;

/** Turns a received attachment JSON back into an attachment object. */
public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
