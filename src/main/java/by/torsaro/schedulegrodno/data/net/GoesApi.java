/*
 * Declares the server's form-encoded POST endpoints, each under a path whose first segment is the
 * city. Retrofit builds the implementation in NetModule, whose interceptor appends app_version to
 * the form body of each request, so every method here needs a form body.
 */
package by.torsaro.schedulegrodno.data.net;

import by.torsaro.schedulegrodno.data.net.model.Metadata;
import by.torsaro.schedulegrodno.data.net.model.Schedule;
import by.torsaro.schedulegrodno.data.net.model.Weather;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface GoesApi {

    @FormUrlEncoded
    @POST("{city}/api/metadata")
    Call<Metadata> rawMetadata(@Path("city") String city,
                               @Field("key") String key);

    /**
     * Same endpoint as schedule, but returns a Call that the caller must execute or enqueue
     * itself.
     */
    @FormUrlEncoded
    @POST("{city}/api/schedule")
    Call<Schedule> rawSchedule(@Path("city") String city,
                               @Field("key") String key,
                               @Field("version") String version);

    @FormUrlEncoded
    @POST("{city}/api/schedule")
    Observable<Schedule> schedule(@Path("city") String city,
                                  @Field("key") String key,
                                  @Field("version") String version);

    @FormUrlEncoded
    @POST("{city}/api/weather")
    Observable<Weather[]> weather(@Path("city") String city,
                                  @Field("key") String key);

    /**
     * Returns the raw response so the caller can read headers and stream the body; NetModule wraps
     * this body to report download progress.
     */
    @FormUrlEncoded
    @POST("{city}/api/map")
    Observable<Response<ResponseBody>> map(@Path("city") String city,
                                           @Field("key") String key);

}
