/*
 * Parses a metadata response and hands the model back to the caller through the params bundle
 * under METADATA_KEY. It also adds, under "extra::version", the schedule version stored for the
 * city given at construction. That version is read from the first row of the city's versions
 * resource, or set to -1 when there is none.
 */
package by.torsaro.schedulegrodno.http.response;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import by.torsaro.android.core.http.response.JsonResponseHandler;
import by.torsaro.schedulegrodno.api.City;
import by.torsaro.schedulegrodno.content.GoesContract;
import by.torsaro.schedulegrodno.gson.GsonFactory;
import by.torsaro.schedulegrodno.gson.models.metadata.MetadataModel;
import by.torsaro.schedulegrodno.utils.CursorUtils;

public class MetadataResponseHandler extends JsonResponseHandler {
	
	private City city;
	
	public MetadataResponseHandler(City city) {
		this.city = city;
	}

	/**
	 * This is the bundle key the caller reads the parsed MetadataModel from; putSerializable
	 * requires the model to be Serializable.
	 */
	public static final String METADATA_KEY = "key::metadata";	

	@Override
	protected void cache(Context context, String data, Bundle params) {
		MetadataModel model = GsonFactory.getGson().fromJson(data, MetadataModel.class);
		params.putSerializable(METADATA_KEY, model);
		
		ContentResolver resolver = context.getContentResolver();
		Uri resourceUri = GoesContract.createUri(city.getNiceName(), "versions");
		Cursor cursor = resolver.query(resourceUri, null, null, null, null);
		if (CursorUtils.isEmpty(cursor)) {
			// -1 is written when the versions resource has no row for this city.
			params.putInt("extra::version", -1);
		} else {
			cursor.moveToFirst();
			params.putInt("extra::version", CursorUtils.getInt("version", cursor));
		}
		cursor.close();
	}

}
