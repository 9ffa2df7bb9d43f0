package adapter;

import android.content.Context;

import com.live.palyer.model.Model_EPG_list;

import java.util.List;

/** The EPG of the chosen channel: "HH:mm name", a mark on programmes within the time-shift window. */
public class EpgAdapter extends TextListAdapter<Model_EPG_list.EpglistBean> {

    public EpgAdapter(Context context, List<Model_EPG_list.EpglistBean> list) {
        super(context, list);
    }

    public void setData(List<Model_EPG_list.EpglistBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    protected String textOf(Model_EPG_list.EpglistBean item) {
        String start = item.getStartime();
        String time = start != null && start.length() >= 16 ? start.substring(11, 16) : "";
        return time + " " + item.getName() + (item.isTimeShift() ? " \u25c0" : "");
    }
}
