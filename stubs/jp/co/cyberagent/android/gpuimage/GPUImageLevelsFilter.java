package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's levels filter: keeps its values, draws nothing. */
public class GPUImageLevelsFilter extends GPUImageFilter {
    float min;
    float mid;
    float max;

    public void setMin(float min, float mid, float max) {
        this.min = min;
        this.mid = mid;
        this.max = max;
    }
}
