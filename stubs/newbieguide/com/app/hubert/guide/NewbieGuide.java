// Stand-in for NewbieGuide (com.app.hubert.guide.NewbieGuide): entry point of the first-use guide overlay.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    /** Name of the SharedPreferences file that records, per label, how often a guide was shown. */
    public static final String PREFS_NAME = "NewbieGuide";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
