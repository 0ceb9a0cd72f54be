/*
 * Gson target for the metadata response, holding the city plus the schedule and map integers.
 */
package by.torsaro.schedulegrodno.data.net.model;

import com.google.gson.annotations.SerializedName;

public class Metadata {

    @SerializedName("city")
    public String city;

    @SerializedName("schedule")
    public int schedule;

    @SerializedName("map")
    public int map;

}
