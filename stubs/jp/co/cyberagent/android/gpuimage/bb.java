package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's highlight-and-shadow filter (scrambled name): keeps its values, draws nothing. */
public class bb extends GPUImageFilter {
    float highlights;
    float shadows;

    public void a(float highlights) {
        this.highlights = highlights;
    }

    public void b(float shadows) {
        this.shadows = shadows;
    }
}
