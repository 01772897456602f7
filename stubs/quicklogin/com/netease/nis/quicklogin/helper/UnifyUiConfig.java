// Stand-in for NetEase one-click login (com.netease.nis.quicklogin.helper): the authorization page's
// look. There is no page here, so it holds nothing.
package com.netease.nis.quicklogin.helper;

import android.content.Context;

public class UnifyUiConfig {

    public static class Builder {
        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig();
        }
    }
}
