package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's exposure filter (scrambled name): keeps its values, draws nothing. */
public class ai extends GPUImageFilter {
    float exposure;

    public void a(float exposure) {
        this.exposure = exposure;
    }
}
