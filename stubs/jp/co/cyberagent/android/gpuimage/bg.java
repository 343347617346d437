package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's levels filter (scrambled name): keeps its values, draws nothing. */
public class bg extends GPUImageFilter {
    float min;
    float mid;
    float max;

    public void a(float min, float mid, float max) {
        this.min = min;
        this.mid = mid;
        this.max = max;
    }
}
