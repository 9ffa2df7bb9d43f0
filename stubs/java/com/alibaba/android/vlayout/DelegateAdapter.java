// Stand-in for vlayout's DelegateAdapter (not served), written from the app's callers only.
// One RecyclerView adapter over a list of section adapters: positions, view types, creation and
// binding go to the section owning the position; each section's LayoutHelper gives its items'
// spans in the VirtualLayoutManager and their gaps and margins (through an ItemDecoration).
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A section of the list. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract LayoutHelper onCreateLayoutHelper();

        /** Called after onBindViewHolder; offsetTotal is the item's position in the whole list. */
        public void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
        }
    }

    private final VirtualLayoutManager layoutManager;
    /** When true, sections share view types (and so recycled holders); otherwise each has its own. */
    private final boolean hasConsistItemType;
    private final List<Adapter> adapters = new ArrayList<>();
    private final SparseArray<Adapter> typeOwners = new SparseArray<>();
    private final SparseIntArray subTypes = new SparseIntArray();

    private final RecyclerView.ItemDecoration spacing = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) return;
            int s = findSection(position);
            Adapter a = adapters.get(s);
            a.onCreateLayoutHelper().getItemOffsets(outRect, position - startOf(s), a.getItemCount());
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        this.hasConsistItemType = hasConsistItemType;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int s = findSection(position);
                Adapter a = adapters.get(s);
                int columns = a.onCreateLayoutHelper().getSpanCount();
                int unit = DelegateAdapter.this.layoutManager.getSpanCount() / columns;
                int index = position - startOf(s);
                // the last item of a section fills its row, so the next section starts a new row
                return index == a.getItemCount() - 1 ? (columns - index % columns) * unit : unit;
            }
        });
    }

    public void setAdapters(List<Adapter> list) {
        adapters.clear();
        adapters.addAll(list);
        int span = 1;
        for (Adapter a : adapters) {
            int columns = a.onCreateLayoutHelper().getSpanCount();
            int x = span, y = columns;
            while (y != 0) { int t = x % y; x = y; y = t; }
            span = span / x * columns;
        }
        layoutManager.setSpanCount(span);
        notifyDataSetChanged();
    }

    public void clear() {
        adapters.clear();
        typeOwners.clear();
        subTypes.clear();
        notifyDataSetChanged();
    }

    private int startOf(int section) {
        int start = 0;
        for (int i = 0; i < section; i++) start += adapters.get(i).getItemCount();
        return start;
    }

    private int findSection(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            start += adapters.get(i).getItemCount();
            if (position < start) return i;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    @Override
    public int getItemCount() {
        return startOf(adapters.size());
    }

    @Override
    public int getItemViewType(int position) {
        int s = findSection(position);
        Adapter a = adapters.get(s);
        int type = a.getItemViewType(position - startOf(s));
        int key = hasConsistItemType ? type : (s << 16) + type;
        typeOwners.put(key, a);
        subTypes.put(key, type);
        return key;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return typeOwners.get(viewType).onCreateViewHolder(parent, subTypes.get(viewType));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int s = findSection(position);
        Adapter a = adapters.get(s);
        int index = position - startOf(s);
        a.onBindViewHolder(holder, index);
        a.onBindViewHolderWithOffset(holder, index, position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addItemDecoration(spacing);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(spacing);
    }
}
