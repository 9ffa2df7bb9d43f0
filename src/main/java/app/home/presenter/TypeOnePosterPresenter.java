/*
 * Leanback presenter that inflates item_type_one_layout and binds Content.DataBean.WidgetsBean
 * items: Glide loads the URL into the poster with center cropping and a default placeholder, and
 * the name goes into the label. The Context captured in onCreateViewHolder is the one
 * onBindViewHolder hands to Glide, so a holder must be created before any bind.
 */
package app.home.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calvemex.android.model.Content;
import com.yby.v11.chaoneng.R;
import com.bumptech.glide.request.RequestOptions;


public class TypeOnePosterPresenter extends Presenter {
    /**
     * Set from the first parent seen in onCreateViewHolder and kept thereafter.
     */
    public Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        if (null == context) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_type_one_layout, viewGroup, false);
        return new PosterTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items of any other type are skipped, so a recycled card keeps its earlier content.
        if (item instanceof Content.DataBean.WidgetsBean) {
            // The cast needs a holder made by this presenter.
            PosterTextViewHolder holder = (PosterTextViewHolder) viewHolder;
            RequestManager requestManager = Glide.with(context);
            Content.DataBean.WidgetsBean dataBean = (Content.DataBean.WidgetsBean) item;
            // No dp sizes are passed to RequestOptions here, only centerCrop() and R.drawable.bg_shape_default.
            requestManager.load(dataBean.getUrl()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.bg_shape_default)).into(PosterTextViewHolder.getPosterView(holder));
            // An empty name clears whatever text the view already shows.
            if (!TextUtils.isEmpty(dataBean.getName())) {
                PosterTextViewHolder.getNameView(holder).setText(dataBean.getName());
            } else {
                PosterTextViewHolder.getNameView(holder).setText("");
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * nameView and scoreView are not final, so code holding the holder can replace them after
     * construction.
     */
    public static class PosterTextViewHolder extends ViewHolder {

        public final ImageView posterView;
        public TextView nameView;
        public TextView scoreView;

        public PosterTextViewHolder(View itemView) {
            super(itemView);
            // The poster is looked up under iv_type_two_poster; item_type_one_layout must define
            // that id or posterView is null.
            posterView = (ImageView) itemView.findViewById(R.id.iv_type_two_poster);
            nameView = itemView.findViewById(R.id.tv_name);
            scoreView = itemView.findViewById(R.id.tv_score);
        }

        public static ImageView getPosterView(PosterTextViewHolder posterViewHolder) {
            return posterViewHolder.posterView;
        }

        public static TextView getNameView(PosterTextViewHolder posterViewHolder) {
            return posterViewHolder.nameView;
        }
    }
}
