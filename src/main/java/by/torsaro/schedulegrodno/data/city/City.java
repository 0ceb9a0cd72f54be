/*
 * Describes one city by its name key, a display-name string resource, its map center and a header
 * image resource.
 */
package by.torsaro.schedulegrodno.data.city;

import by.torsaro.schedulegrodno.R;

import org.mapsforge.core.model.LatLong;

public class City {
   public LatLong center;
   public int headerImageId;
   public String niceName;
   public int nameResId;

   public City(String name, int nameResId, LatLong center, int headerImageId) {
      this.niceName = name;
      this.nameResId = nameResId;
      this.center = center;
      this.headerImageId = R.drawable.md_backgrounds;
      this.headerImageId = headerImageId;
   }

   /**
    * Returns niceName, the same key that CityManager stores in preferences and CityLoader sends to
    * the schedule API.
    */
   public String toString() {
      return this.niceName;
   }
}
