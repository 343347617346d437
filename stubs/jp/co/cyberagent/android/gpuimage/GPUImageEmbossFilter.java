package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's emboss filter: keeps its values, draws nothing. */
public class GPUImageEmbossFilter extends GPUImageFilter {
    float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
