/*
 * Leanback presenter for a footer card with two clickable areas and no item data, so binding and
 * unbinding do nothing. Only the back-to-top area acts: its click goes two levels up the view tree
 * and asks the grid there to scroll back to the top.
 */
package app.home.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.calvemex.android.newhome.widget.TabVerticalGridView;
import com.yby.v11.chaoneng.R;

public class FooterPresenter extends Presenter {

    /**
     * Holds the two labels found in item_type_footer_layout; nothing in this presenter writes to
     * them.
     */
    public static class FooterViewHolder extends Presenter.ViewHolder {
        public final TextView backToTopView;
        public final TextView lookAroundView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            backToTopView = itemView.findViewById(R.id.tv_back_to_top);
            lookAroundView = itemView.findViewById(R.id.tv_look_around);
        }
    }

    /**
     * Captured from the first parent passed to onCreateViewHolder and reused for every later
     * inflation.
     */
    public Context context;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        if (null == context) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_type_footer_layout, viewGroup, false);
        // The click scrolls only when the clicked container's grandparent is a
        // TabVerticalGridView; with any other ancestor it does nothing.
        view.findViewById(R.id.cl_back_to_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getParent().getParent() instanceof TabVerticalGridView) {
                    ((TabVerticalGridView)view.getParent().getParent()).backToTop();
                }
            }
        });
        view.findViewById(R.id.cl_look_around).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return new FooterPresenter.FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
