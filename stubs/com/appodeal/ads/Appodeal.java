/*
 * Stand-in for the Appodeal ad SDK, which is not rebuilt here: it takes the calls the app makes and,
 * with no ad to be had, shows none.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

public class Appodeal {
    public static void disableNetwork(Context context, String network) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
    }

    public static void setBannerViewId(int id) {
    }

    /**
     * Answers whether an ad was shown: never, here.
     */
    public static boolean show(Activity activity, int adTypes) {
        return false;
    }
}
