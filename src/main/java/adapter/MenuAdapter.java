/*
 * Lists the Tvlist channels of one TvListBean group through TextListAdapter, labelling each row by
 * getName. The base class supplies the views and the selected-row highlight.
 */
package adapter;

import android.content.Context;

import com.calvemex.android.model.TvListBean;

import java.util.List;

/** The catch-up screen's channels of one group. */
public class MenuAdapter extends TextListAdapter<TvListBean.Tvlist> {

    public MenuAdapter(Context context, List<TvListBean.Tvlist> list) {
        super(context, list);
    }

    @Override
    protected String textOf(TvListBean.Tvlist item) {
        return item.getName();
    }
}
