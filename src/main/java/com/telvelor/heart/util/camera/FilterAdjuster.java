/*
 * Chooses, once in the constructor, an adjuster for the given GPUImage filter by testing its type
 * in a fixed order. It keeps the filter in a package-private field that BaseAdjuster.getFilter
 * reads back and casts to the adjuster's filter type. adjust passes the intensity bar's percentage
 * to that adjuster, whose apply maps it onto the filter's own values. BaseAdjuster.scale does this
 * linearly: 25 percent between 0 and 4 gives 1.
 */
package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Drives a filter from the intensity bar through the adjuster of its kind; a filter without one
 * stays as it is.
 */
public class FilterAdjuster {
    /**
     * Read by each adjuster through its controller reference. Being final, it stays the filter the
     * adjuster was chosen for.
     */
    final GPUImageFilter filter;
    /**
     * Stays null when the filter is an instance of none of the types tested below.
     */
    private BaseAdjuster<?> adjuster;

    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
        // An if/else chain, so the first matching instanceof wins. A filter that is an instance of
        // several listed types gets the adjuster of the type tested earliest, and reordering the
        // branches can change which adjuster it gets. Each adjuster receives this controller to
        // reach the filter.
        if (filter instanceof GPUImage3x3TextureSamplingFilter) {
            adjuster = new TextureSamplingAdjuster(this);
        } else if (filter instanceof GPUImageColorBalanceFilter) {
            adjuster = new ColorBalanceAdjuster(this);
        } else if (filter instanceof GPUImageContrastFilter) {
            adjuster = new ContrastAdjuster(this);
        } else if (filter instanceof GPUImageCrosshatchFilter) {
            adjuster = new CrosshatchAdjuster(this);
        } else if (filter instanceof GPUImageDissolveBlendFilter) {
            adjuster = new DissolveBlendAdjuster(this);
        } else if (filter instanceof GPUImageEmbossFilter) {
            adjuster = new EmbossAdjuster(this);
        } else if (filter instanceof GPUImageExposureFilter) {
            adjuster = new ExposureAdjuster(this);
        } else if (filter instanceof GPUImageGammaFilter) {
            adjuster = new GammaAdjuster(this);
        } else if (filter instanceof GPUImageGaussianBlurFilter) {
            adjuster = new GaussianBlurAdjuster(this);
        } else if (filter instanceof GPUImageGlassSphereFilter) {
            adjuster = new GlassSphereAdjuster(this);
        } else if (filter instanceof GPUImageHazeFilter) {
            adjuster = new HazeAdjuster(this);
        } else if (filter instanceof GPUImageHighlightShadowFilter) {
            adjuster = new HighlightShadowAdjuster(this);
        } else if (filter instanceof GPUImageHueFilter) {
            adjuster = new HueAdjuster(this);
        } else if (filter instanceof GPUImageLevelsFilter) {
            adjuster = new LevelsAdjuster(this);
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
        // With no adjuster the filter is left unchanged. The percentage isn't clamped here, so an
        // adjuster using BaseAdjuster.scale extends past its bounds: 150 between 0 and 4 gives 6.
        if (adjuster != null) {
            adjuster.apply(percent);
        }
    }
}
