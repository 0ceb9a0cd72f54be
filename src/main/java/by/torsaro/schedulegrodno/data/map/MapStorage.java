/*
 * Resolves map files inside a GoesMaps directory under the app's external files directory,
 * creating that directory on first use.
 */
package by.torsaro.schedulegrodno.data.map;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class MapStorage {
    public Context context;

    public MapStorage(Context context) {
        this.context = context;
    }

    public boolean exists(String mapName) {
        // Appends .map to the name, so exists("x") checks for x.map.
        File mapPath = getPath(String.format("%s.map", mapName));

        return mapPath != null && mapPath.exists();
    }

    public final File getPath(String mapName) {
        File mapsPath = new File(context.getExternalFilesDir(null), "GoesMaps");

        if (!mapsPath.exists()) {
            boolean mkDirResult = mapsPath.mkdir();
            if (!mkDirResult) {
                return null;
            }
        }

        File mapFile = new File(mapsPath, mapName);
        try {
            // Returns null for names whose canonical path falls outside the directory, such as
            // ../x, and when canonicalisation fails.
            String basePath = mapsPath.getCanonicalPath() + File.separator;
            if (!mapFile.getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException exception) {
            return null;
        }

        return mapFile;
    }
}
