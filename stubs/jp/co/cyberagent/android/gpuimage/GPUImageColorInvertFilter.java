package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's colour-invert filter; it draws nothing. */
public class GPUImageColorInvertFilter extends GPUImageFilter {
}
