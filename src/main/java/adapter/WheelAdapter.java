/*
 * Wraps a list of wheel items, counting a null list as zero items.
 */
package adapter;

import java.util.List;

/** The items of a WheelView. */
public class WheelAdapter<T> {
    private final List<T> items;

    public WheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * No bounds check here: callers keep index within 0 to getItemsCount()-1.
     */
    public T getItem(int index) {
        return items.get(index);
    }
}
