/*
 * Binds menu items into episode rows of a fixed width. The row at selectedPosition is drawn in the
 * selected colour and every other row in white. The selected row is chosen by index, which callers
 * set through setSelectedPosition.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.yby.v11.chaoneng.R;

import menu.MenuItem;

public class MenuEpisodeAdapter<K extends MenuItem> extends CommonRecyclerViewAdapter {
    public Context context;
    public int selectedColorRes = R.color.color_FFA54F;
    public int initialPosition = -1;
    /**
     * At -1 no row matches, so every row is drawn white.
     */
    public int selectedPosition = -1;
    public int itemWidth;
    public int backgroundRes = R.drawable.selector_item_background;

    public MenuEpisodeAdapter(Context context, int itemWidth) {
        super(context);
        this.context = context;
        this.itemWidth = itemWidth;
        // The selected colour and background change only when the context's package name equals
        // this fixed string.
        if ("com.yby.v11.shark".equals(context.getPackageName())) {
            selectedColorRes = R.color.color_378EEF;
            backgroundRes = R.drawable.selector_item_background_shark;
        }
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, Object item, int position) {
        MenuItem menuItem = (MenuItem) item;
        holder.setIsRecyclable(true);
        LinearLayout linearLayout = holder.getHolder().getView(R.id.list_item_layout);
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        params.width = itemWidth;
        linearLayout.setLayoutParams(params);
        AppCompatTextView textView = holder.getHolder().getView(com.owen.R.id.title);
        textView.setText(menuItem.getTitle());
        textView.setBackgroundResource(backgroundRes);
        if (position == selectedPosition) {
            textView.setTextColor(mContext.getResources().getColor(selectedColorRes));
        } else {
            // Resets a recycled row that was earlier drawn as selected.
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Rows already bound keep their colour until they are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_list_menu_episodes;
    }
}
