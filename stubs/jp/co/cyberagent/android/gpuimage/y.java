package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's contrast filter (scrambled name): keeps its values, draws nothing. */
public class y extends GPUImageFilter {
    float contrast;

    public void a(float contrast) {
        this.contrast = contrast;
    }
}
