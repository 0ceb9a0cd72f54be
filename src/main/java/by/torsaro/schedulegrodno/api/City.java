/*
 * Lists the supported cities, each bound to a display-name string resource, a lowercase slug and a
 * weather id string.
 */
package by.torsaro.schedulegrodno.api;

import by.torsaro.schedulegrodno.R;

public enum City {
    BREST(R.string.city_name_brest, "brest", "629634"),
    VITEBSK(R.string.city_name_vitebsk, "vitebsk", "620127"),
    GOMEL(R.string.city_name_gomel, "gomel", "619762"),
    GRODNO(R.string.city_name_grodno, "grodno", "627904"),
    MINSK(R.string.city_name_minsk, "minsk", "625144"),
    MOGILEV(R.string.city_name_mogilev, "mogilev", "625665")
    ;

    private int nameResId;
    /**
     * Lowercase slug that appears in content URIs and in the per-city database file name.
     */
    private String niceName;
    private String weatherId;

    City(int nameResId, String niceName, String weatherId) {
        this.nameResId = nameResId;
        this.niceName = niceName;
        this.weatherId = weatherId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public String getNiceName() {
        return niceName;
    }

    public String getWeatherId() {
        return weatherId;
    }
}
