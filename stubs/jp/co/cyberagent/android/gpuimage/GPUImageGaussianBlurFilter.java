package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's Gaussian-blur filter: keeps its values, draws nothing. */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    float blurSize;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
