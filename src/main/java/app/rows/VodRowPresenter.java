/*
 * Row presenter for video-on-demand rows. It styles the grid and header like the live rows, and a
 * click on a Vod1Content widget is played through playVod. playVod packs the id, logo and name
 * into a VodProgram and starts BaseVideoViewActivity with it under intent_param1, with isAuto set
 * to the string "0". A child-selected listener with an empty body is also set on the grid.
 */
package app.rows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.ev.player.model.VodProgram;
import com.calvemex.android.model.Vod1Content;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.yby.v11.chaoneng.R;

import app.util.DensityUtil;

import presenter.BaseRowPresenter;

public class VodRowPresenter extends BaseRowPresenter {

    public Context context;

    public VodRowPresenter(Context context) {
        this.context = context;
    }

    /**
     * sid comes in as an int and is stored as text, so 42 becomes "42"; from is always "0" here,
     * while language and isdspwd are stored as given.
     */
    public void playVod(String language, int sid, String logo, String name, String isdspwd) {

        VodProgram item = new VodProgram();
        item.setLanguage(language);
        item.setSid("" + sid);
        item.setLogo(logo);
        item.setName(name);
        item.setIsdspwd(isdspwd);
        item.setFrom("0");
        Intent intent = new Intent(context, BaseVideoViewActivity.class);
        intent.putExtra("intent_param1", item);
        // isAuto is a String extra, not a boolean or int, so the receiving screen must read it as
        // a String.
        intent.putExtra("isAuto", "0");
        context.startActivity(intent);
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
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(txt.getContext(), 15));
        txt.setTextColor(txt.getContext().getResources().getColor(R.color.white));
        txt.setPadding(0, 0, 0, 20);

        setOnItemViewClickedListener(new BaseOnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Object row) {
                if (item instanceof Vod1Content.DataBean.WidgetsBean) {
                    Vod1Content.DataBean.WidgetsBean b = ((Vod1Content.DataBean.WidgetsBean) item);

                    // Language and isdspwd are passed as empty strings, and the bean's logo URL
                    // becomes the program logo.
                    playVod("", b.getSid(), b.getLogoUrl(), b.getName(), "");

                }
            }
        });


        // Replaces the grid's child-selected listener with one whose body is empty, so selection
        // changes trigger nothing here.
        vh.getGridView().setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {

            }
        });
    }
}
