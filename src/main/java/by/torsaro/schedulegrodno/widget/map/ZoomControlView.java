/*
 * A vertical pair of zoom buttons for a map. Clicks send steps of +1 or -1 to the callback, and
 * the map reports its zoom and limits through the three setters. Each setter posts zoomChanged,
 * which enables or disables the buttons on the UI thread using the latest field values.
 */
package by.torsaro.schedulegrodno.widget.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import by.torsaro.schedulegrodno.R;

public class ZoomControlView extends LinearLayout {

    public ZoomControlCallback callback;
    public View zoomMinus;
    public View zoomPlus;

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.map_zoom, this);

        zoomMinus = findViewById(R.id.zoomOut);
        zoomPlus = findViewById(R.id.zoomIn);

        zoomPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setZoomCallback has run.
                if (callback != null)
                    callback.zoom((byte)1);
            }
        });
        zoomMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.zoom((byte)-1);
            }
        });
    }

    public Runnable zoomChanged = new Runnable() {
        @Override
        public void run() {
            // A button is disabled only when zoom equals its limit exactly. All three fields start
            // at 0, so until the limits are set, a zoom of 0 disables both buttons. With zoom 18
            // and maxZoom 18, only the plus button is disabled.
            zoomMinus.setEnabled(zoom != minZoom);
            zoomPlus.setEnabled(zoom != maxZoom);
        }
    };

    public void setZoomCallback(ZoomControlCallback callback) {
        this.callback = callback;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        post(zoomChanged);
    }

    public void setZoomMinLimit(int minZoom) {
        this.minZoom = minZoom;
        post(zoomChanged);
    }

    public void setZoomMaxLimit(int maxZoom) {
        this.maxZoom = maxZoom;
        post(zoomChanged);
    }

    public int zoom;
    public int minZoom;
    public int maxZoom;

}
