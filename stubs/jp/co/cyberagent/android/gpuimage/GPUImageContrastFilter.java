package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's contrast filter: keeps its values, draws nothing. */
public class GPUImageContrastFilter extends GPUImageFilter {
    float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
