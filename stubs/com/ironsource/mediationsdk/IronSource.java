// Stand-in for the IronSource ad SDK: keeps the consent and the activity last paused and resumed.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    /**
     * These public fields have no IronSource counterpart; they only record the activities passed
     * in.
     */
    public static Activity pausedActivity;
    public static Activity resumedActivity;
    static boolean consent;

    public static void onPause(Activity activity) {
        pausedActivity = activity;
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }
}
