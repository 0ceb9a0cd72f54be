/*
 * Holds two integers parsed from the JSON keys latest and critical; MetadataModel reads the
 * protected fields directly.
 */
package by.torsaro.schedulegrodno.gson.models.metadata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidVersions implements Serializable{

    @SerializedName("latest")
    protected int mLatest;

    @SerializedName("critical")
    protected int mCritical;
}
