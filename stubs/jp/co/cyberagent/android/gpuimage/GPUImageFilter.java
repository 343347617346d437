package jp.co.cyberagent.android.gpuimage;

/** Stand-in: GPUImage's filter, the base of the others; here a filter draws nothing. */
public class GPUImageFilter {
}
