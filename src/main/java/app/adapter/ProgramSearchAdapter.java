/*
 * Shows search-result programs as poster rows with a name, an optional genre badge and a quality
 * badge, and loads the poster from the item's label through Glide. getView recycles or inflates a
 * row and caches its views through findViews. bindView fills the text, badges and image, and
 * getView then styles the row by whether it is the selected one. setSelectedPosition and setList
 * change the shared selection and items that every bind reads.
 */
package app.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvemex.android.model.SearchResModel_Speech;
import com.yby.v11.chaoneng.R;

import java.util.List;

import app.net.AppConfig;
import app.util.StringUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ProgramSearchAdapter extends ItemListAdapter<SearchResModel_Speech.ResProgram> {
    /**
     * Shared by every image load. It shows the loading drawable as placeholder and on error, uses
     * no transition animation, and caches the fetched source data on disk.
     */
    public RequestOptions imageOptions;

    public int selectedPosition = -1;
    /**
     * Background resource for the selected row. It is public, so callers may swap it before the
     * next bind.
     */
    public int selectedBackground = R.drawable.boader_white;

    public ProgramSearchAdapter(Context context, List<SearchResModel_Speech.ResProgram> list) {
        super(context, list);

        imageOptions = new RequestOptions()
                .placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loading)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    public final void findViews(ProgramViewHolder holder, View current) {
        holder.image = current.findViewById(R.id.program_search_item_image2);
        holder.name = current.findViewById(R.id.program_search_item_name2);

        holder.scoreLayout = current.findViewById(R.id.program_score_layout);
        holder.scoreText = current.findViewById(R.id.program_score_txt);

        holder.qualityView = current.findViewById(R.id.program_quality_view);
    }

    @SuppressLint("NewApi")
    public final void bindView(ProgramViewHolder holder, View current, int position) {
        SearchResModel_Speech.ResProgram item = items.get(position);
        holder.name.setText(item.getName());

        try {
            // The genre text fills the score badge. When StringUtils.isEmpty reports the genre
            // empty, the whole badge is hidden, so a recycled row does not keep the previous
            // item's genre.
            if (!StringUtils.isEmpty(item.getGenre())) {
                holder.scoreText.setText(item.getGenre());
                holder.scoreLayout.setVisibility(View.VISIBLE);
            } else {
                holder.scoreLayout.setVisibility(View.GONE);
            }

            // Quality codes "0" to "3" each pick a badge drawable, and any other value hides the
            // badge. A null code makes the string switch throw NullPointerException, and the catch
            // then hides the badge too.
            switch (item.getQuality()) {
                case "0": //SD
                    holder.qualityView.setBackground(context.getResources().getDrawable(R.drawable.quality_sd));
                    holder.qualityView.setVisibility(View.VISIBLE);
                    break;
                case "1": //HD
                    holder.qualityView.setBackground(context.getResources().getDrawable(R.drawable.quality_hd));
                    holder.qualityView.setVisibility(View.VISIBLE);
                    break;
                case "2": // Blu-ray
                    holder.qualityView.setBackground(context.getResources().getDrawable(R.drawable.quality_bluray));
                    holder.qualityView.setVisibility(View.VISIBLE);
                    break;
                case "3": // 4K
                    holder.qualityView.setBackground(context.getResources().getDrawable(R.drawable.quality_4k));
                    holder.qualityView.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.qualityView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.qualityView.setVisibility(View.GONE);
        }

        String url = item.getLabel();

        AppConfig.log("IMAGE:" + url + "," + null);

        // Loading into the holder's ImageView replaces any request still pending from the item
        // this recycled row showed before.
        Glide.with(context).load(url).apply(imageOptions).into(holder.image);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProgramViewHolder holder = null;
        View current = null;
        if (convertView == null) {
            holder = new ProgramViewHolder();

            current = inflater.inflate(R.layout.program_search_item2, null);
            findViews(holder, current);
            current.setTag(holder);
        } else {
            holder = (ProgramViewHolder) convertView.getTag();
            current = convertView;
        }

        bindView(holder, current, position);
        // The selected row gets the swapped background, a scale-up to 1.1 on both axes and #000000
        // name text. Example: after setSelectedPosition(3), row 3 takes this branch and every
        // other visible row takes the else branch.
        if (position == selectedPosition) {
            current.setBackgroundResource(selectedBackground);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(current, "scaleX", 1f, 1.1f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(current, "scaleY", 1f, 1.1f);

            AnimatorSet as = new AnimatorSet();
            as.playTogether(animator1, animator2);
            as.start();

            holder.name.setTextColor(Color.parseColor("#000000"));
        } else {
            current.setBackgroundResource(R.drawable.boader_no4);
            // Animating from 1 to 1 puts the scale back to 1. This undoes the 1.1 that a recycled
            // view may still carry from being selected.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(current, "scaleX", 1f, 1f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(current, "scaleY", 1f, 1f);

            AnimatorSet as = new AnimatorSet();
            as.playTogether(animator1, animator2);
            as.start();

            holder.name.setTextColor(Color.parseColor("#ffffff"));
        }

        return current;
    }

    /**
     * Replaces the list without notifying. Call setSelectedPosition or otherwise refresh so the
     * rows are bound again.
     */
    public void setList(List<SearchResModel_Speech.ResProgram> items) {
        this.items = items;
    }

    public static class ProgramViewHolder {
        public ImageView image;
        public TextView name;

        public LinearLayout scoreLayout;
        public TextView scoreText;

        public TextView qualityView;
    }
}
