/*
 * Lists TvListBean groups through TextListAdapter, which builds and highlights each row; only the
 * label, getName, is supplied here.
 */
package adapter;

import android.content.Context;

import com.calvemex.android.model.TvListBean;

import java.util.List;

/** The catch-up screen's channel groups. */
public class ChannelMenuAdapter extends TextListAdapter<TvListBean> {

    public ChannelMenuAdapter(Context context, List<TvListBean> list) {
        super(context, list);
    }

    @Override
    protected String textOf(TvListBean item) {
        return item.getName();
    }
}
