// Stand-in: GPUImage, the renderer that filters the camera preview and pictures on the GPU. It
// renders nothing: it keeps the chosen filter, starts the camera's preview, and saves a picture
// to the pictures folder as it is, unfiltered.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GPUImage {
    private final Context context;
    private GLSurfaceView surfaceView;
    private GPUImageFilter filter = new GPUImageFilter();

    /** Handed the saved picture's uri. */
    public interface OnPictureSavedListener {
        void onPictureSaved(String uri);
    }

    public GPUImage(Context context) {
        this.context = context;
    }

    /** The view gets a renderer that draws nothing, so that its render mode can be set. */
    public void setGLSurfaceView(GLSurfaceView view) {
        surfaceView = view;
        view.setEGLContextClientVersion(2);
        view.setRenderer(new GLSurfaceView.Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            public void onDrawFrame(GL10 gl) {
            }
        });
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }

    /** Sets up the camera's preview, turned by the degrees and mirrored as asked; here it starts it. */
    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        camera.startPreview();
    }

    /**
     * Saves the picture as Pictures/folderName/fileName, adds it to the media store, and hands its
     * uri (null when it could not be written) to the listener on the main thread.
     */
    public void saveToPictures(Bitmap bitmap, String folderName, String fileName, final OnPictureSavedListener listener) {
        // The picture is written on the calling thread before this returns, unlike GPUImage, which
        // saves from a background task.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        File file = new File(folder, fileName);
        String uri = null;
        try {
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            uri = Uri.fromFile(file).toString();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        final String saved = uri;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onPictureSaved(saved);
            }
        });
    }
}
