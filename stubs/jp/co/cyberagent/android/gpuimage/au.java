package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's Gaussian-blur filter (scrambled name): keeps its values, draws nothing. */
public class au extends GPUImageFilter {
    float blurSize;

    public void a(float blurSize) {
        this.blurSize = blurSize;
    }
}
