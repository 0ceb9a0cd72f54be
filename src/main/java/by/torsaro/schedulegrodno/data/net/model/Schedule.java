/*
 * Gson target for the schedule response, holding its version, full_size value and city plus the
 * stop and route arrays.
 */
package by.torsaro.schedulegrodno.data.net.model;

import com.google.gson.annotations.SerializedName;

public class Schedule {

    @SerializedName("version")
    public int version;

    @SerializedName("full_size")
    public int fullSize;

    @SerializedName("city")
    public String city;

    @SerializedName("stops")
    public Stop[] stops;

    @SerializedName("routes")
    public Route[] routes;

}
