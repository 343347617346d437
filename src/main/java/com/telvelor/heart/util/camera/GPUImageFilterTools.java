package com.telvelor.heart.util.camera;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.ag;
import jp.co.cyberagent.android.gpuimage.au;
import jp.co.cyberagent.android.gpuimage.y;

/** The camera's filters by type. */
public class GPUImageFilterTools {

    public enum FilterType {
        CONTRAST, PIXELATION, SEPIA, EMBOSS, POSTERIZE, VIGNETTE, GAUSSIAN_BLUR, SKETCH, INVERT
    }

    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case CONTRAST:
                return new y();
            case PIXELATION:
                return new GPUImagePixelationFilter();
            case SEPIA:
                return new GPUImageSepiaFilter();
            case EMBOSS:
                return new ag();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case GAUSSIAN_BLUR:
                return new au();
            case SKETCH:
                return new GPUImageSketchFilter();
            default:
                return new GPUImageColorInvertFilter();
        }
    }
}
