// Stand-in for HMS Scan Kit (com.huawei.hms.hmsscankit): told when the flash control should show.
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}
