/*
 * Leanback presenter that shows only a text label for LiveBackContent.DataBean.WidgetsBean items,
 * taken from getClassName rather than a name field. It inflates item_live_class_layout, the same
 * layout LiveTextPresenter uses, and ignores items of any other type, leaving the label unchanged.
 */
package app.home.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.calvemex.android.model.LiveBackContent;
import com.yby.v11.chaoneng.R;

public class LiveBackTextPresenter extends Presenter {
    /**
     * Set from the first parent in onCreateViewHolder and used only for inflation.
     */
    public Context context;

    public static class TextViewHolder extends Presenter.ViewHolder {
        /**
         * Looked up once from tv_type_four_name; null if the inflated layout lacks that id.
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
        if (item instanceof LiveBackContent.DataBean.WidgetsBean) {
            // Works only with holders this presenter created; any other holder fails the cast.
            TextViewHolder holder = (TextViewHolder) viewHolder;
            LiveBackContent.DataBean.WidgetsBean content = (LiveBackContent.DataBean.WidgetsBean) item;
            // An empty title clears whatever text the view already shows.
            if (!TextUtils.isEmpty(content.getClassName())) {
                TextViewHolder.getNameView(holder).setText(content.getClassName());
            } else {
                TextViewHolder.getNameView(holder).setText("");
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
