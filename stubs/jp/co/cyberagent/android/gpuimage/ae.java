package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's dissolve-blend filter (scrambled name): keeps its values, draws nothing. */
public class ae extends GPUImageFilter {
    float mix;

    public void a(float mix) {
        this.mix = mix;
    }
}
