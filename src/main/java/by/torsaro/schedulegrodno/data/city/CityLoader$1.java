package by.torsaro.schedulegrodno.data.city;

import io.reactivex.functions.Consumer;

public class CityLoader$1 implements Consumer<CityLoadResponse> {
   public final CityLoader loader;

   /**
    * Runs for both successful and failed responses.
    */
   public void accept(CityLoadResponse response) throws Exception {
      this.loader.loading = false;
   }

   public CityLoader$1(CityLoader loader) {
      this.loader = loader;
   }
}
