package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's pixelation filter: keeps its values, draws nothing. */
public class GPUImagePixelationFilter extends GPUImageFilter {
    float pixel;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }
}
