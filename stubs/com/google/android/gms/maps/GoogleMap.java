// Stand-in for Google Maps' map (play-services-maps can't be had here). It draws no tiles and has
// no location source of its own: it keeps the lines it is given, and its snapshot is a bitmap the
// size of its MapView with the lines drawn on it.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final View view;
    private final List<Polyline> lines = new ArrayList<Polyline>();

    GoogleMap(View view) {
        this.view = view;
    }

    /** Told when the map has finished rendering. */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** Told of the user's location as the map's location layer follows it. */
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    /** Handed the map's snapshot. */
    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    /** The stand-in shows no location dot. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** There is nothing to load, so the map is loaded now. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        // Calls back at once on the caller's thread. The real map calls back later, on the main
        // thread, once it has rendered.
        callback.onMapLoaded();
    }

    /** The stand-in has no location source to report from. */
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }

    /** Handed to the callback on the main thread, as the map does. */
    public void snapshot(final SnapshotReadyCallback callback) {
        final Bitmap bitmap = drawLines();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    /** The stand-in draws no tiles, so there is no camera to move. */
    public void moveCamera(CameraUpdate update) {
    }

    /** Adds a line through these points. */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        lines.add(line);
        return line;
    }

    /** The lines fitted into the view's size, on a plain background. */
    private Bitmap drawLines() {
        int width = view.getWidth(), height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(232, 236, 228));
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (Polyline line : lines) {
            for (LatLng p : line.getPoints()) {
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
            }
        }
        double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 1e-6);
        float scale = (float) (Math.min(width, height) * 0.8 / span);
        Path path = new Path();
        for (Polyline line : lines) {
            boolean first = true;
            for (LatLng p : line.getPoints()) {
                float x = width / 2f + (float) (p.longitude - (minLng + maxLng) / 2) * scale;
                float y = height / 2f - (float) (p.latitude - (minLat + maxLat) / 2) * scale;
                if (first) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                first = false;
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.rgb(220, 40, 40));
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
