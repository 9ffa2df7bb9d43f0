/*
 * Outline provider that gives a view a rounded-rectangle outline with a fixed corner radius, using
 * fixed bounds or, when they are null, the view's drawing rect at the time getOutline runs.
 */
package app.shape;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RoundRectOutlineProvider extends ViewOutlineProvider {

    public Rect bounds;
    /**
     * Passed straight to Outline.setRoundRect, which takes pixels, so callers must convert any dp
     * value first.
     */
    public float radius;

    public RoundRectOutlineProvider(float radius, Rect bounds) {
        this.radius = radius;
        this.bounds = bounds;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = bounds;
        if (rect == null) {
            rect = new Rect();
            view.getDrawingRect(rect);
        }
        outline.setRoundRect(rect, radius);
    }
}
