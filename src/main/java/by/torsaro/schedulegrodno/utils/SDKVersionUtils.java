package by.torsaro.schedulegrodno.utils;

import android.os.Build;

/**
 * Utilities for getting data from {@link Build.VERSION} class
 */
public class SDKVersionUtils {

    /**
     * True on API 21 (Lollipop) and any later release.
     */
    public static boolean isLollipopAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

}
