/*
 * A Leanback presenter that renders title tabs. onCreateViewHolder inflates item_main_title and
 * caches its child views in ViewHolder. onBindViewHolder then styles them for a
 * FirstTitleBean.DataBean and installs click and focus listeners. An item with id 3333 shows only
 * a logo, whose image and background switch between focused, activated and plain states through
 * applyFocusStyle. Other items show their title text on a selector background, with larger text
 * for ids 1111 and 2222. Clicks and focus changes are forwarded to the listeners given at
 * construction, each of which may be null.
 */
package com.calvemex.android.newhome.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.yby.v11.chaoneng.R;

import listener.OnTitleClickListener;
import listener.OnTitleFocusListener;

public class TitlePresenter2 extends Presenter {
    private static final String TAG = "TitlePresenter";
    private OnTitleClickListener mListener;
    private OnTitleFocusListener mFoucsListener;
    /**
     * Holds a drawable resource id despite its name; it defaults to the standard title selector,
     * and the constructor swaps it for one package.
     */
    private int vTitleBgColor = R.drawable.home_title_selector;
    private Context mContext;

    public TitlePresenter2(OnTitleClickListener receiver, OnTitleFocusListener tListener, Context context) {
        this.mListener = receiver;
        this.mFoucsListener = tListener;
        this.mContext = context;
        // Compares the running app's package name, so only that package gets the shark selector;
        // the context must be non-null, or getPackageName throws.
        if ("com.yby.v11.shark".equals(mContext.getPackageName())) {
            vTitleBgColor = R.drawable.home_title_selector_shark;
        }

    }

    /**
     * Sets the logo item's look, with focus taking precedence over activation; both non-focused
     * branches clear the background with resource 0, and the line view is hidden in every case.
     */
    private void applyFocusStyle(final TitlePresenter2.ViewHolder vh, boolean hasFocus, boolean activated) {
        vh.getLineView(vh).setVisibility(View.GONE);
        if (hasFocus) {//focused状态
            vh.getBackgroundView(vh).setBackgroundResource(R.drawable.shape_worldcup_title_focused);
            vh.getLogoView(vh).setImageResource(R.drawable.selnelix_title_icon);
        } else if (activated) {
            vh.getBackgroundView(vh).setBackgroundResource(0);
            vh.getLogoView(vh).setImageResource(R.drawable.selnelix_title_selected_icon);
        } else {
            vh.getBackgroundView(vh).setBackgroundResource(0);
            vh.getLogoView(vh).setImageResource(R.drawable.selnelix_title_icon);
        }
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Items of other types fall through with nothing changed and no new listeners, so a
        // recycled view keeps the previous item's look and handlers.
        if (item instanceof FirstTitleBean.DataBean) {
            final TitlePresenter2.ViewHolder vh = (TitlePresenter2.ViewHolder) viewHolder;
            final FirstTitleBean.DataBean data = (FirstTitleBean.DataBean) item;
            // Logo-only tab: the text is emptied, and the first style comes from the title view's
            // current focus and activated flags, which matters when a recycled view is rebound
            // while focused.
            if (data.getId() == 3333) {
                vh.getTitleView(vh).setText("");
                vh.getTitleView(vh).setBackgroundResource(0);
                vh.getLogoView(vh).setVisibility(View.VISIBLE);
                vh.getLineView(vh).setVisibility(View.GONE);
                applyFocusStyle(vh, vh.getTitleView(vh).isFocused(), vh.getTitleView(vh).isActivated());
            } else {
                vh.getTitleView(vh).setText(data.getTitle());
                vh.getLogoView(vh).setVisibility(View.GONE);
                vh.getBackgroundView(vh).setBackgroundResource(0);
                // Applies the selector chosen in the constructor; the frame background is cleared
                // just before, so a focused shape left by a recycled logo view does not remain.
                vh.getTitleView(vh).setBackgroundResource(vTitleBgColor);
                vh.getLineView(vh).setVisibility(View.GONE);
                vh.getTitleView(vh).setTextColor(Color.WHITE);
                vh.getTitleView(vh).requestLayout();
                vh.getTitleView(vh).invalidate();

                // setTextSize takes sp units here: ids 1111 and 2222 get 36, every other id gets
                // 28.
                if (1111 == data.getId() || 2222 == data.getId()) {
                    vh.getTitleView(vh).setTextSize(36);
                } else {
                    vh.getTitleView(vh).setTextSize(28);
                }
            }
            // Listeners are replaced on each bind and capture this item's data, so clicks and
            // focus changes report the item currently bound.
            vh.getTitleView(vh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTitleClick(data);
                    }

                }
            });
            vh.getTitleView(vh).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    // The logo item restyles through applyFocusStyle using the view's own
                    // activated flag; for other items this only keeps the line hidden.
                    if (data.getId() == 3333) {
                        applyFocusStyle(vh, hasFocus, v.isActivated());
                    } else {
                        vh.getLineView(vh).setVisibility(View.GONE);
                    }

                    // Tips show only on focus and when the type is 1 (a second-level page). INVISIBLE keeps the tips'
                    // layout space, so the title does not move.
                    if (hasFocus) {
                        if (data.getType() == 1) {
                            vh.getTipsView(vh).setVisibility(View.VISIBLE);
                        } else {
                            vh.getTipsView(vh).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        vh.getTipsView(vh).setVisibility(View.INVISIBLE);//未获取焦点，隐藏标题提示
                        if (data.getId() == 3333) {
                            if (v.isActivated()) {
                                vh.getLogoView(vh).setImageResource(R.drawable.selnelix_title_selected_icon);
                            }
                        }

                    }
                    // Runs after the local styling, so the listener sees the view already updated
                    // for the new focus state.
                    if (mFoucsListener != null) {
                        mFoucsListener.onTitleFocusChange(data, hasFocus);
                    }

                }
            });

        }
    }

    /**
     * Nothing is released on unbind; the next onBindViewHolder overwrites the text, styles and
     * listeners.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_title, parent, false);
        TitlePresenter2.ViewHolder vh = new TitlePresenter2.ViewHolder(view);
        return vh;
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        private TextView mTvMainTitle;
        private TextView tv_main_title_tips;
        private View vLine;
        private View fl_main_title;
        private ImageView iv_worldcup_logo;

        public ViewHolder(View view) {
            super(view);
            mTvMainTitle = (TextView) view.findViewById(R.id.tv_main_title);
            tv_main_title_tips = (TextView) view.findViewById(R.id.tv_main_title_tips);
            vLine = view.findViewById(R.id.v_line);
            iv_worldcup_logo = (ImageView) view.findViewById(R.id.iv_worldcup_logo);
            fl_main_title = view.findViewById(R.id.fl_main_title);
        }

        /**
         * These static getters take the holder as an argument and return its cached view; the
         * presenter reaches every child view through them.
         */
        public static TextView getTitleView(TitlePresenter2.ViewHolder vh) {
            return vh.mTvMainTitle;
        }

        public static ImageView getLogoView(TitlePresenter2.ViewHolder vh) {
            return vh.iv_worldcup_logo;
        }

        public static View getLineView(TitlePresenter2.ViewHolder vh) {
            return vh.vLine;
        }

        public static View getBackgroundView(TitlePresenter2.ViewHolder vh) {
            return vh.fl_main_title;
        }

        public static TextView getTipsView(TitlePresenter2.ViewHolder vh) {
            return vh.tv_main_title_tips;
        }

    }
}
