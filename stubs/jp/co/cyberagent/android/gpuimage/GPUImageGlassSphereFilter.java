package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's glass-sphere filter: keeps its values, draws nothing. */
public class GPUImageGlassSphereFilter extends GPUImageFilter {
    float radius;

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
