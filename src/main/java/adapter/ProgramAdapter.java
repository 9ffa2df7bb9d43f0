package adapter;

import android.content.Context;

import com.live.palyer.model.Model_LiveProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * The live player's channel list of one category: "order name", a star on favourites. The
 * playing channel (its row and category) is highlighted; the row whose EPG is shown is marked.
 */
public class ProgramAdapter extends TextListAdapter<Model_LiveProgram> {
    public int selectedClassifyId = -1;
    public int focusPosition = -1;
    public List<Model_LiveProgram> favorites = new ArrayList<>();

    public ProgramAdapter(Context context, List<Model_LiveProgram> list, String playingOrder, List<Model_LiveProgram> favorites) {
        super(context, list);
        update(playingOrder, favorites);
    }

    /** The playing channel is row position of category classifyId. */
    public void setSelection(int position, int classifyId) {
        selectedClassifyId = classifyId;
        setSelectedPosition(position);
    }

    /** Takes the favourites anew and highlights the row of the channel numbered playingOrder. */
    public void update(String playingOrder, List<Model_LiveProgram> favorites) {
        this.favorites = favorites;
        selectedPosition = -1;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getOrder() != null && getItem(i).getOrder().equals(playingOrder)) {
                selectedPosition = i;
                selectedClassifyId = getItem(i).getClassifyId();
            }
        }
        notifyDataSetChanged();
    }

    public void setFocusPosition(int position) {
        focusPosition = position;
        notifyDataSetChanged();
    }

    @Override
    boolean isHighlighted(int position) {
        return position == focusPosition
                || (position == selectedPosition && getItem(position).getClassifyId() == selectedClassifyId);
    }

    @Override
    protected String textOf(Model_LiveProgram item) {
        boolean favorite = false;
        for (Model_LiveProgram f : favorites) {
            favorite |= f.getId() != null && f.getId().equals(item.getId());
        }
        return item.getOrder() + " " + item.getDname() + (favorite ? " \u2605" : "");
    }
}
