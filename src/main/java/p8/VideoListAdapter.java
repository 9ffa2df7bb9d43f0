package p8;

import android.content.Context;

import com.jalderen.model.PBVodVideo;

import java.util.List;

import adapter.TextListAdapter;

/** The catch-up players' episode grid: the videos' names, the one playing highlighted. */
public class VideoListAdapter extends TextListAdapter<PBVodVideo> {

    public VideoListAdapter(Context context, List<PBVodVideo> list) {
        super(context, list);
    }

    @Override
    protected String textOf(PBVodVideo item) {
        return item.getName();
    }
}
