/*
 * Leanback row presenter that styles each list row when its holder is set up: density-scaled
 * 24-unit spacing between cards, a white header with larger text and vertical padding, and
 * item-focus scrolling. Clicks on Content widget beans are caught but do nothing.
 */
package app.rows;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.calvemex.android.model.Content;
import com.yby.v11.chaoneng.R;

import app.util.DensityUtil;

import presenter.BaseRowPresenter;

public class HomeRowPresenter extends BaseRowPresenter {

    @SuppressLint("RestrictedApi")
    @Override
    public void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        final ListRowPresenter.ViewHolder vh = (ListRowPresenter.ViewHolder) holder;
        // The spacing goes through DensityUtil.dpToPx, so the gap scales with screen density.
        vh.getGridView()
            .setHorizontalSpacing(DensityUtil.dpToPx(vh.getGridView().getContext(), 24));

        // The cast assumes the header layout holds a TextView with id row_header; if that view is
        // missing, the next line throws a NullPointerException.
        TextView txt = (TextView) holder.getHeaderViewHolder().view.findViewById(R.id.row_header);
        txt.setTextColor(txt.getContext().getResources().getColor(R.color.white));
        // setPadding takes raw pixels, so these 20s do not scale with density, unlike the spacing
        // and the text size.
        txt.setPadding(0, 20, 0, 20);
        // The converted value is already in pixels, so the unit is given as px.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(vh.getGridView().getContext(),24));

        // FOCUS_SCROLL_ITEM scrolls only as far as needed to bring the focused item into view.
        vh.getGridView().setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ITEM);

        setOnItemViewClickedListener(new BaseOnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Object row) {
                if (item instanceof Content.DataBean.WidgetsBean) {
                    // widget clicks trigger no action in this row
                }
            }
        });
    }
}
