package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's emboss filter (scrambled name): keeps its values, draws nothing. */
public class ag extends GPUImageFilter {
    float intensity;

    public void b(float intensity) {
        this.intensity = intensity;
    }
}
