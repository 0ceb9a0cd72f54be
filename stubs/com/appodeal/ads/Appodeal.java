/*
 * Every method here is empty and show always returns false, so, unlike the real SDK, no ad is ever
 * loaded or shown.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad SDK (not served by any registry): the members the app calls, showing no ad.
 */
public class Appodeal {
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;

    public static void disableWriteExternalStoragePermissionCheck() {
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void disableNetwork(Context context, String network) {
    }

    public static void setSmartBanners(boolean enabled) {
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
    }

    public static void setBannerViewId(int id) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
    }

    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static void onResume(Activity activity, int adTypes) {
    }
}
