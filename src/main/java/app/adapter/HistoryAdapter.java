package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;
import com.yby.v11.chaoneng.R;

import java.lang.reflect.Type;
import java.util.List;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

@SuppressLint("ResourceAsColor")
public class HistoryAdapter extends BaseAdapter {

	public List<Model_history> history;
	public Context context;
	public int selectedIndex = -1;

	public HistoryAdapter(Context context, List<Model_history> history) {
		this.history = history;
		this.context = context;
	}

	public class HistoryViewHolder {
		public TextView content;
	}

	/*
	 * 格式化时间，用于播放记录的时间
	 */
	public static String formatDuration(int ms) {
		// Milliseconds are truncated to whole seconds, and hours do not wrap. For example, 3725000
		// gives "01:02:05" and 90000000 gives "25:00:00".
		ms = ms / 1000;
		int s = ms % 60;
		int min = (ms / 60) % 60;
		int hour = (ms / 60) / 60;
		return String.format("%02d:%02d:%02d", hour, min, s);
	}

	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public Object getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Model_history bean = history.get(position);
		HistoryViewHolder holder;
		if (convertView == null) {
			holder = new HistoryViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history, null);
			holder.content = (TextView) convertView.findViewById(R.id.history_item_content);
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}
		// Any failure here clears the text, so a recycled row does not keep the previous entry's
		// text. Failures include bad JSON, a null name, or a non-numeric play index.
		String json = bean.getJson();
		try {
			Gson parse = new Gson();
			VodProgram bean_vod = new VodProgram();
			Type type = new TypeToken<VodProgram>() {
			}.getType();
			bean_vod = (VodProgram) parse.fromJson(json, type);
			String str_1 = (position + 1) + ". 《" + bean_vod.getName() + "》";
			// The play index is the episode's title, so "01" shows as 第1集; a film's "play" shows
			// the time only. Row numbering starts at 1.
			String str_2 = " 观看到 " + ("play".equals(bean.getPlayIndex()) ? "" : "第" + Integer.parseInt(bean.getPlayIndex()) + "集  ")
					+ formatDuration(bean.getPlayPos());
			String str = str_1 + str_2;
			holder.content.setText(str);
		} catch (Exception e) {
			holder.content.setText("");
		}
		return convertView;
	}

}
