package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's dissolve-blend filter: keeps its values, draws nothing. */
public class GPUImageDissolveBlendFilter extends GPUImageFilter {
    float mix;

    public void setMix(float mix) {
        this.mix = mix;
    }
}
