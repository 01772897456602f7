package com.dalritix.doctor_hepler.nim.extention;

/**
 * The kind of call a chat action starts; value is the call type the call kit takes (2: video).
 */
public enum AVChatType {
    VIDEO(2);

    private final int value;

    AVChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
