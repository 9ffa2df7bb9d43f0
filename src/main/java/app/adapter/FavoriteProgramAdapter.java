/*
 * Shows the favorite VodProgram items as rows, each with a name, a cover image, a status badge and
 * an optional language/title label. getView inflates a row once and stores a FavoriteViewHolder
 * with its child views as the row's tag. Later calls reuse that holder and go straight to
 * bindItem, which rewrites every field from the item at that position. Covers load through
 * ImageLoadHelper with the requestOptions built by initOptions, which the constructor runs before
 * any row can be bound.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ev.player.model.VodProgram;
import com.yby.v11.chaoneng.R;

import app.image.ImageLoadHelper;

import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * program的listview的适配器
 */
public class FavoriteProgramAdapter extends ItemListAdapter<VodProgram> {
	/**
	 * Built once by initOptions and shared by every row's image load: the loading picture shows
	 * while fetching and on error, there is no animation, and the fetched source data is cached on
	 * disk.
	 */
	public RequestOptions requestOptions;

	/**
	 * Holds a row's child views so findViewById runs only when that row is first inflated.
	 */
	public static class FavoriteViewHolder {
		public ImageView image;
		public TextView name;
		public ImageView statusImage;
		public TextView langAndTitle;
		public LinearLayout background;
	}

	public FavoriteProgramAdapter(Context context, List<VodProgram> items2) {
		super(context, items2);
		initOptions();
	}

	/**
	 * 初始化视频封面加载选项
	 */
	public final void initOptions() {
		requestOptions = new RequestOptions().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading)
				.dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);
	}

	/**
	 * Each id must exist in program_favo_item; a missing one leaves its field null, and bindItem
	 * then throws on it.
	 */
	public final void initViews(FavoriteViewHolder holder, View convertview) {
		holder.image = (ImageView) convertview.findViewById(R.id.program_favo_item_image);
		holder.name = (TextView) convertview.findViewById(R.id.program_favo_item_name);
		holder.statusImage = (ImageView) convertview.findViewById(R.id.program_favo_img_status);
		holder.langAndTitle = (TextView) convertview.findViewById(R.id.program_favo_langandtitle);
		holder.background = ((LinearLayout) convertview.findViewById(R.id.layout_favo_bg));
	}

	@SuppressLint("NewApi")
	public final void bindItem(FavoriteViewHolder holder, View arg1, int pos) {
		// Rows are recycled, so anything not reset here keeps the previous item's state. A status
		// other than "1" to "3", or a null status (its exception is caught), leaves the status
		// image hidden. Language/title text and background are written only when both values
		// are non-null and are hidden and cleared otherwise.
		final VodProgram bean = items.get(pos);
		// name
		holder.name.setText(bean.getName());
		// 标记
		holder.statusImage.setVisibility(View.GONE);
		// Each status check is independent, but at most one can match, since a string equals only
		// one of the four values.
		try {
			// 0:非 1:新 2:跟新 3完结
			if (bean.getStatus().equals("0")) {
				holder.statusImage.setVisibility(View.GONE);
			}
			if (bean.getStatus().equals("1")) {
				holder.statusImage.setBackground(context.getResources().getDrawable(R.drawable.video_new));
				holder.statusImage.setVisibility(View.VISIBLE);
			}
			if (bean.getStatus().equals("2")) {
				holder.statusImage.setBackground(context.getResources().getDrawable(R.drawable.video_ing));
				holder.statusImage.setVisibility(View.VISIBLE);
			}
			if (bean.getStatus().equals("3")) {
				holder.statusImage.setBackground(context.getResources().getDrawable(R.drawable.video_end));
				holder.statusImage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		// image
		ImageLoadHelper.loadImage(context, bean.getLogo(), holder.image, requestOptions);
		// title/lang
		if (bean.getLanguagenew() != null && bean.getTitletype() != null) {
			holder.langAndTitle.setText(bean.getLanguagenew() + "/" + bean.getTitletype());
			holder.background.setBackground(context.getResources().getDrawable(R.drawable.program_bg));
			holder.langAndTitle.setVisibility(View.VISIBLE);
		} else {
			holder.langAndTitle.setVisibility(View.GONE);
			holder.background.setBackground(null);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteViewHolder holder;
		// 第一步：找到item视图的控件id
		if (convertView == null) {
			holder = new FavoriteViewHolder();
			// Inflated without a parent, so the layout root's own layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.program_favo_item, null);
			initViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			// The tag is a FavoriteViewHolder here because every row this list hands back was
			// created and tagged by the branch above.
			holder = (FavoriteViewHolder) convertView.getTag();
		}
		// 第二步：为视图填充数据
		bindItem(holder, convertView, position);
		return convertView;
	}
}
