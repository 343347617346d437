package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's 3x3 texture-sampling filter: keeps its values, draws nothing. */
public class GPUImage3x3TextureSamplingFilter extends GPUImageFilter {
    float lineSize;

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
    }
}
