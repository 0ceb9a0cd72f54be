/*
 * One route direction at a stop as read from the database, plus whether it is checked in the
 * filter list.
 */
package by.torsaro.schedulegrodno.screen.favorite.filter;

import java.io.Serializable;

public class FavoriteFilterRouteVM implements Serializable {
    //select
    public boolean selected;

    //db
    //directions_id
    public int directionId;
    //routesname
    public String routeName;
    //type
    public int routeType;
    //directions_name
    public String directionName;
}
