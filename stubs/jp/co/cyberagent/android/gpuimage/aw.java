package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's glass-sphere filter (scrambled name): keeps its values, draws nothing. */
public class aw extends GPUImageFilter {
    float radius;

    public void b(float radius) {
        this.radius = radius;
    }
}
