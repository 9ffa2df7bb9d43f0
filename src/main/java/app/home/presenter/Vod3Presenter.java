/*
 * Binds a WidgetsBean2 entry to a text-only tile that shows its name. The first parent's Context
 * is cached for inflation. Items of any other type leave the holder unchanged, while an empty name
 * blanks the title instead of keeping a recycled value.
 */
package app.home.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.calvemex.android.model.Vod1Content;
import com.yby.v11.chaoneng.R;

public class Vod3Presenter extends Presenter {

    /**
     * Set from the first parent seen and used only for inflation.
     */
    public Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        if (context==null) {
            context = parent.getContext();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_type_vod3_layout, parent,false);

        Vod3ViewHolder viewHolder = new Vod3ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        // Only WidgetsBean2 is accepted here, whereas the other Vod presenters take WidgetsBean.
        if(item instanceof Vod1Content.DataBean.WidgetsBean2){

            Vod3ViewHolder holder = (Vod3ViewHolder) viewHolder;

            Vod1Content.DataBean.WidgetsBean2 widgetsBean2 = ((Vod1Content.DataBean.WidgetsBean2) item);

            String name = widgetsBean2.getName();

            // A null or empty name clears the text the view holds.
            if(!TextUtils.isEmpty(name)){
                Vod3ViewHolder.getTitle(holder).setText(name);
            }else{
                Vod3ViewHolder.getTitle(holder).setText("");
            }

        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Holds the single title view, found once at construction.
     */
    public static class Vod3ViewHolder extends Presenter.ViewHolder {

        public static TextView getTitle(Vod3ViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        public final TextView titleView;

        public Vod3ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_type_vod3_name);

        }
    }

}
