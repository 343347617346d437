package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's vignette filter: keeps its values, draws nothing. */
public class GPUImageVignetteFilter extends GPUImageFilter {
    float vignetteStart;

    public void setVignetteStart(float vignetteStart) {
        this.vignetteStart = vignetteStart;
    }
}
