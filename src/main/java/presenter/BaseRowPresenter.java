package presenter;

import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

import app.home.presenter.ImageRowHeaderPresenter;

/**
 * The home rows' ListRowPresenter: row titles through ImageRowHeaderPresenter (R.id.row_header),
 * and one item click listener that every row of this presenter reports to.
 */
public class BaseRowPresenter extends ListRowPresenter {

    private BaseOnItemViewClickedListener itemClickedListener;

    public BaseRowPresenter() {
        setHeaderPresenter(new ImageRowHeaderPresenter());
    }

    public void setOnItemViewClickedListener(BaseOnItemViewClickedListener listener) {
        itemClickedListener = listener;
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        holder.setOnItemViewClickedListener(itemClickedListener);
    }
}
