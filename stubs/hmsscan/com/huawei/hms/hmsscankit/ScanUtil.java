// Stand-in for HMS Scan Kit (com.huawei.hms.hmsscankit): decoding a picture needs the kit's decoder,
// so the result is the text handed in through RemoteView.deliver(text) that no view took yet
// (consumed); with none, nothing is found (empty array).
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {

    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        String text = RemoteView.pending;
        RemoteView.pending = null;
        return text == null ? new HmsScan[0] : new HmsScan[]{new HmsScan(text)};
    }
}
