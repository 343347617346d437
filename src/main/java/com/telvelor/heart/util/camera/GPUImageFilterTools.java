/*
 * Builds a new GPUImage filter with the library's default settings for the chosen FilterType. Each
 * call returns a fresh instance, so two callers never share one filter's state. Passing a null
 * type throws NullPointerException, because a Java switch on a null enum does so.
 */
package com.telvelor.heart.util.camera;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/** The camera's filters by type. */
public class GPUImageFilterTools {

    /**
     * Each constant except INVERT has its own case in createFilter.
     */
    public enum FilterType {
        CONTRAST, PIXELATION, SEPIA, EMBOSS, POSTERIZE, VIGNETTE, GAUSSIAN_BLUR, SKETCH, INVERT
    }

    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case CONTRAST:
                return new GPUImageContrastFilter();
            case PIXELATION:
                return new GPUImagePixelationFilter();
            case SEPIA:
                return new GPUImageSepiaFilter();
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case GAUSSIAN_BLUR:
                return new GPUImageGaussianBlurFilter();
            case SKETCH:
                return new GPUImageSketchFilter();
            // Reached for INVERT, and also for any constant added later without a case of its own.
            default:
                return new GPUImageColorInvertFilter();
        }
    }
}
