package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's crosshatch filter (scrambled name): keeps its values, draws nothing. */
public class z extends GPUImageFilter {
    float crossHatchSpacing;
    float lineWidth;

    public void a(float crossHatchSpacing) {
        this.crossHatchSpacing = crossHatchSpacing;
    }

    public void b(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
