// Stand-in for the NetEase NERTC call UI kit (com.netease.yunxin.nertc.ui): no calls can be made here.
package com.netease.yunxin.nertc.ui.base;

import java.io.Serializable;
import java.util.List;

/** What a call is: type, caller, callees, group and extra info. */
public class CallParam implements Serializable {
    public static final Creator CREATOR = new Creator();

    private final int callType;
    private final String callerAccId;
    private final List<String> calledAccIdList;
    private final String groupId;
    private final String extraInfo;

    public CallParam(int callType, String callerAccId, List<String> calledAccIdList, String groupId, String extraInfo) {
        this.callType = callType;
        this.callerAccId = callerAccId;
        this.calledAccIdList = calledAccIdList;
        this.groupId = groupId;
        this.extraInfo = extraInfo;
    }

    public static CallParam createGroupCallParam(int callType, String callerAccId, List<String> calledAccIdList) {
        return CREATOR.createGroupCallParam(callType, callerAccId, calledAccIdList, null, null);
    }

    public int getCallType() {
        return callType;
    }

    public String getCallerAccId() {
        return callerAccId;
    }

    public List<String> getCalledAccIdList() {
        return calledAccIdList;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public static class Creator {
        public CallParam createGroupCallParam(int callType, String callerAccId, List<String> calledAccIdList,
                                              String groupId, String extraInfo) {
            return new CallParam(callType, callerAccId, calledAccIdList, groupId, extraInfo);
        }
    }
}
