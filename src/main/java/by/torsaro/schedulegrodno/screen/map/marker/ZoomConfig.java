/*
 * Holds, for each map zoom level, the radii in metres for a stop's coloured circle, its extra tap
 * margin and its image. It also maps a stop type code to the colour types drawn as sectors.
 */
package by.torsaro.schedulegrodno.screen.map.marker;

/**
 * предпосчитанные данные для каждого масштаба
 * чтобы не посчитывать
 */
public enum ZoomConfig {
    _12(12, 10, 0, 0),
    _13(13, 15, 0, 0),
    _14(14, 15, 15, 0),
    _15(15, 15, 20, 0),
    _16(16, 10, 20, 8),
    _17(17, 7, 10, 6),
    _18(18, 5, 10, 4);

    public int zoom; // уровень масштаба
    public int radiusVisible; // метры
    public int radiusClick; // метры
    public int radiusImage; // метры

    ZoomConfig(int zoom, int r1, int r2, int r3) {
        this.zoom = zoom;
        this.radiusVisible = r1;
        this.radiusClick = r2;
        this.radiusImage = r3;
    }

    /**
     * Code 10 splits into types 0 and 1, and any unlisted code falls back to type 0, so the result
     * is never empty.
     */
    public static int[] handleTypes(int stopType) {
        switch (stopType) {
            case 0:
                return new int[]{0};
            case 1:
                return new int[]{1};
            case 2:
                return new int[]{2};
            case 3:
                return new int[]{3};
            case 10:
                return new int[]{0, 1};
        }
        return new int[]{0};
    }
}
