/*
 * Contract that turns an OkHttp Response into entries of a result Bundle; handlers are
 * Serializable.
 */
package by.torsaro.android.core.http.response;

import android.os.Bundle;

import com.squareup.okhttp.Response;

import java.io.Serializable;

public interface IResponseHandler extends Serializable {
    public void handle(Response response, Bundle resultData) throws Exception;
}
