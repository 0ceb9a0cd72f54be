/*
 * Sizes a child view to a width:height ratio so that it fits the given bounds, taking the
 * constraining side from the smaller dimension. Overloads read the bounds from a parent view or
 * fix the ratio at 16:9.
 */
package by.torsaro.schedulegrodno.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Utils for computing view sizes by aspect ratio
 */
public class SizeComputeUtils {

    /**
     * The parent must already be laid out, or its zero size gives the child zero size.
     */
    public static void setSize(int ratioWidth, int ratioHeight, ViewGroup parent, View child) {
        setSize(ratioWidth, ratioHeight, parent.getWidth(), parent.getHeight(), child);
    }

    public static void setSize16x9(int width, int height, View child) {
        setSize(16, 9, width, height, child);
    }

    public static void setSize16x9(ViewGroup parent, View child) {
        setSize(16, 9, parent, child);
    }

    public static void setSize(int ratioWidth, int ratioHeight, int width, int height,View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();

        // Portrait 1080x1920 at 16:9 keeps width 1080 and sets height to 1080*9/16 = 607 after
        // integer division. Landscape 1920x1080 keeps height 1080 and sets width to 1920.
        if (height >= width) {
            lp.width = width;
            lp.height = width * ratioHeight / ratioWidth;
        } else {
            lp.height = height;
            lp.width = height * ratioWidth / ratioHeight;
        }
        child.setLayoutParams(lp);
    }

    /**
     * Only the height changes; the width is left as it is.
     */
    public static void set16x9(int width, View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        lp.height = width * 9/16;
        child.setLayoutParams(lp);
    }

}
