package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's haze filter (scrambled name): keeps its values, draws nothing. */
public class ba extends GPUImageFilter {
    float distance;
    float slope;

    public void a(float distance) {
        this.distance = distance;
    }

    public void b(float slope) {
        this.slope = slope;
    }
}
