package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's gamma filter (scrambled name): keeps its values, draws nothing. */
public class at extends GPUImageFilter {
    float gamma;

    public void a(float gamma) {
        this.gamma = gamma;
    }
}
