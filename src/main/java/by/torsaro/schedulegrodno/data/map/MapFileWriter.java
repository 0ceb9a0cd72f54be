/*
 * When subscribed, copies a downloaded map stream in 1024-byte chunks into the file that
 * MapStorage resolves for the given name. It emits no Integer items: the emitter only completes
 * after a full copy or signals an error if any step fails.
 */
package by.torsaro.schedulegrodno.data.map;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MapFileWriter implements ObservableOnSubscribe<Integer> {

    public final MapStorage storage;
    public final String name;
    public final InputStream stream;

    public MapFileWriter(MapStorage storage, String name, InputStream stream) {
        this.storage = storage;
        this.name = name;
        this.stream = stream;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        try {
            File mapFile = storage.getPath(name);
            // Try-with-resources closes both streams even when the copy fails; a null path from
            // getPath makes FileOutputStream throw, which lands in the catch below.
            try (BufferedInputStream inputStream = new BufferedInputStream(stream);
                 OutputStream outputStream = new FileOutputStream(mapFile)) {
                byte[] data = new byte[1024];
                int readBytes = 0;

                while ((readBytes = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, readBytes);
                }
            }
        } catch (Exception exception) {
            emitter.onError(exception);
            // Returning here skips onComplete, so an observer sees exactly one terminal event.
            return;
        }

        try {
            emitter.onComplete();
        } catch (Exception exception) {
            emitter.onError(exception);
        }
    }
}
