package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's hue filter: keeps its values, draws nothing. */
public class GPUImageHueFilter extends GPUImageFilter {
    float hue;

    public void setHue(float hue) {
        this.hue = hue;
    }
}
