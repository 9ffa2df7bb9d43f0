/*
 * Leanback presenter that renders a LiveContent.DataBean.WidgetsBean as a single text label from
 * getDname, inflated from item_live_class_layout. Items of other types are skipped without
 * touching the view.
 */
package app.home.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.calvemex.android.model.LiveContent;
import com.yby.v11.chaoneng.R;

public class LiveTextPresenter extends Presenter {
    /**
     * Captured from the first parent passed to onCreateViewHolder and used for inflation only.
     */
    public Context context;

    public static class TextViewHolder extends Presenter.ViewHolder {
        /**
         * Found once through tv_type_four_name when the holder is built; null if the layout has no
         * such id.
         */
        public final TextView nameView;

        public TextViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_type_four_name);
        }

        public static TextView getNameView(TextViewHolder viewHolder) {
            return viewHolder.nameView;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        if (null == context) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_class_layout, viewGroup, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (item instanceof LiveContent.DataBean.WidgetsBean) {
            // The cast requires a holder created by this presenter.
            TextViewHolder holder = (TextViewHolder) viewHolder;
            LiveContent.DataBean.WidgetsBean content = (LiveContent.DataBean.WidgetsBean) item;
            // An empty name clears the text the view shows.
            if (!TextUtils.isEmpty(content.getDname())) {
                TextViewHolder.getNameView(holder).setText(content.getDname());
            } else {
                TextViewHolder.getNameView(holder).setText("");
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
