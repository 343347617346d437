package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's haze filter: keeps its values, draws nothing. */
public class GPUImageHazeFilter extends GPUImageFilter {
    float distance;
    float slope;

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setSlope(float slope) {
        this.slope = slope;
    }
}
