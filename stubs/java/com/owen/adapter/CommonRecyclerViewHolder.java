// Stand-in for TvRecyclerView's CommonRecyclerViewHolder (com.owen.adapter, not served), written
// from the app's callers only: a holder whose getHolder() finds (and keeps) the item's views by id.
package com.owen.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {

    public class Views {
        private final SparseArray<View> views = new SparseArray<>();

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public Views setText(int id, CharSequence text) {
            TextView view = getView(id);
            view.setText(text);
            return this;
        }
    }

    private final Views holder = new Views();

    public CommonRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public Views getHolder() {
        return holder;
    }
}
