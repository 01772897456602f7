/*
 * Base for the custom chat attachments: each subclass fixes its type code through the constructor
 * and implements packData and parseData. toJson passes the type and the packed JSONObject to
 * MessageParser.packData, and fromJson calls parseData only for non-null data.
 */
package com.dalritix.doctor_hepler.nim.extention.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class MessageAttachment implements MsgAttachment {

    protected Gson gson = new Gson();
    protected int type;

    MessageAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSON data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean b) {
        return MessageParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    protected abstract JSONObject packData();

    protected abstract void parseData(JSON data);

}
