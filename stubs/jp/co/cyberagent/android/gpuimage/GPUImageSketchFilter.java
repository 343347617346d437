package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's sketch filter; it draws nothing. */
public class GPUImageSketchFilter extends GPUImageFilter {
}
