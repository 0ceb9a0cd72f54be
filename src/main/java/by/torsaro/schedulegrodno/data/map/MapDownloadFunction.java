/*
 * Turns a map download response into an Observable that, once subscribed, uses MapFileWriter to
 * stream the body into a file named by the response's Map-Name header.
 */
package by.torsaro.schedulegrodno.data.map;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MapDownloadFunction implements Function<Response<ResponseBody>, Observable<Integer>> {

    public final MapManager mapManager;

    public MapDownloadFunction(MapManager mapManager) {
        this.mapManager = mapManager;
    }

    @Override
    public Observable<Integer> apply(Response<ResponseBody> response) throws Exception {
        String mapName = response.raw().headers().get("Map-Name");
        MapStorage storage = mapManager.mapStorage;
        // Only the stream is obtained here; nothing is read until the returned Observable is
        // subscribed.
        InputStream inputStream = response.body().source().inputStream();
        return Observable.create(new MapFileWriter(storage, mapName, inputStream));
    }
}
