/*
 * Shows each audio track as a focusable white TextView built in code, not inflated. Binding labels
 * the row with the track title followed by its 1-based number, so a title "Track " at position 0
 * reads "Track 1". A click passes the row's position to OnTrackSelected, and the caller maps it
 * back into tracks.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import menu.AudioTrackItem;

/** The live player's audio track popup: one focusable button per track; a click selects it. */
public class AudioTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnTrackSelected {
        void onTrackSelected(int position);
    }

    public final Context context;
    public final List<AudioTrackItem> tracks;
    public final OnTrackSelected listener;

    public AudioTrackAdapter(Context context, List<AudioTrackItem> tracks, OnTrackSelected listener) {
        this.context = context;
        this.tracks = tracks;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Focusable so the row can hold focus and take key-driven clicks, not only touch.
        view.setFocusable(true);
        view.setPadding(30, 16, 30, 16);
        view.setTextColor(Color.WHITE);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(tracks.get(position).getTitle() + (position + 1));
        // The position is read at click time, not captured at bind, so it stays right if rows
        // move. It is RecyclerView.NO_POSITION (-1) once the holder has left the adapter.
        holder.itemView.setOnClickListener(v -> listener.onTrackSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }
}
