/*
 * Recreates leanback's item focus effect for this app's own views. On each focus change the view
 * is marked selected and animated over 150 ms to one of leanback's zoom fractions, or back to
 * scale 1. When the dimmer is on, the view's overlay colour is also set to lighten it on focus and
 * dim it when focus leaves.
 */
package focus;

import android.content.res.Resources;
import android.view.View;

import androidx.leanback.R;
import androidx.leanback.graphics.ColorOverlayDimmer;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ShadowOverlayHelper;

/**
 * Focus highlights usable outside leanback's package.
 */
public class FocusHighlighter {

    /**
     * Leanback's FocusHighlightHelper.BrowseItemFocusHighlight (package-private there): zooms the
     * focused item by the zoom index's leanback fraction and, with the dimmer, dims it when unfocused.
     */
    public static class ItemHighlight {
        private static final int DURATION_MS = 150;
        private final int zoomIndex;
        private final boolean useDimmer;

        public ItemHighlight(int zoomIndex, boolean useDimmer) {
            this.zoomIndex = zoomIndex;
            this.useDimmer = useDimmer;
        }

        public void onItemFocused(View view, boolean hasFocus) {
            view.setSelected(hasFocus);
            float scale = hasFocus ? getScale(view.getResources()) : 1f;
            view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION_MS);
            if (useDimmer) {
                // A new dimmer is built from the theme's default values on every call; active
                // level 1 gives its focused colour and 0 its dimmed colour, and that colour is
                // applied as the view's overlay.
                ColorOverlayDimmer dimmer = ColorOverlayDimmer.createDefault(view.getContext());
                dimmer.setActiveLevel(hasFocus ? 1f : 0f);
                ShadowOverlayHelper.setNoneWrapperOverlayColor(view, dimmer.getPaint().getColor());
            }
        }

        private float getScale(Resources res) {
            switch (zoomIndex) {
                // getFraction(id, 1, 1) reads the fraction resource as a plain multiplier, which
                // is then used as the scale on both axes.
                case FocusHighlight.ZOOM_FACTOR_XSMALL: return res.getFraction(R.fraction.lb_focus_zoom_factor_xsmall, 1, 1);
                case FocusHighlight.ZOOM_FACTOR_SMALL: return res.getFraction(R.fraction.lb_focus_zoom_factor_small, 1, 1);
                case FocusHighlight.ZOOM_FACTOR_MEDIUM: return res.getFraction(R.fraction.lb_focus_zoom_factor_medium, 1, 1);
                case FocusHighlight.ZOOM_FACTOR_LARGE: return res.getFraction(R.fraction.lb_focus_zoom_factor_large, 1, 1);
                // Any other index, including FocusHighlight.ZOOM_FACTOR_NONE, keeps the view at
                // scale 1.
                default: return 1f;
            }
        }
    }
}
