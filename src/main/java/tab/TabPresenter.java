package tab;

import android.content.Context;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.calvemex.android.model.LiveBackContent;
import com.calvemex.android.model.LiveContent;

import app.home.presenter.FooterPresenter;
import app.rows.LiveBackRowPresenter;
import app.rows.LivePlayRowPresenter;
import app.rows.VodRowPresenter;

/**
 * Chooses the row presenter of a home tab's rows by what the row holds: live channels play live,
 * catch-up channels open the playback screen, anything else is a video row; the Footer gets the
 * footer.
 */
public class TabPresenter extends PresenterSelector {

    private final Presenter vodRow;
    private final Presenter liveRow;
    private final Presenter liveBackRow;
    private final Presenter footer = new FooterPresenter();

    public TabPresenter(Context context) {
        vodRow = new VodRowPresenter(context);
        liveRow = new LivePlayRowPresenter(context);
        liveBackRow = new LiveBackRowPresenter(context);
    }

    @Override
    public Presenter getPresenter(Object item) {
        if (!(item instanceof ListRow)) {
            return footer;
        }
        ObjectAdapter items = ((ListRow) item).getAdapter();
        Object first = items.size() > 0 ? items.get(0) : null;
        if (first instanceof LiveContent.DataBean.WidgetsBean) {
            return liveRow;
        }
        if (first instanceof LiveBackContent.DataBean.WidgetsBean) {
            return liveBackRow;
        }
        return vodRow;
    }

    @Override
    public Presenter[] getPresenters() {
        return new Presenter[]{vodRow, liveRow, liveBackRow, footer};
    }
}
