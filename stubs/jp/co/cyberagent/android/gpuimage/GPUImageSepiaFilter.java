package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's sepia filter: keeps its values, draws nothing. */
public class GPUImageSepiaFilter extends GPUImageFilter {
    float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
