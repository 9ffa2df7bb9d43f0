package adapter;

import android.content.Context;

import com.live.palyer.model.Model_Classify;

import java.util.List;

/** The live player's category list; the category on screen is highlighted. */
public class ClassifyAdapter extends TextListAdapter<Model_Classify> {

    public ClassifyAdapter(Context context, List<Model_Classify> list, int selectedPosition) {
        super(context, list);
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected String textOf(Model_Classify item) {
        return item.getClassify();
    }
}
