/*
 * Parsed from JSON with android_versions and cities_versions objects, it exposes the two
 * app-version numbers and a per-city version looked up by City constant.
 */
package by.torsaro.schedulegrodno.gson.models.metadata;

import by.torsaro.schedulegrodno.api.City;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MetadataModel implements Serializable{

    @SerializedName("android_versions")
    private AndroidVersions androidVersions;

    @SerializedName("cities_versions")
    private CitiesVersions citiesVersions;

    public AndroidVersions getAndroidVersions() {
        return androidVersions;
    }

    public CitiesVersions getCitiesVersions() {
        return citiesVersions;
    }

    /**
     * Reads through androidVersions, so it throws NullPointerException if the JSON had no
     * android_versions object; getCritical behaves the same way.
     */
    public int getLatest(){
        return androidVersions.mLatest;
    }

    public int getCritical(){
        return androidVersions.mCritical;
    }

    /**
     * Maps each City case to its field, e.g. GRODNO returns citiesVersions.mGrodno; a City
     * constant with no case here returns 0, and a null city throws from the switch.
     */
    public int getVersionFor(City city) {
        int version = 0;
        switch (city){
            case MINSK:
                version = citiesVersions.mMinsk;
                break;
            case BREST:
                version = citiesVersions.mBrest;
                break;
            case GRODNO:
                version = citiesVersions.mGrodno;
                break;
            case GOMEL:
                version = citiesVersions.mGomel;
                break;
            case MOGILEV:
                version = citiesVersions.mMogilev;
                break;
            case VITEBSK:
                version = citiesVersions.mVitebsk;
                break;
        }
        return version;
    }
}
