/*
 * Shows a focus-driven, vertically scrolling list of movie posters and cross-fades the host
 * activity's background image as the user moves through it. onAttach finds the background view and
 * onCreateView inflates the layout, then initViews wires the TvRecyclerView to a DelegateAdapter
 * and installs scroll, focus, key and item listeners. loadMovies parses a JSON response into the
 * static items list and a chain of grid sub-adapters, one chain per content type. Selecting an
 * item enlarges it and changes the background; clicking it starts playback. State shared between
 * these paths is items, backgroundView, focusedView, lastIndex, cachedDrawable and currentType, so
 * loadMovies must run only after both onAttach and onCreateView.
 */
package com.calvemex.android.newhome.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.util.DensityUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.ev.player.model.VodProgram;
import com.calvemex.android.newhome.NewHomeStarActivity;
import com.calvemex.android.newhome.model.ItemEntryBean;
import com.calvemex.android.newhome.model.MovieItemBean;
import com.calvemex.android.newhome.model.ProlistBean;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.VLayoutManager;
import com.yby.v11.chaoneng.R;

import app.home.adapter.MovieVLayoutAdapter;
import app.home.adapter.TitleHeaderAdapter;
import app.net.AppConfig;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

public class VLayoutFragment extends Fragment {
    /**
     * Static, so every instance of this fragment reads and clears the same list. Item clicks and
     * selections index it by list position, so entries must stay in the same order as the rows the
     * sub-adapters render, title rows included.
     */
    public static ArrayList<ItemEntryBean> items = new ArrayList<>();
    public Context context;
    public TvRecyclerView recyclerView;
    public DelegateAdapter adapter;
    public View rootView;
    public int focusBackgroundRes = R.drawable.item_white_boader_line2;
    public View emptyView;
    /**
     * Row and column gaps in pixels for the grids. gap and spacing are both 30 by default, so
     * swapping them between setHGap and setVGap below changes nothing unless one is edited.
     */
    public int gap = 30;
    public int spacing = 30;
    public List<DelegateAdapter.Adapter> adapters;
    public boolean atTop = false;
    public boolean listFocused = false;
    public View focusedView;
    public ImageView backgroundView;
    public TransitionDrawable transitionDrawable;
    public ContentListener listener;
    /**
     * Pool of fallback backgrounds; lastIndex and randomIndex are indexes into this array and must
     * stay below its length.
     */
    public int[] backgrounds = new int[]{R.drawable.bg01, R.drawable.bg02, R.drawable.bg03, R.drawable.bg04, R.drawable.bg05, R.drawable.bg06};
    public Resources resources;
    /**
     * Last poster image loaded for the background, used as the starting layer of the next
     * cross-fade so the fade continues from what is on screen.
     */
    public Drawable cachedDrawable;
    public Random random = new Random();
    public int randomIndex = 0;
    public int lastIndex = 0;
    public GridLayoutHelper firstGridHelper;
    /**
     * Type of the content currently shown. It starts at 8888, so the first non-8888 load fades out
     * of the home_tuijian image rather than out of a random background.
     */
    public int currentType = 8888;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The background view belongs to the host activity, so it can only be looked up once
        // attached; with any other host it stays null.
        if (getActivity() instanceof NewHomeStarActivity) {
            backgroundView = ((NewHomeStarActivity) getActivity()).findViewById(R.id.home_bg);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.layout_vlayout, container, false);
        // Cached here because playVideo and the Glide selection callback use this field rather
        // than calling getContext each time.
        context = getContext();
        initViews(rootView);
        return rootView;
    }

    /**
     * Puts the list back at position 0 with no offset and hides the placeholder view while keeping
     * its space in the layout.
     */
    public void backToTop() {
        emptyView.setVisibility(View.INVISIBLE);
        recyclerView.scrollToPositionWithOffset(0, 0);
    }

    /**
     * 恢复上一次获取焦点的Item的样式
     */
    public void resetFocusedItem() {
        // Only the view recorded by scaleItem is restored; it keeps its reference, so a later
        // scaleItem call resets it again.
        if (focusedView != null) {
            focusedView.setBackgroundResource(R.drawable.boader_no2);
            ViewCompat.animate(focusedView).scaleX(1f).scaleY(1f).start();
        }
    }

    // 初始化视图
    public void initViews(View view) {
        emptyView = view.findViewById(R.id.vKong);
        emptyView.setFocusable(false);
        recyclerView = view.findViewById(R.id.list);
        setupListeners();
        // The cast requires the layout to give R.id.list a VLayoutManager. The true flag tells
        // vlayout that item view types are shared across sub-adapters instead of being remapped
        // per adapter.
        adapter = new DelegateAdapter((VLayoutManager) recyclerView.getLayoutManager(), true);
        recyclerView.setAdapter(adapter);
        recyclerView.setSelectedItemAtCentered(true);
        // LinkedList because loadMovies only appends sub-adapters in order and clears them before
        // each rebuild.
        adapters = new LinkedList<>();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Image loading is paused while the list moves and resumed once it settles, so
                // poster requests do not pile up during fast scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getActivity() != null) {
                        com.bumptech.glide.Glide.with(getActivity()).resumeRequests();
                    }
                } else {
                    if (getActivity() != null) {
                        com.bumptech.glide.Glide.with(getActivity()).pauseRequests();
                    }
                }
                // canScrollVertically(-1) is false when nothing is left above, so both the local
                // flag and the app-wide AppConfig.listAtTop become true. These flags only change
                // when the scroll state changes, not on each scrolled pixel.
                if (!VLayoutFragment.this.recyclerView.canScrollVertically(-1)) {
                    AppConfig.listAtTop = true;
                    atTop = true;
                } else {
                    atTop = false;
                    AppConfig.listAtTop = false;
                }
            }
        });
        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listFocused = true;
                } else {
                    listFocused = false;
                    // For type 8888 the placeholder is hidden again whenever the list loses focus;
                    // for other types loadMovies has already set it to GONE.
                    if (currentType == 8888)
                        emptyView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    // 加载电影数据并填充到RecyclerView
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void loadMovies(String response, int page, int type) {
        // The background fade runs before currentType is updated, so the check at the else branch
        // still sees the previous type. Type 8888 fades from the last random background into the
        // fixed home_tuijian image; lastIndex is left as is so a later fade can start from it.
        if (type == 8888) {
            resources = getResources();
            transitionDrawable = new TransitionDrawable(new Drawable[]{getContext().getResources().getDrawable(backgrounds[lastIndex]), resources.getDrawable(R.drawable.home_tuijian, null)});
            backgroundView.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(1000);
        } else {
            // Picks a new background; nextInt can return the same index as lastIndex, in which
            // case the fade runs between two copies of the same image.
            randomIndex = random.nextInt(backgrounds.length);
            resources = getResources();
            if (currentType == 8888) {
                transitionDrawable = new TransitionDrawable(new Drawable[]{resources.getDrawable(R.drawable.home_tuijian, null), getContext().getResources().getDrawable(backgrounds[randomIndex])});
            } else {
                transitionDrawable = new TransitionDrawable(new Drawable[]{getContext().getResources().getDrawable(backgrounds[lastIndex]), getContext().getResources().getDrawable(backgrounds[randomIndex])});
            }
            backgroundView.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(1000);
            lastIndex = randomIndex;
        }
        currentType = type;
        // All three are cleared before parsing, so if parsing fails the list is left empty rather
        // than showing a mix of old and new sections.
        adapters.clear();
        items.clear();
        adapter.clear();

        try {
            MovieItemBean data = new Gson().fromJson(response, MovieItemBean.class);
            MovieItemBean.DataBean.FirstBean firFst = data.getData().getFirst();
            int getScreenWidth = DensityUtil.getScreenWidth(getContext());
            // Integer division truncates before the ratio is applied. With a 1920 px screen and
            // dp2px(60) = 90: two columns give (1920−90−30−60)/2 = 870, 870/16 = 54, ×9 = 486;
            // four give 1680/4 = 420, /16 = 26, ×10 = 260; six give 1620/6 = 270, /11 = 24, ×16 =
            // 384; three give 1710/3 = 570, /16 = 35, ×8 = 280. The third subtracted terms 30, 90,
            // 150 and 60 equal (columns − 1) × 30.
            int twoColumnHeight = (getScreenWidth - DensityUtil.dp2px(getContext(), 60f) - 30 - 60) / 2 / 16 * 9;
            int fourColumnHeight = (getScreenWidth - DensityUtil.dp2px(getContext(), 60f) - 90 - 60) / 4 / 16 * 10;
            int sixColumnHeight = (getScreenWidth - DensityUtil.dp2px(getContext(), 60f) - 150 - 60) / 6 / 11 * 16;
            int threeColumnHeight = (getScreenWidth - DensityUtil.dp2px(getContext(), 60f) - 60 - 60) / 3 / 16 * 8;
            // Both branches build the same shape of list, a top block followed by titled sections,
            // but with different column counts and row heights for the top block.
            if (type != 8888) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setPadding(120, 35, 120, 35);
                // Each grid adapter is added once, when the loop reaches its column count minus
                // one, here i == 1 for two columns. A section with fewer entries than that adds
                // items but no adapter for them.
                for (int i = 0; i < firFst.getOne().getProlist().size(); i++) {
                    ItemEntryBean entity3 = new ItemEntryBean();
                    ProlistBean proListBean = firFst.getOne().getProlist().get(i);
                    entity3.setSid(proListBean.getSid());
                    entity3.setNotShowName(false);
                    entity3.setName(proListBean.getName());
                    entity3.setHassubtitle(proListBean.isHassubtitle());
                    entity3.setHasvoice(proListBean.isHasvoice());
                    entity3.setLogo(proListBean.getLogo());
                    entity3.setBiglogo(proListBean.getBiglogo());
                    entity3.setPf(proListBean.getPf());
                    entity3.setQuality(proListBean.getQuality());
                    items.add(entity3);
                    if (i == 1) {
                        GridLayoutHelper gridLayoutHelper2 = new GridLayoutHelper(2);
                        gridLayoutHelper2.setHGap(spacing);
                        gridLayoutHelper2.setVGap(gap);
                        gridLayoutHelper2.setMargin(0, 20, 0, gap);
                        // Every MovieVLayoutAdapter receives the same shared items list, together
                        // with its column count and a row height; here 486 − 100 = 386 in the 1920
                        // px example.
                        adapters.add(new MovieVLayoutAdapter(getContext(), gridLayoutHelper2, items, 2, twoColumnHeight - 100));
                    }
                }
                for (int i = 0; i < firFst.getTwo().getProlist().size(); i++) {
                    ItemEntryBean entity3 = new ItemEntryBean();
                    ProlistBean proListBean = firFst.getTwo().getProlist().get(i);
                    entity3.setSid(proListBean.getSid());
                    entity3.setNotShowName(false);
                    entity3.setName(proListBean.getName());
                    entity3.setHassubtitle(proListBean.isHassubtitle());
                    entity3.setHasvoice(proListBean.isHasvoice());
                    entity3.setLogo(proListBean.getLogo());
                    entity3.setBiglogo(proListBean.getBiglogo());
                    entity3.setPf(proListBean.getPf());
                    entity3.setQuality(proListBean.getQuality());
                    items.add(entity3);
                    // Second top section: a 4-column grid added at the fourth entry, with row
                    // height fourColumnHeight − 50, which is 210 in the example.
                    if (i == 3) {
                        GridLayoutHelper gridLayoutHelper2 = new GridLayoutHelper(4);
                        gridLayoutHelper2.setHGap(spacing);
                        gridLayoutHelper2.setVGap(gap);
                        gridLayoutHelper2.setMargin(0, 20, 0, gap);
                        adapters.add(new MovieVLayoutAdapter(getContext(), gridLayoutHelper2, items, 4, fourColumnHeight - 50));
                    }
                }
                // Third top section: a 6-column grid added at the sixth entry with no top margin.
                // Unlike the first two loops, this loop does not call setNotShowName.
                for (int i = 0; i < firFst.getThree().getProlist().size(); i++) {
                    ItemEntryBean entity3 = new ItemEntryBean();
                    ProlistBean proListBean = firFst.getThree().getProlist().get(i);
                    entity3.setSid(proListBean.getSid());
                    entity3.setName(proListBean.getName());
                    entity3.setHassubtitle(proListBean.isHassubtitle());
                    entity3.setHasvoice(proListBean.isHasvoice());
                    entity3.setLogo(proListBean.getLogo());
                    entity3.setBiglogo(proListBean.getBiglogo());
                    entity3.setPf(proListBean.getPf());
                    entity3.setQuality(proListBean.getQuality());
                    items.add(entity3);
                    if (i == 5) {
                        GridLayoutHelper gridLayoutHelper2 = new GridLayoutHelper(6);
                        gridLayoutHelper2.setHGap(spacing);
                        gridLayoutHelper2.setVGap(gap);
                        gridLayoutHelper2.setMargin(0, 0, 0, gap);
                        adapters.add(new MovieVLayoutAdapter(getContext(), gridLayoutHelper2, items, 6, sixColumnHeight - 20));
                    }
                }

                List<MovieItemBean.DataBean.SecondBean> secondLists = data.getData().getSecond();
                // getSecond may be null, which the loop condition handles by adding no sections.
                // The nested getOne and getTwo are not checked, and a null there lands in the
                // catch block.
                for (int i = 0; secondLists != null && i < secondLists.size(); i++) {
                    MovieItemBean.DataBean.SecondBean secondBeans = secondLists.get(i);

                    ItemEntryBean titleBean = new ItemEntryBean();
                    titleBean.setTitle(secondBeans.getTitle());
                    // A bean holding only a title occupies one slot in items so that list
                    // positions stay aligned with the header row the TitleHeaderAdapter renders.
                    items.add(titleBean);
                    adapters.add(new TitleHeaderAdapter(getContext()));

                    MovieItemBean.DataBean.SecondBean.OneBean oneBeans = secondBeans.getOne();
                    for (int j = 0; j < oneBeans.getProlist().size(); j++) {
                        ProlistBean proListBean = oneBeans.getProlist().get(j);
                        ItemEntryBean entity3 = new ItemEntryBean();
                        // Items in this 3-column grid also carry the computed height themselves,
                        // in addition to the row height passed to the adapter.
                        entity3.setHeight(threeColumnHeight);
                        entity3.setSid(proListBean.getSid());
                        entity3.setName(proListBean.getName());
                        entity3.setNotShowName(false);
                        entity3.setHassubtitle(proListBean.isHassubtitle());
                        entity3.setHasvoice(proListBean.isHasvoice());
                        entity3.setLogo(proListBean.getLogo());
                        entity3.setBiglogo(proListBean.getBiglogo());
                        entity3.setPf(proListBean.getPf());
                        entity3.setQuality(proListBean.getQuality());
                        items.add(entity3);
                        // The 3-column adapter is added at the third entry (j == 2), with row
                        // height threeColumnHeight − 15, which is 265 in the example.
                        if (j == 2) {
                            GridLayoutHelper gridLayoutHelper2 = new GridLayoutHelper(3);
                            gridLayoutHelper2.setHGap(gap);
                            gridLayoutHelper2.setVGap(spacing);
                            gridLayoutHelper2.setMargin(0, 10, 0, spacing);
                            adapters.add(new MovieVLayoutAdapter(getContext(), gridLayoutHelper2, items, 3, threeColumnHeight - 15));
                        }
                    }

                    MovieItemBean.DataBean.SecondBean.TwoBean towBeans = secondBeans.getTwo();
                    for (int j = 0; j < towBeans.getProlist().size(); j++) {
                        ProlistBean proListBean = towBeans.getProlist().get(j);
                        ItemEntryBean entity3 = new ItemEntryBean();
                        entity3.setSid(proListBean.getSid());
                        entity3.setName(proListBean.getName());
                        entity3.setHassubtitle(proListBean.isHassubtitle());
                        entity3.setHasvoice(proListBean.isHasvoice());
                        entity3.setLogo(proListBean.getLogo());
                        entity3.setBiglogo(proListBean.getBiglogo());
                        entity3.setPf(proListBean.getPf());
                        entity3.setQuality(proListBean.getQuality());
                        items.add(entity3);
                        // The 6-column part of each section is added at the sixth entry, reusing
                        // sixColumnHeight − 20 from the top block.
                        if (j == 5) {
                            GridLayoutHelper gridLayoutHelper2 = new GridLayoutHelper(6);
                            gridLayoutHelper2.setHGap(gap);
                            gridLayoutHelper2.setVGap(spacing);
                            gridLayoutHelper2.setMargin(0, 0, 0, spacing);
                            adapters.add(new MovieVLayoutAdapter(getContext(), gridLayoutHelper2, items, 6, sixColumnHeight - 20));
                        }
                    }
                }
            } else {
                // For type 8888 the placeholder keeps its space (INVISIBLE) instead of being
                // removed (GONE) as in the other branch.
                emptyView.setVisibility(View.INVISIBLE);
                recyclerView.setPadding(120, 35, 120, 35);

                for (int i = 0; i < firFst.getOne().getProlist().size(); i++) {
                    ItemEntryBean entity3 = new ItemEntryBean();
                    ProlistBean proListBean = firFst.getOne().getProlist().get(i);
                    entity3.setSid(proListBean.getSid());
                    entity3.setNotShowName(false);
                    entity3.setName(proListBean.getName());
                    entity3.setHassubtitle(proListBean.isHassubtitle());
                    entity3.setHasvoice(proListBean.isHasvoice());
                    entity3.setLogo(proListBean.getLogo());
                    entity3.setBiglogo(proListBean.getBiglogo());
                    entity3.setPf(proListBean.getPf());
                    entity3.setQuality(proListBean.getQuality());
                    items.add(entity3);
                    if (i == 2) {
                        // The first grid helper is kept in a field rather than a local, so it
                        // stays reachable after loading; it lays out a 3-column block at full
                        // threeColumnHeight.
                        firstGridHelper = new GridLayoutHelper(3);
                        firstGridHelper.setHGap(spacing);
                        firstGridHelper.setVGap(gap);
                        firstGridHelper.setMargin(0, 0, 0, gap);
                        adapters.add(new MovieVLayoutAdapter(getContext(), firstGridHelper, items, 3, threeColumnHeight));
                    }
                }

                for (int i = 0; i < firFst.getTwo().getProlist().size(); i++) {
                    ItemEntryBean entity3 = new ItemEntryBean();
                    ProlistBean proListBean = firFst.getTwo().getProlist().get(i);
                    entity3.setSid(proListBean.getSid());
                    entity3.setNotShowName(false);
                    entity3.setName(proListBean.getName());
                    entity3.setHassubtitle(proListBean.isHassubtitle());
                    entity3.setHasvoice(proListBean.isHasvoice());
                    entity3.setLogo(proListBean.getLogo());
                    entity3.setBiglogo(proListBean.getBiglogo());
                    entity3.setPf(proListBean.getPf());
                    entity3.setQuality(proListBean.getQuality());
                    items.add(entity3);
                    // Second top block for type 8888: a 6-column grid added at the sixth entry,
                    // like the third block of the other branch.
                    if (i == 5) {
                        GridLayoutHelper gridLayoutHelper2 = new GridLayoutHelper(6);
                        gridLayoutHelper2.setHGap(spacing);
                        gridLayoutHelper2.setVGap(gap);
                        gridLayoutHelper2.setMargin(0, 0, 0, gap);
                        adapters.add(new MovieVLayoutAdapter(getContext(), gridLayoutHelper2, items, 6, sixColumnHeight - 20));
                    }
                }

                List<MovieItemBean.DataBean.SecondBean> secondLists = data.getData().getSecond();
                for (int i = 0; secondLists != null && i < secondLists.size(); i++) {
                    MovieItemBean.DataBean.SecondBean secondBeans = secondLists.get(i);

                    ItemEntryBean titleBean = new ItemEntryBean();
                    titleBean.setTitle(secondBeans.getTitle());
                    items.add(titleBean);
                    adapters.add(new TitleHeaderAdapter(getContext()));

                    MovieItemBean.DataBean.SecondBean.OneBean oneBeans = secondBeans.getOne();
                    for (int j = 0; j < oneBeans.getProlist().size(); j++) {
                        ProlistBean proListBean = oneBeans.getProlist().get(j);
                        ItemEntryBean entity3 = new ItemEntryBean();
                        entity3.setHeight(threeColumnHeight);
                        entity3.setSid(proListBean.getSid());
                        entity3.setName(proListBean.getName());
                        entity3.setNotShowName(false);
                        entity3.setHassubtitle(proListBean.isHassubtitle());
                        entity3.setHasvoice(proListBean.isHasvoice());
                        entity3.setLogo(proListBean.getLogo());
                        entity3.setBiglogo(proListBean.getBiglogo());
                        entity3.setPf(proListBean.getPf());
                        entity3.setQuality(proListBean.getQuality());
                        items.add(entity3);

                        // Same as the non-8888 sections except that rows use the full
                        // threeColumnHeight with no reduction of 15.
                        if (j == 2) {
                            GridLayoutHelper gridLayoutHelper2 = new GridLayoutHelper(3);
                            gridLayoutHelper2.setHGap(gap);
                            gridLayoutHelper2.setVGap(spacing);
                            gridLayoutHelper2.setMargin(0, 10, 0, spacing);
                            adapters.add(new MovieVLayoutAdapter(getContext(), gridLayoutHelper2, items, 3, threeColumnHeight));
                        }
                    }

                    MovieItemBean.DataBean.SecondBean.TwoBean towBeans = secondBeans.getTwo();
                    for (int j = 0; j < towBeans.getProlist().size(); j++) {
                        ProlistBean proListBean = towBeans.getProlist().get(j);
                        ItemEntryBean entity3 = new ItemEntryBean();
                        entity3.setSid(proListBean.getSid());
                        entity3.setName(proListBean.getName());
                        entity3.setHassubtitle(proListBean.isHassubtitle());
                        entity3.setHasvoice(proListBean.isHasvoice());
                        entity3.setLogo(proListBean.getLogo());
                        entity3.setBiglogo(proListBean.getBiglogo());
                        entity3.setPf(proListBean.getPf());
                        entity3.setQuality(proListBean.getQuality());
                        items.add(entity3);
                        if (j == 5) {
                            GridLayoutHelper gridLayoutHelper2 = new GridLayoutHelper(6);
                            gridLayoutHelper2.setHGap(gap);
                            gridLayoutHelper2.setVGap(spacing);
                            gridLayoutHelper2.setMargin(0, 0, 0, spacing);
                            adapters.add(new MovieVLayoutAdapter(getContext(), gridLayoutHelper2, items, 6, sixColumnHeight - 20));
                        }
                    }
                }
            }
            // Sub-adapters are handed over only after every section has been built; an exception
            // before this point skips both calls, so the cleared list stays empty.
            adapter.setAdapters(adapters);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from malformed JSON to a missing nested object, is reported through
            // onError2 when a listener has been set.
            if (listener != null) listener.onError2();
        }
    }

    /**
     * 为获取焦点的Item设置样式
     */
    public void scaleItem(View itemView, float scale, float f3) {
        // Clears the highlight from the previous item and applies it to the new one, then records
        // the new one in focusedView so the next call and resetFocusedItem can undo it. f3 is not
        // read.
        try {
            if (focusedView != null) {
                focusedView.setBackgroundResource(R.drawable.transport);
                ViewCompat.animate(focusedView).scaleX(1f).scaleY(1f).start();
            }
            itemView.setBackgroundResource(focusBackgroundRes);
            // Change animations are turned off so a rebind does not play its own animation over
            // the scale animation. The cast throws if the animator is not a SimpleItemAnimator,
            // which the catch below absorbs.
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            itemAnimator.setSupportsChangeAnimations(false);
            ViewCompat.animate(itemView).scaleX(scale).scaleY(scale).start();
            focusedView = itemView;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupListeners() {
        // Key presses at the list edges are routed to handleBorderKey; its return value decides
        // whether the list consumes the key.
        recyclerView.setOnInBorderKeyEventListener((direction, currentFocusView) -> handleBorderKey(direction, currentFocusView));
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // position is the global list position, used directly as an index into items; this
                // relies on the ordering kept by loadMovies.
                ItemEntryBean entity = items.get(position);
                playVideo(entity.getLanguage(), entity.getSid(), entity.getLogo(), entity.getName(), entity.getIsdspwd());
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Recorded before any background work, so it is updated even if the background or
                // scaling code below throws.
                selectedPosition = position;
                if (currentType == 8888) {
                    try {
                        String bigUrl = items.get(position).getBiglogo();
                        // Only an empty string takes the random-background path; a null URL fails
                        // the equals check and goes to the Glide load.
                        if (!"".equals(bigUrl)) {
                            // The load is asynchronous. By the time onResourceReady runs the user
                            // may have moved on, so fades can finish in the order the images
                            // arrive rather than the order they were selected.
                            com.bumptech.glide.Glide.with(context).load(bigUrl).transition(DrawableTransitionOptions.withCrossFade()).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    resources = getResources();
                                    // The first poster fades in from the last random background;
                                    // each later one fades from the previously loaded poster held
                                    // in cachedDrawable, which is then replaced.
                                    if (cachedDrawable == null) {
                                        transitionDrawable = new TransitionDrawable(new Drawable[]{getContext().getResources().getDrawable(backgrounds[lastIndex]), resource});
                                    } else {
                                        transitionDrawable = new TransitionDrawable(new Drawable[]{cachedDrawable, resource});
                                    }
                                    backgroundView.setImageDrawable(transitionDrawable);
                                    transitionDrawable.startTransition(1000);
                                    cachedDrawable = resource;
                                }
                            });
                            atTop = true;
                        } else {
                            randomIndex = random.nextInt(backgrounds.length);
                            resources = getResources();
                            transitionDrawable = new TransitionDrawable(new Drawable[]{getContext().getResources().getDrawable(backgrounds[lastIndex]), getContext().getResources().getDrawable(backgrounds[randomIndex])});
                            backgroundView.setImageDrawable(transitionDrawable);
                            transitionDrawable.startTransition(1000);
                            lastIndex = randomIndex;
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Types other than 8888 ignore posters and move to a new random background on
                    // each selection, updating lastIndex so the next fade starts from it.
                    randomIndex = random.nextInt(backgrounds.length);
                    resources = getResources();
                    transitionDrawable = new TransitionDrawable(new Drawable[]{getContext().getResources().getDrawable(backgrounds[lastIndex]), getContext().getResources().getDrawable(backgrounds[randomIndex])});
                    backgroundView.setImageDrawable(transitionDrawable);
                    transitionDrawable.startTransition(1000);
                    lastIndex = randomIndex;
                }

                try {
                    // The first six positions (0 to 5) count as the top of the list for
                    // AppConfig.listAtTop, regardless of the scroll offset.
                    if (position > 5) AppConfig.listAtTop = false;
                    else AppConfig.listAtTop = true;
                    // Enlarges the selected item by 6%.
                    scaleItem(itemView, 1.06f, 15);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Returning true consumes the key; false lets the list's default focus search run.
     */
    private boolean handleBorderKey(int direction, View currentFocusView) {
        switch (direction) {
            case View.FOCUS_LEFT:
                // Pointing the next focus to the list itself keeps left and right presses at the
                // edge inside the list.
                recyclerView.setNextFocusLeftId(R.id.list);
                return false;
            case View.FOCUS_RIGHT:
                recyclerView.setNextFocusRightId(R.id.list);
                return false;
            case View.FOCUS_UP:
                // Up at the top edge is passed to the listener as direction 1 and consumed.
                // Without a listener it falls through to default handling, as down does.
                if (listener != null) {
                    listener.onBorderKey(1);
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * Stays −1 until the first item is selected.
     */
    public int selectedPosition = -1;

    /**
     * Packs the item into a VodProgram and starts the player activity with it. The sid is turned
     * into a string by concatenation, the from field is fixed at "0", and isAuto is passed as the
     * string "0". It uses the context field, so it needs onCreateView to have run.
     */
    public void playVideo(String language, int sid, String logo, String name, String isdspwd) {
        VodProgram vodProgram = new VodProgram();
        vodProgram.setLanguage(language);
        vodProgram.setSid(sid + "");
        vodProgram.setLogo(logo);
        vodProgram.setName(name);
        vodProgram.setIsdspwd(isdspwd);
        vodProgram.setFrom("0");
        Intent intent = new Intent(context, BaseVideoViewActivity.class);
        intent.putExtra("intent_param1", vodProgram);
        intent.putExtra("isAuto", "0");
        context.startActivity(intent);
    }

    /**
     * May be null; every call on listener in this class is guarded by a null check.
     */
    public void setListener(ContentListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to react to the list's top edge and to loading failures. onBorderKey
     * receives 1 for the up key, and onError2 is called when loadMovies cannot build the list.
     */
    public interface ContentListener {
        void onBorderKey(int direction);
        void onError2();
    }
}
