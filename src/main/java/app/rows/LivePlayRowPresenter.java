/*
 * Row presenter for live TV rows. It styles the grid and header like the playback rows and turns a
 * click on a LiveContent widget into a startPlayer call with the widget's classify id and parsed
 * channel index. startPlayer opens MyPlayerActivity with the application's history keys only while
 * the TV core flag says it is ready. Otherwise it asks the application to restart the core, unless
 * a restart is already flagged, and the click opens nothing. Every click then sets
 * AppConfig.isLive.
 */
package app.rows;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.live.palyer.MyPlayerActivity;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.LiveContent;
import com.yby.v11.chaoneng.R;

import app.util.DensityUtil;

import app.net.AppConfig;

import presenter.BaseRowPresenter;

public class LivePlayRowPresenter extends BaseRowPresenter {

    public Context context;

    public LivePlayRowPresenter(Context context) {
        this.context = context;
    }

    public int classify = 1;
    public int channelIndex = 0;

    // opens the player once the TV core is ready, otherwise restarts it unless a restart is running
    public final void startPlayer(int classify, int channelIndex) {
        // Both flags are static fields on MyApplication and are read at click time.
        if (MyApplication.tvInited) {
            ComponentName componentName = new ComponentName(context, MyPlayerActivity.class);
            try {
                Intent intent = new Intent();
                // The application's history key list goes under ids, next to the classify and
                // channelIndex values.
                intent.putStringArrayListExtra("ids", MyApplication.getInstance().historyKeys);
                intent.putExtra("classify", classify);
                intent.putExtra("channelIndex", channelIndex);
                intent.setComponent(componentName);
                context.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (!MyApplication.tvRestarting) {
            MyApplication.getInstance().restartTvCore();
        }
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
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(txt.getContext(),15));
        txt.setTextColor(txt.getContext().getResources().getColor(R.color.white));
        txt.setPadding(0, 0, 0, 20);

        setOnItemViewClickedListener(new BaseOnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Object row) {

                if (item instanceof LiveContent.DataBean.WidgetsBean) {
                    LiveContent.DataBean.WidgetsBean b = ((LiveContent.DataBean.WidgetsBean) item);

                    int classifyId = b.getClassifyId();
                    int cId = 0;
                    // A null channel index becomes 0; otherwise Integer.valueOf parses it, so "5"
                    // gives 5, and a non-numeric string throws NumberFormatException out of the
                    // click handler.
                    if (b.getChannelIndex() != null) cId = Integer.valueOf(b.getChannelIndex());
                    // An id of 0 is passed as 0 and any other id as itself, so both branches pass
                    // the bean's classify id; for example, classify 3 with index "5" calls
                    // startPlayer(3, 5).
                    if (b.getClassifyId() == 0) {
                        startPlayer(0, cId);
                    } else {
                        startPlayer(classifyId, cId);
                    }


                }

                // Set on every click after the start attempt, including clicks on other item types
                // and clicks made while the core was not ready.
                AppConfig.isLive = true;
            }
        });
    }
}
