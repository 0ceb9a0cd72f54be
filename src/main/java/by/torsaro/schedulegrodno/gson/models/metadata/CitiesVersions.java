/*
 * Holds one integer per city, parsed from the JSON keys brest, vitebsk, gomel, grodno, minsk and
 * mogilev; MetadataModel.getVersionFor picks among them, and a missing key leaves its field at 0.
 */
package by.torsaro.schedulegrodno.gson.models.metadata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CitiesVersions  implements Serializable {

    @SerializedName("brest")
    protected int mBrest;

    @SerializedName("vitebsk")
    protected int mVitebsk;

    @SerializedName("gomel")
    protected int mGomel;

    @SerializedName("grodno")
    protected int mGrodno;

    @SerializedName("minsk")
    protected int mMinsk;

    @SerializedName("mogilev")
    protected int mMogilev;
}
