/*
 * Routes every item click of a Leanback row to one ItemListener. The subclass supplies that
 * listener through the abstract onCreate(), called once from the constructor. Each new view holder
 * gets a click listener that forwards the view, its presenter holder and its item.
 */
package app.adapter;

import android.view.View;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

/**
 * Leanback ItemBridgeAdapter whose item clicks go to the listener given by {@link #onCreate()}.
 */
public abstract class BridgeAdapter extends ItemBridgeAdapter {

    public interface ItemListener {
        void onItemAction(View view, Presenter.ViewHolder viewHolder, Object item);
    }

    private final ItemListener itemListener;

    public BridgeAdapter(ObjectAdapter adapter) {
        super(adapter);
        // This runs before the subclass's own field initializers, so the subclass's onCreate()
        // must not rely on its fields.
        itemListener = onCreate();
    }

    public abstract ItemListener onCreate();

    @Override
    protected void onCreate(final ItemBridgeAdapter.ViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read at click time, so a recycled holder reports the item it now
                // shows.
                itemListener.onItemAction(view, viewHolder.getViewHolder(), viewHolder.getItem());
            }
        });
    }
}
