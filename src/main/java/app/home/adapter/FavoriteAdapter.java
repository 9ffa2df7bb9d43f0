/*
 * Shows a mixed list of saved entries in a RecyclerView, choosing one of three row layouts per
 * entry from its type field and binding cover, title, quality badge, score, audio and subtitle
 * markers. Clicking a bound row wraps the entry in a VodProgram and starts one of two player
 * activities. With long press enabled and a listener set, a long click opens a bottom popup whose
 * confirm button deletes the entry from the matching DramaDatabase table, removes it from the
 * items list and reports the deletion. Focus changes swap the row background and report the
 * focused position. The items list is the caller's own reference, so removals here are visible to
 * the caller, and getItems hands back the same list.
 */
package app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.player.model.VodProgram;
import com.calvemex.android.newhome.model.ItemEntryBean;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.calvemex.android.player.BaseVideoViewActivity14;
import com.yby.v11.chaoneng.R;

import app.db.DramaDatabase;
import app.image.ImageLoadHelper;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared with the caller; getItemCount treats null as empty, but binding,
     * view-type lookup and deletion index into it directly, so it must be non-null once rows
     * exist.
     */
    public List<ItemEntryBean> items;
    /**
     * One Glide request reused for every cover: loading and error placeholders, no animation, no
     * memory caching, and rounded corners added in the constructor.
     */
    public RequestOptions glideOptions;
    public Context context;
    /**
     * View-type codes produced by getItemViewType and tested in onCreateViewHolder: entry type 1
     * maps to 1, type 3 to 3, and any other type to 2.
     */
    public final int typeThreeImages = 1;
    public final int typeMovie = 2;
    public final int typeSubtitle = 3;
    /**
     * Drawable resource id painted on a row while it holds focus.
     */
    public int focusBackground;
    /**
     * Read only at bind time, so it must be switched on before rows are bound for their long-press
     * delete to be attached.
     */
    public boolean longPressEnabled = false;

    /**
     * Receives deletion and focus callbacks; when null, long-press delete is never wired and focus
     * is not reported.
     */
    public OnItemActionListener listener;

    /**
     * onItemFocused has an empty default, so an implementer only has to handle deletions.
     */
    public interface OnItemActionListener {
        void onItemDeleted(int position, int vodType);
        default void onItemFocused(int position) {
        }
    }

    public FavoriteAdapter(List<ItemEntryBean> itemList, Context ctx,
                           OnItemActionListener listener, int focusBackground) {
        this.items = itemList;
        this.context = ctx;
        this.listener = listener;
        this.focusBackground = focusBackground;

        // skipMemoryCache makes Glide bypass its in-memory cache, so each bind reloads the cover
        // from disk cache or network.
        RequestOptions baseOptions = new RequestOptions()
                .placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loading)
                .dontAnimate()
                .skipMemoryCache(true);

        // The corner radius of 15 is in pixels, not dp.
        glideOptions = baseOptions.transform(new RoundedCorners(15));
    }

    // Quality codes: "0" SD, "1" HD, "2" Blu-ray, "3" 4K
    public final void setQualityBadge(ImageView badgeView, String qualityType) {
        // A null, empty or unknown code hides the badge.
        if (TextUtils.isEmpty(qualityType)) {
            badgeView.setVisibility(View.GONE);
            return;
        }

        // Each known code sets its own background and makes the badge visible, which also undoes a
        // GONE left on a recycled row.
        switch (qualityType) {
            case "0":
                badgeView.setBackground(context.getResources().getDrawable(R.drawable.quality_sd));
                badgeView.setVisibility(View.VISIBLE);
                break;
            case "1":
                badgeView.setBackground(context.getResources().getDrawable(R.drawable.quality_hd));
                badgeView.setVisibility(View.VISIBLE);
                break;
            case "2":
                badgeView.setBackground(context.getResources().getDrawable(R.drawable.quality_bluray));
                badgeView.setVisibility(View.VISIBLE);
                break;
            case "3":
                badgeView.setBackground(context.getResources().getDrawable(R.drawable.quality_4k));
                badgeView.setVisibility(View.VISIBLE);
                break;
            default:
                badgeView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds a focusable, full-width, wrap-height popup asking to confirm deletion of the entry at
     * position; any exception while inflating or showing it is printed and no popup appears.
     */
    public final void showDeleteDialog(final int position, final RecyclerView.ViewHolder holder) {
        try {
            View popupContent = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null);
            final PopupWindow popupWindow = new PopupWindow(popupContent,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            Button confirmBtn = (Button) popupContent.findViewById(R.id.dialog_submit);
            Button cancelBtn = (Button) popupContent.findViewById(R.id.dialog_cancel);

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The entry is read when confirm is pressed, using the position captured
                        // when the long-press listener was set at bind time.
                        ItemEntryBean item = items.get(position);
                        int vodType = item.getTitleType();
                        // Title type picks the table: 1 deletes from the drama DAO, 2 from the VOD
                        // DAO, both keyed by the sid as a string (sid 42 becomes "42"); any other
                        // type only drops the row from the list.
                        switch (vodType) {
                            case 1:
                                DramaDatabase.getDramaDao(context)
                                        .deleteDrama(String.valueOf(item.getSid()));
                                break;
                            case 2:
                                DramaDatabase.getVodDao(context)
                                        .deleteVod(String.valueOf(item.getSid()));
                                break;
                            default:
                                break;
                        }

                        // Runs after the database delete, so an exception there skips the list
                        // change and the dismissal, leaving the popup open.
                        items.remove(position);
                        // For a later row the removal is animated and the rows after it are
                        // rebound so their captured positions move down; e.g. removing index 2 of
                        // 6 leaves 5 items and rebinds 3 rows, indexes 2 to 4. For the first row
                        // the whole list is refreshed instead, but only when a listener is set.
                        if (position != 0) {
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, items.size() - position);
                            if (listener != null) {
                                listener.onItemDeleted(position, item.getTitleType());
                            }
                        } else if (listener != null) {
                            notifyDataSetChanged();
                            listener.onItemDeleted(position, item.getTitleType());
                        }

                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            TextView contentText = (TextView) popupContent.findViewById(R.id.text_content);
            contentText.setText(context.getResources().getString(R.string.txt_favo_delete_title));
            // Focusable and closed to outside touches, so a tap outside the popup does not close
            // it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            // Shown at the bottom edge of the window with zero offsets.
            popupWindow.showAtLocation(popupContent, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the entry's language, sid, logo, name and encrypt flag in a VodProgram and starts a
     * player with isAuto "0" and the program under intent_param1; a from value of exactly "1"
     * picks BaseVideoViewActivity14, anything else, null included, BaseVideoViewActivity.
     */
    public void openPlayer(String lang, int sid, String logo, String name, String encrypt, String from) {
        VodProgram program = new VodProgram();
        program.setLanguage(lang);
        // Concatenation turns the int sid into its decimal string, e.g. 42 gives "42".
        program.setSid("" + sid);
        program.setLogo(logo);
        program.setName(name);
        program.setIsdspwd(encrypt);

        if ("1".equals(from)) {
            Intent intent = new Intent(context, BaseVideoViewActivity14.class);
            intent.putExtra("intent_param1", program);
            intent.putExtra("isAuto", "0");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, BaseVideoViewActivity.class);
            intent.putExtra("intent_param1", program);
            intent.putExtra("isAuto", "0");
            context.startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // The holder's current adapter position is used rather than pos, and the long-press and
        // focus listeners capture this value, keeping it until the row is rebound.
        int adapterPos = holder.getAdapterPosition();
        final ItemEntryBean item = items.get(adapterPos);

        // onCreateViewHolder picks the holder class from the view type, so these instanceof tests
        // follow the entry type; the final branch handles ThreeImgHolder.
        if (holder instanceof SubtitleHolder) {
            ((SubtitleHolder) holder).subtitle.setText(item.getTitle());
        } else if (holder instanceof MovieHolder) {
            MovieHolder mh = (MovieHolder) holder;
            ImageLoadHelper.loadImage(context, item.getLogo(), mh.coverImage, glideOptions);
            // A null or empty name is written as an empty title, so a recycled row does not keep
            // an old title.
            mh.title.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
            setQualityBadge(mh.cornerIcon, item.getQuality());
            // Score shows only when pf is non-empty; otherwise it is cleared and hidden so a
            // recycled row does not keep an old score.
            if (!TextUtils.isEmpty(item.getPf())) {
                mh.scoreView.setText(item.getPf());
                mh.scoreView.setVisibility(View.VISIBLE);
            } else {
                mh.scoreView.setText("");
                mh.scoreView.setVisibility(View.GONE);
            }
            mh.voiceView.setVisibility(item.isHasvoice() ? View.VISIBLE : View.GONE);
            mh.subtitleView.setVisibility(item.isHassubtitle() ? View.VISIBLE : View.GONE);
        } else {
            // In this layout the field named voiceView carries the pf text and is always shown,
            // while the field named scoreView follows the voice flag.
            ThreeImgHolder th = (ThreeImgHolder) holder;
            // Loaded through Glide directly, while movie rows go through ImageLoadHelper; both use
            // glideOptions.
            Glide.with(context)
                    .load(item.getLogo())
                    .apply(glideOptions)
                    .into(th.coverImage);
            setQualityBadge(th.cornerIcon, item.getQuality());
            th.voiceView.setText(item.getPf());
            th.voiceView.setVisibility(View.VISIBLE);
            th.scoreView.setVisibility(item.isHasvoice() ? View.VISIBLE : View.GONE);
            th.subtitleView.setVisibility(item.isHassubtitle() ? View.VISIBLE : View.GONE);
        }

        // Replaced on every bind and reads the entry captured at bind time, not the list at click
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayer(item.getLanguage(), item.getSid(), item.getLogo(), item.getName(),
                        item.getIsdspwd(), item.getFrom());
            }
        });

        // Attached only if both hold at bind time; the popup then deletes the entry at the
        // captured adapterPos.
        if (longPressEnabled && listener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(adapterPos, holder);
                    // Returning true consumes the long click, so no ordinary click follows it.
                    return true;
                }
            });
        }

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reports the captured position and paints focusBackground; losing
                // it restores boader_no3 and animates the row back to scale 1.0 with translationZ
                // 1.0.
                if (hasFocus) {
                    if (listener != null) {
                        listener.onItemFocused(adapterPos);
                    }
                    v.setBackgroundResource(focusBackground);
                } else {
                    v.setBackgroundResource(R.drawable.boader_no3);
                    TextView titleLabel = (TextView) v.findViewById(R.id.tv_mv_title);
                    ViewCompat.animate(v)
                            .scaleX(1.0f).scaleY(1.0f).translationZ(1.0f).start();
                }
            }
        });
    }

    /**
     * View type 3 inflates the subtitle row, 1 the three-image row, and any other value, normally
     * 2, the sex_imgs movie layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == typeSubtitle) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.row_item_subtitle, parent, false);
            return new SubtitleHolder(view);
        } else if (viewType == typeThreeImages) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.three_imgs, parent, false);
            return new ThreeImgHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.sex_imgs, parent, false);
            return new MovieHolder(view);
        }
    }

    /**
     * Returns the adapter's own list, so a caller's changes show up here after a notify call.
     */
    public List<ItemEntryBean> getItems() {
        return items;
    }

    public void setLongPressEnabled(boolean enabled) {
        longPressEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // Maps entry type to a view-type code: 3 gives typeSubtitle, 1 gives typeThreeImages,
        // anything else, e.g. 0 or 2, typeMovie.
        int type = items.get(pos).getType();
        if (type == 3) return typeSubtitle;
        if (type == 1) return typeThreeImages;
        return typeMovie;
    }

    /**
     * Holder for three_imgs rows; its views are looked up once at creation and reused on every
     * bind.
     */
    public class ThreeImgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView coverImage;
        public TextView voiceView;
        public TextView scoreView;
        public TextView subtitleView;
        public ImageView cornerIcon;

        public ThreeImgHolder(@NonNull View v) {
            super(v);
            bindViews(v);
        }

        public final void bindViews(View v) {
            coverImage = (ImageView) v.findViewById(R.id.iv_big_img);
            cornerIcon = (ImageView) v.findViewById(R.id.iv_right_top_icon);
            // The left-bottom score view is stored as voiceView and the right-bottom voice view as
            // scoreView; onBindViewHolder writes to them in that pairing.
            voiceView = (TextView) v.findViewById(R.id.tv_left_bottom_score);
            scoreView = (TextView) v.findViewById(R.id.iv_right_bottom_voice);
            subtitleView = (TextView) v.findViewById(R.id.iv_right_bottom_subtitle);
        }

        @Override
        public void onClick(View v) {
            // Reads the entry at the holder's position at click time.
            int pos = getAdapterPosition();
            ItemEntryBean item = items.get(pos);
            openPlayer(item.getLanguage(), item.getSid(), item.getLogo(), item.getName(),
                    item.getIsdspwd(), item.getFrom());
        }
    }

    /**
     * Holder for the movie layout, which adds a title view to the three-image set.
     */
    public class MovieHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView coverImage;
        public TextView title;
        public TextView scoreView;
        public TextView voiceView;
        public TextView subtitleView;
        public ImageView cornerIcon;

        public MovieHolder(@NonNull View v) {
            super(v);
            bindViews(v);
        }

        public final void bindViews(View v) {
            coverImage = (ImageView) v.findViewById(R.id.iv_big_img);
            title = (TextView) v.findViewById(R.id.tv_mv_title);
            cornerIcon = (ImageView) v.findViewById(R.id.iv_right_top_icon);
            scoreView = (TextView) v.findViewById(R.id.tv_left_bottom_score);
            voiceView = (TextView) v.findViewById(R.id.iv_right_bottom_voice);
            subtitleView = (TextView) v.findViewById(R.id.iv_right_bottom_subtitle);
        }

        @Override
        public void onClick(View v) {
            // Reads the entry at the holder's position at click time.
            int pos = getAdapterPosition();
            ItemEntryBean item = items.get(pos);
            openPlayer(item.getLanguage(), item.getSid(), item.getLogo(), item.getName(),
                    item.getIsdspwd(), item.getFrom());
        }
    }

    /**
     * Holder for header rows, where only the title text is bound.
     */
    public class SubtitleHolder extends RecyclerView.ViewHolder {
        public TextView subtitle;

        public SubtitleHolder(@NonNull View v) {
            super(v);
            subtitle = (TextView) v.findViewById(R.id.tv_subtitle);
        }
    }
}
