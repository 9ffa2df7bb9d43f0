/*
 * Row header presenter that inflates a configurable layout and shows the row's HeaderItem name and
 * content description. A null item, or a row without a header, hides the whole header view with
 * GONE; a later bind with a header makes it visible again. The title TextView is optional, so
 * layouts without R.id.row_header still bind, only without text.
 */
package app.home.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;

import com.yby.v11.chaoneng.R;

public class ImageRowHeaderPresenter extends RowHeaderPresenter {

    /**
     * Layout inflated for every header; the no-argument constructor passes
     * R.layout.lb_img_row_header.
     */
    public final int layoutId;
    /**
     * When true, each new holder starts at select level 0; the no-argument and one-argument
     * constructors both pass true.
     */
    public final boolean selectable;

    public static class HeaderViewHolder extends RowHeaderPresenter.ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public ImageRowHeaderPresenter() {
        this(R.layout.lb_img_row_header);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public ImageRowHeaderPresenter(int layoutId) {
        this(layoutId, true);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public ImageRowHeaderPresenter(int layoutId, boolean selectable) {
        this.layoutId = layoutId;
        this.selectable = selectable;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // item must be a Row or null; any other non-null object throws ClassCastException at this
        // cast.
        HeaderItem headerItem = item == null ? null : ((Row) item).getHeaderItem();
        if (headerItem == null) {
            if (viewHolder.view.findViewById(R.id.row_header)!=null){
                ((TextView) viewHolder.view.findViewById(R.id.row_header)).setText(null);
            }
            viewHolder.view.setContentDescription(null);
            viewHolder.view.setVisibility(View.GONE);
        } else {
            if (viewHolder.view.findViewById(R.id.row_header)!=null){
                ((TextView) viewHolder.view.findViewById(R.id.row_header)).setText(headerItem.getName());
            }
            viewHolder.view.setContentDescription(headerItem.getContentDescription());
            viewHolder.view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        HeaderViewHolder vh = new HeaderViewHolder(root);
        if (selectable) {
            setSelectLevel(vh, 0f);
        }
        return vh;
    }

}
