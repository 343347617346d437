package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's 3x3 texture-sampling filter (scrambled name): keeps its values, draws nothing. */
public class j extends GPUImageFilter {
    float lineSize;

    public void a(float lineSize) {
        this.lineSize = lineSize;
    }
}
