package adapter;

import android.content.Context;

import java.util.List;

/** The rows of the skin test screen. */
public class TextSkinAdapter extends TextListAdapter<String> {

    public TextSkinAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected String textOf(String item) {
        return item;
    }
}
