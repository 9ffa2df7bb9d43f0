/*
 * Outline provider that gives a view an oval outline, either inside fixed bounds or, when none are
 * given, inside bounds derived from the view's drawing rect by RectUtils.toOvalBounds.
 */
package app.shape;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import geometry.RectUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class OvalOutlineProvider extends ViewOutlineProvider {

    /**
     * Null means the oval is worked out from the view on each getOutline call; a non-null rect is
     * used as given.
     */
    public Rect bounds;

    public OvalOutlineProvider(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = bounds;
        if (rect == null) {
            // without fixed bounds, derive the oval from the view's drawing rect
            rect = new Rect();
            view.getDrawingRect(rect);
            rect = RectUtils.toOvalBounds(rect);
        }
        outline.setOval(rect);
    }
}
