package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's exposure filter: keeps its values, draws nothing. */
public class GPUImageExposureFilter extends GPUImageFilter {
    float exposure;

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }
}
