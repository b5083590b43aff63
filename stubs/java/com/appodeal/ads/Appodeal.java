/*
 * Stand-in for the Appodeal ad SDK, which is not rebuilt here: it holds the static members the app
 * calls, never has an ad loaded, and shows nothing.
 */
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {

    public static void confirm(int adTypes) {
    }

    public static void setBannerViewId(int viewId) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static void onResume(Activity activity, int adTypes) {
    }

    public static boolean isLoaded(int adTypes) {
        return false;
    }
}
