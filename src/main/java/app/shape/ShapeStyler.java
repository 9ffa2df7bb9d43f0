/*
 * Contract for views that can drop their shape or take a rounded-rectangle or oval outline,
 * optionally within given bounds, and can set an elevation shadow, optionally colored.
 */
package app.shape;

import android.graphics.Rect;

public interface ShapeStyler {

    void clearShapeStyle();

    void setRoundRectShape(float dp);

    void setRoundRectShape(Rect bounds, float dp);

    void setOvalRectShape();

    void setOvalRectShape(Rect bounds);

    void setElevationShadow(float dp);

    void setElevationShadow(int color, float dp);
}
