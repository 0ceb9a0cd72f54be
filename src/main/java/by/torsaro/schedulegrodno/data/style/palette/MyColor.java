/*
 * Plain holder pairing a named color with its text color.
 */
package by.torsaro.schedulegrodno.data.style.palette;

public class MyColor {
	public String name;
	public int color;
	public int textColor;
}
