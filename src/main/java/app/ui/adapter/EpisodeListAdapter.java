/*
 * Binds menu items into episode tiles of a fixed width, each half as tall as it is wide. The tile
 * whose title equals selectedTitle gets the selected colour, and its position is recorded as it is
 * bound. Each tile's key listener sends D-pad presses to handleKey, which tells the edge callback
 * when the user presses left on position 0 or right on position 9. Call setSelectedTitle before
 * the items are bound so the colour and selectedPosition follow it.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.yby.v11.chaoneng.R;

import listener.OnEdgeListener;
import menu.MenuItem;

public class EpisodeListAdapter<K extends MenuItem> extends CommonRecyclerViewAdapter {

    public String selectedTitle = "001";
    /**
     * Stays -1 until a bound item's title matches selectedTitle, because only binding writes it.
     */
    public int selectedPosition = -1;
    public int backgroundRes = R.drawable.selector_item_background;
    public int selectedColorRes = R.color.color_title_txt2;
    public int itemWidth;
    public OnEdgeListener edgeCallback;

    public EpisodeListAdapter(Context context, int itemWidth, OnEdgeListener edgeCallback) {
        super(context);
        this.itemWidth = itemWidth;
        this.edgeCallback = edgeCallback;
        // The tile background and selected colour change only when the context's package name
        // equals this fixed string.
        if ("com.yby.v11.shark".equals(context.getPackageName())) {
            backgroundRes = R.drawable.selector_item_background_shark;
            selectedColorRes = R.color.color_378EEF;
        }
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, Object item, int position) {
        MenuItem menuItem = (MenuItem) item;
        LinearLayout linearLayout = holder.getHolder().getView(R.id.list_item_episodes);
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        params.width = itemWidth;
        // Integer division, so an itemWidth of 201 gives a height of 100.
        params.height = params.width / 2;
        linearLayout.setLayoutParams(params);
        AppCompatTextView textView = holder.getHolder().getView(com.owen.R.id.title);
        textView.setText(menuItem.getTitle());
        textView.setBackgroundResource(backgroundRes);
        // The lambda captures the position of this bind, so key handling uses the index the holder
        // had when it was last bound.
        linearLayout.setOnKeyListener((v, keyCode, event) -> handleKey(position, v, keyCode, event));
        if (menuItem.getTitle().equals(selectedTitle)) {
            selectedPosition = position;
            textView.setTextColor(mContext.getResources().getColor(selectedColorRes));
        } else {
            // This resets a recycled tile that may still carry the selected colour.
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * 边界问题处理
     */
    private boolean handleKey(int position, View view, int keyCode, KeyEvent event) {
        //获取按键事件
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //获取手机按键的keycode
            if (position == 0) {
                // Only key-down is checked, so key-up falls through to false; returning true
                // consumes the press so focus does not move past the first tile.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    edgeCallback.onEdge(true);
                    return true;
                }
            } else if (position == 9) {
                // Position 9 counts as the last tile here; keys on every other position go to the
                // default focus handling.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    edgeCallback.onEdge(false);
                    return true;
                }
            }
        }

        return false;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_list_episodes;
    }
}
