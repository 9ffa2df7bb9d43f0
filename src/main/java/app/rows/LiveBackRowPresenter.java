/*
 * Row presenter for playback rows. It styles the grid and header like the other rows, with a
 * smaller 15-unit header text. A click on a LiveBackContent widget opens PlayBackActivity with the
 * widget's class name and channel name. Every click, widget or not, then clears the global
 * AppConfig.isLive flag.
 */
package app.rows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.calvemex.android.model.LiveBackContent;
import com.jalderen.PlayBackActivity;
import com.yby.v11.chaoneng.R;

import app.util.DensityUtil;

import app.net.AppConfig;

import presenter.BaseRowPresenter;

public class LiveBackRowPresenter extends BaseRowPresenter {
    /**
     * Used to start the playback activity, so it must stay valid for as long as rows can be
     * clicked.
     */
    public Context context;

    public LiveBackRowPresenter(Context context) {
        this.context = context;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        final ListRowPresenter.ViewHolder vh = (ListRowPresenter.ViewHolder) holder;

        vh.getGridView()
                .setHorizontalSpacing(DensityUtil.dpToPx(vh.getGridView().getContext(), 24));
        vh.getGridView().setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ITEM);

        TextView txt = (TextView) vh.getHeaderViewHolder().view.findViewById(R.id.row_header);
        // The converted value is already in pixels, so the unit is given as px.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(txt.getContext(),15));
        txt.setTextColor(txt.getContext().getResources().getColor(R.color.white));
        // Bottom padding only, in raw pixels.
        txt.setPadding(0, 0, 0, 20);

        setOnItemViewClickedListener(new BaseOnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Object row) {
                if (item instanceof LiveBackContent.DataBean.WidgetsBean) {
                    LiveBackContent.DataBean.WidgetsBean b = ((LiveBackContent.DataBean.WidgetsBean) item);
                    // The extras use the keys className and channelName, so the receiving screen
                    // must read exactly those keys.
                    Intent player1 = new Intent(context, PlayBackActivity.class);
                    player1.putExtra("className", b.getClassName());
                    player1.putExtra("channelName", b.getName());
                    context.startActivity(player1);
                }

                // Runs after startActivity and outside the instanceof check, so even a click on
                // another item type marks the state as not live.
                AppConfig.isLive = false;

            }
        });
    }

}
