/*
 * Leanback Presenter that inflates one item_type_tab view per GridTypeBean and fills in its title
 * and icon. A click on the title passes the bean's id to the TypeSelectListener given at
 * construction. That one listener is shared by every tab this presenter binds.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.calvemex.android.newhome.model.GridTypeBean;
import com.yby.v11.chaoneng.R;

/** One type tab (GridTypeBean) of NewHomeStarActivity's type row: its name and icon; a click tells the listener the tab's id. */
public class TypePresenter extends Presenter {

    private final TypeSelectListener listener;

    public TypePresenter(TypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because Leanback adds the view to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        GridTypeBean bean = (GridTypeBean) item;
        TextView title = viewHolder.view.findViewById(R.id.tv_main_title);
        ImageView icon = viewHolder.view.findViewById(R.id.tabImg);
        title.setText(bean.getName());
        // A zero resource id means no icon, so the image is set to GONE and frees its space. A
        // reused view that gets an icon again is made VISIBLE here.
        if (bean.getTabImgNor() != 0) {
            icon.setImageResource(bean.getTabImgNor());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        // The listener sits on the title view, not the whole tab. Each bind replaces the listener
        // of a reused view, so it always reports the bean now shown.
        title.setOnClickListener(v -> listener.onTypeSelected(bean.getId()));
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
