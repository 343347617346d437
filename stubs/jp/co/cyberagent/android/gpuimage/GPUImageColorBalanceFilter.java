package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's colour-balance filter: keeps its values, draws nothing. */
public class GPUImageColorBalanceFilter extends GPUImageFilter {
    float[] midtones;

    public void setMidtones(float[] midtones) {
        this.midtones = midtones;
    }
}
