/*
 * Holds one selected stop with the ids of the directions it is bound in. It is Serializable so
 * lists of these can go into saved state.
 */
package by.torsaro.schedulegrodno.screen.constructor;

import java.io.Serializable;
import java.util.ArrayList;

public class StickyStopVM implements Serializable {
    public int id;

    public String name;

    public String pointer;

    public int type;

    public ArrayList<Integer> directionsIds = new ArrayList<>();
}
