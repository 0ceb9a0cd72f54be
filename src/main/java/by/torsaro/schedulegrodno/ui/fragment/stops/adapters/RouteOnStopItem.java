/*
 * Model for one row of a stop's route list: either a route in one direction, with its schedule and
 * favourite flag, or a header that opens a group of one transport type. from turns cursor rows
 * into route items and adds a header each time the transport type changes. RoutesOnStopAdapter
 * uses header to pick the view type and mFavorite to preselect rows.
 */
package by.torsaro.schedulegrodno.ui.fragment.stops.adapters;

import android.database.Cursor;

import by.torsaro.schedulegrodno.ui.fragment.Schedule;
import by.torsaro.schedulegrodno.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteOnStopItem {

    private int apiId;
    private int transportType;
    private int routeId;
    private String routeNumber;
    private int directionId;
    private String directionName;
    protected boolean mFavorite;
    protected Schedule mSchedule;
    /**
     * Header items set only this flag and transportType. Their ids and names keep defaults and
     * mSchedule stays null.
     */
    private boolean header = false;

    public int getApiId() {
        return apiId;
    }

    public boolean isHeader() {
        return header;
    }

    public int getTransportType() {
        return transportType;
    }

    public void setApiId(int stopApiId) {
        this.apiId = stopApiId;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public void setRouteNumber(String routeName) {
        this.routeNumber = routeName;
    }

    public String getDirectionName() {
        return directionName;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }

    public Schedule getSchedule() {
        return mSchedule;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public int getDirectionId() {
        return directionId;
    }

    public void setDirectionId(int directionId) {
        this.directionId = directionId;
    }

    public boolean isFavorite() {
        return mFavorite;
    }

    /**
     * The cursor is first rewound to before its first row, so the loop reads all rows wherever the
     * cursor was left. A header goes in whenever a row's type differs from the previous row's. For
     * example, types 0, 0, 1, 0 give header 0, route, route, header 1, route, header 0, route. So
     * rows need to be ordered by type for one header per type. The capacity counts only cursor
     * rows, so headers make the list grow past it.
     */
    public static List<RouteOnStopItem> from(Cursor cursor) {
        List<RouteOnStopItem> stopItems = new ArrayList<>(cursor.getCount());
        RouteOnStopItem item;
        cursor.moveToPosition(-1);
        // Starting at -1 gives the first row a header, unless its type is -1 itself.
        int currentType = -1;
        while (cursor.moveToNext()) {
            item = new RouteOnStopItem();
            item.apiId = CursorUtils.getInt("api_id", cursor);
            item.transportType = CursorUtils.getInt("type", cursor);
            item.routeId = CursorUtils.getInt("r_id", cursor);
            item.routeNumber = CursorUtils.getString("number", cursor);
            item.directionId = CursorUtils.getInt("d_id", cursor);
            item.directionName = CursorUtils.getString("name", cursor);
            // The schedule is read from the same cursor row by Schedule.from.
            item.mSchedule = Schedule.from(cursor);
            item.mFavorite = CursorUtils.getBoolean("favorite", cursor);

            // A header item precedes each group of routes with the same transport type
            if (currentType != item.transportType) {
                currentType = item.transportType;
                RouteOnStopItem head = new RouteOnStopItem();
                head.header = true;
                head.transportType = item.transportType;
                stopItems.add(head);
            }

            stopItems.add(item);
        }

        return stopItems;
    }

}
