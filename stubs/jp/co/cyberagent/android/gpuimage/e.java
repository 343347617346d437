package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's listener for a saved picture (scrambled name); it gets the picture's uri. */
public interface e {
    void a(String uri);
}
