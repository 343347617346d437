package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's colour-balance filter (scrambled name): keeps its values, draws nothing. */
public class s extends GPUImageFilter {
    float[] midtones;

    public void b(float[] midtones) {
        this.midtones = midtones;
    }
}
