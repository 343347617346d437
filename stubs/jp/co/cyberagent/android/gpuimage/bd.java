package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's hue filter (scrambled name): keeps its values, draws nothing. */
public class bd extends GPUImageFilter {
    float hue;

    public void a(float hue) {
        this.hue = hue;
    }
}
