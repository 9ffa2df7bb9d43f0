package com.kk.taurus.playerbase.render;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

/**
 * Replacement for playerbase's SurfaceView render (com.kk.taurus.playerbase, not served): the
 * surface the decoder draws on, sized inside the video view from the video size and the
 * AspectRatio chosen.
 */
public class RenderSurfaceView extends SurfaceView {

    private int videoWidth;
    private int videoHeight;
    private AspectRatio aspectRatio = AspectRatio.AspectRatio_FIT_PARENT;

    public RenderSurfaceView(Context context) {
        super(context);
    }

    public View getRenderView() {
        return this;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0
                || aspectRatio == AspectRatio.AspectRatio_MATCH_PARENT) {
            setMeasuredDimension(width, height);
            return;
        }
        float ratio = aspectRatio == AspectRatio.AspectRatio_16_9 ? 16f / 9
                : aspectRatio == AspectRatio.AspectRatio_4_3 ? 4f / 3 : (float) videoWidth / videoHeight;
        boolean wider = ratio > (float) width / height;
        int w = width;
        int h = height;
        if (aspectRatio == AspectRatio.AspectRatio_FILL_WIDTH || (aspectRatio == AspectRatio.AspectRatio_FILL_PARENT && !wider)) {
            h = (int) (width / ratio);
        } else if (aspectRatio == AspectRatio.AspectRatio_FILL_HEIGHT || aspectRatio == AspectRatio.AspectRatio_FILL_PARENT) {
            w = (int) (height * ratio);
        } else if (aspectRatio == AspectRatio.AspectRatio_ORIGIN && videoWidth <= width && videoHeight <= height) {
            w = videoWidth;
            h = videoHeight;
        } else if (wider) {
            h = (int) (width / ratio);
        } else {
            w = (int) (height * ratio);
        }
        setMeasuredDimension(w, h);
    }
}
