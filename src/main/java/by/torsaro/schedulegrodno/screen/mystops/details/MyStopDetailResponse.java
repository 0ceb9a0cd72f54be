/*
 * Holds the loaded headers keyed by binding position; the displayer reads them in ascending key
 * order.
 */
package by.torsaro.schedulegrodno.screen.mystops.details;

import android.util.SparseArray;

public class MyStopDetailResponse {

	public SparseArray<MyStopHeaderVM> stopsHeaders;

	public MyStopDetailResponse(SparseArray<MyStopHeaderVM> headers) {
		this.stopsHeaders = headers;
	}

}
