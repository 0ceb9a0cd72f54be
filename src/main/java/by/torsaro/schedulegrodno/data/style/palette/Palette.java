/*
 * Named list of colors with one selected entry; setSelected picks the first color whose name
 * matches and leaves the selection unchanged when none does.
 */
package by.torsaro.schedulegrodno.data.style.palette;

import java.util.ArrayList;

public class Palette {
	public String name;
	public MyColor selected;
	public ArrayList<MyColor> colors;

	public Palette(String name) {
		this.name = name;
		colors = new ArrayList<>();
	}

	public void setSelected(String name) {
		for (MyColor myColor: colors) {
			if (myColor.name.equals(name)) {
				selected = myColor;
				break;
			}
		}
	}
}
