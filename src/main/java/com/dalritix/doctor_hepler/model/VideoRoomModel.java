/*
 * Describes one member's place in a video channel; userId and memberStatus are read-only, while
 * the channel fields can also be set.
 */
package com.dalritix.doctor_hepler.model;

public class VideoRoomModel {
    /**
     * memberStatus is a String, so any status values are compared as text.
     */
    private String userId;
    private String memberStatus;
    private String channelId;
    private String channelName;

    public String getUserId() {
        return userId;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
