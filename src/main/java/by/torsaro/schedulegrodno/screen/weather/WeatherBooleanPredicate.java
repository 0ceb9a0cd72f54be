/*
 * Lets an Rx stream go on only when the upstream value, cast to Boolean, is true; the loader
 * argument is ignored.
 */
package by.torsaro.schedulegrodno.screen.weather;

import io.reactivex.functions.Predicate;

public class WeatherBooleanPredicate implements Predicate {
    public WeatherBooleanPredicate(WeatherLoader loader) {}

    @Override
    public boolean test(Object o) throws Exception {
        return (Boolean) o;
    }
}
