package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's gamma filter: keeps its values, draws nothing. */
public class GPUImageGammaFilter extends GPUImageFilter {
    float gamma;

    public void setGamma(float gamma) {
        this.gamma = gamma;
    }
}
