package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's posterize filter: keeps its values, draws nothing. */
public class GPUImagePosterizeFilter extends GPUImageFilter {
    int colorLevels;

    public void setColorLevels(int colorLevels) {
        this.colorLevels = colorLevels;
    }
}
