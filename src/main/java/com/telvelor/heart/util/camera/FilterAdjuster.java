package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.ae;
import jp.co.cyberagent.android.gpuimage.ag;
import jp.co.cyberagent.android.gpuimage.ai;
import jp.co.cyberagent.android.gpuimage.at;
import jp.co.cyberagent.android.gpuimage.au;
import jp.co.cyberagent.android.gpuimage.aw;
import jp.co.cyberagent.android.gpuimage.ba;
import jp.co.cyberagent.android.gpuimage.bb;
import jp.co.cyberagent.android.gpuimage.bd;
import jp.co.cyberagent.android.gpuimage.bg;
import jp.co.cyberagent.android.gpuimage.j;
import jp.co.cyberagent.android.gpuimage.s;
import jp.co.cyberagent.android.gpuimage.y;
import jp.co.cyberagent.android.gpuimage.z;

/**
 * Drives a filter from the intensity bar through the adjuster of its kind; a filter without one
 * stays as it is.
 */
public class FilterAdjuster {
    final GPUImageFilter filter;
    private BaseAdjuster<?> adjuster;

    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
        if (filter instanceof j) {
            adjuster = new ZoomAdjuster(this);
        } else if (filter instanceof s) {
            adjuster = new ColorBalanceAdjuster(this);
        } else if (filter instanceof y) {
            adjuster = new SaturationAdjuster(this);
        } else if (filter instanceof z) {
            adjuster = new SharpnessAdjuster(this);
        } else if (filter instanceof ae) {
            adjuster = new OpacityAdjuster(this);
        } else if (filter instanceof ag) {
            adjuster = new ContrastAdjuster(this);
        } else if (filter instanceof ai) {
            adjuster = new ExposureAdjuster(this);
        } else if (filter instanceof at) {
            adjuster = new WhiteBalanceAdjuster(this);
        } else if (filter instanceof au) {
            adjuster = new VignetteAdjuster(this);
        } else if (filter instanceof aw) {
            adjuster = new HighlightAdjuster(this);
        } else if (filter instanceof ba) {
            adjuster = new TintAdjuster(this);
        } else if (filter instanceof bb) {
            adjuster = new LevelsAdjuster(this);
        } else if (filter instanceof bd) {
            adjuster = new HueAdjuster(this);
        } else if (filter instanceof bg) {
            adjuster = new VibranceAdjuster(this);
        } else if (filter instanceof GPUImagePixelationFilter) {
            adjuster = new PixelationAdjuster(this);
        } else if (filter instanceof GPUImageSepiaFilter) {
            adjuster = new SepiaAdjuster(this);
        } else if (filter instanceof GPUImagePosterizeFilter) {
            adjuster = new PosterizeAdjuster(this);
        } else if (filter instanceof GPUImageVignetteFilter) {
            adjuster = new VignetteStartAdjuster(this);
        }
    }

    public void adjust(int percent) {
        if (adjuster != null) {
            adjuster.apply(percent);
        }
    }
}
