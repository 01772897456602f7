// Stand-in for HMS Scan Kit (com.huawei.hms.hmsscankit): receives the scanned codes.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
