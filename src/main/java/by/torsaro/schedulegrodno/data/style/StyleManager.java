/*
 * Holds the shared style state: the theme, the themed colors, helpers for the bars and route
 * names, and the palettes. The palette fields start null and must be assigned before use.
 */
package by.torsaro.schedulegrodno.data.style;

import by.torsaro.schedulegrodno.data.style.palette.Palette;

public class StyleManager {

    public ThemeManager theme = new ThemeManager();
    public ThemedColors colors = new ThemedColors();
    public NavigationBarHelper navBar = new NavigationBarHelper();
    public BottomBarHelper bottomBar = new BottomBarHelper();
    public RouteNameBgHelper routeName = new RouteNameBgHelper();

    public Palette accentPalette;
    public Palette primaryPalette;

    public Palette busPalette;
    public Palette trollPalette;
    public Palette tramPalette;
    public Palette metroPalette;

    /**
     * Maps a transport type to its palette: 1 gives troll, 2 gives tram and 3 gives metro, while 0
     * or any other value falls back to the bus palette.
     */
    public Palette getPaletteByType(int type) {
        switch (type) {
            case 1:
                return trollPalette;
            case 2:
                return tramPalette;
            case 3:
                return metroPalette;
            default:
                return busPalette;
        }
    }

}
