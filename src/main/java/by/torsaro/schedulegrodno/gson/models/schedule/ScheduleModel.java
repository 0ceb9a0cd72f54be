/*
 * Top-level schedule JSON: arrays of directions, routes, stop names and stops, plus a version
 * number and cityNiceName. Each array's element type extends BaseModel, so
 * BaseModel.toContentValueses can turn it into rows for its table.
 */
package by.torsaro.schedulegrodno.gson.models.schedule;

import com.google.gson.annotations.SerializedName;

public class ScheduleModel {

    @SerializedName("directions")
    private DirectionModel[] directions;

    @SerializedName("routes")
    private RouteModel[] routes;

    @SerializedName("stop_names")
    private StopNameModel[] stopNames;

    @SerializedName("stops")
    private StopModel[] stops;

    @SerializedName("version")
    private int version;

    @SerializedName("cityNiceName")
    private String cityNiceName;


    public String getCityNiceName() {
        return cityNiceName;
    }

    /**
     * Getters return the parsed arrays themselves; a key absent from the JSON gives null here.
     */
    public DirectionModel[] getDirections() {
        return directions;
    }

    public RouteModel[] getRoutes() {
        return routes;
    }

    public StopNameModel[] getStopNames() {
        return stopNames;
    }

    public StopModel[] getStops() {
        return stops;
    }

    public int getVersion() {
        return version;
    }
}
