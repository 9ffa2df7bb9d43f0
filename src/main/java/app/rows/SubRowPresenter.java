/*
 * Row presenter that applies only the grid layout, with density-scaled 24-unit spacing and
 * item-focus scrolling, and leaves the header untouched, unlike the other row presenters; clicks
 * on Content widget beans are caught but do nothing.
 */
package app.rows;

import android.annotation.SuppressLint;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.calvemex.android.model.Content;

import app.util.DensityUtil;

import presenter.BaseRowPresenter;

public class SubRowPresenter extends BaseRowPresenter {

    @SuppressLint("RestrictedApi")
    @Override
    public void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        final ListRowPresenter.ViewHolder vh = (ListRowPresenter.ViewHolder) holder;
        vh.getGridView()
            .setHorizontalSpacing(DensityUtil.dpToPx(vh.getGridView().getContext(), 24));
        // FOCUS_SCROLL_ITEM scrolls only as far as needed to bring the focused item into view.
        vh.getGridView().setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ITEM);

        // The listener is installed during holder setup, so each initialized row holder sets a
        // fresh one on the presenter.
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
