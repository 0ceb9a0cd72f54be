/*
 * Result of one CityLoader.load run, sent on success and on failure.
 */
package by.torsaro.schedulegrodno.data.city;

public class CityLoadResponse {
   public City city;
   public boolean emptyDb;
   public Throwable error;
   public boolean success;
}
