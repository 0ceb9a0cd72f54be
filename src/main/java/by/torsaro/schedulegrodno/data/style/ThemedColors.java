/*
 * Holder for theme text and background colors, all 0 until assigned.
 */
package by.torsaro.schedulegrodno.data.style;

public class ThemedColors {

    public int colorTextPrimary;
    public int colorTextSecondary;
    public int colorTextHint;
    public int colorBackground;

}
