package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's highlight-and-shadow filter: keeps its values, draws nothing. */
public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    float highlights;
    float shadows;

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }
}
