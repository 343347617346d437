package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's crosshatch filter: keeps its values, draws nothing. */
public class GPUImageCrosshatchFilter extends GPUImageFilter {
    float crossHatchSpacing;
    float lineWidth;

    public void setCrossHatchSpacing(float crossHatchSpacing) {
        this.crossHatchSpacing = crossHatchSpacing;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
