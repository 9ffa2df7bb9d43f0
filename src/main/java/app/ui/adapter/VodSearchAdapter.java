/*
 * Shows a list of search-result programs by name, one text row each. It reports clicks through
 * OnItemClickListener.onItemClick2 with the row's current adapter position. The view holder is
 * created only in onCreateViewHolder, which is why the cast in onBindViewHolder holds.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvemex.android.model.SearchResModel_Speech;
import com.yby.v11.chaoneng.R;

import java.util.List;

public class VodSearchAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<SearchResModel_Speech.ResProgram> programs;
    private OnItemClickListener listener;

    public VodSearchAdapter(Context context, List<SearchResModel_Speech.ResProgram> programs, OnItemClickListener listener) {
        this.context = context;
        this.programs = programs;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SearchViewHolder) holder).titleView.setText(programs.get(position).getName());
        // Each bind replaces the row's click listener. getAdapterPosition is read at click time,
        // so it can be -1 if the row has been removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick2(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return programs == null ? 0 : programs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the item layout's root are not applied when
        // it is inflated.
        SearchViewHolder holder = new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_search_item, null));
        return holder;
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.vod_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick2(int position);
    }
}
