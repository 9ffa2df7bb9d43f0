package com.kk.taurus.playerbase.render;

/**
 * Replacement for playerbase's picture scaling modes (com.kk.taurus.playerbase, not served), as
 * RenderSurfaceView applies them.
 */
public enum AspectRatio {
    /** The video's own size, scaled down only if it does not fit. */
    AspectRatio_ORIGIN,
    /** The largest 16:9 box that fits. */
    AspectRatio_16_9,
    /** The largest 4:3 box that fits. */
    AspectRatio_4_3,
    /** The whole view, stretched. */
    AspectRatio_MATCH_PARENT,
    /** The video's shape, covering the whole view (cropped). */
    AspectRatio_FILL_PARENT,
    /** The video's shape, as large as fits (the default). */
    AspectRatio_FIT_PARENT,
    /** The video's shape, as wide as the view. */
    AspectRatio_FILL_WIDTH,
    /** The video's shape, as high as the view. */
    AspectRatio_FILL_HEIGHT
}
