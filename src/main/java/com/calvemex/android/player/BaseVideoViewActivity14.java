/*
 * Shows one video program's details and plays it. onCreate wires the views, reads a serialized
 * program from the intent, restores the saved episode title and offset from history, and then
 * requests the detail JSON over HTTP. The network callback stores the parsed reply in contentInfo
 * and signals the main-thread handler. The handler fills the text and tag views, builds the
 * episode pages 100 ms later, and 100 ms after that creates the torrent play controller, starts
 * the video view and appends recommendations. dataSource holds the playing title and start offset;
 * history restore, the episode setup and episode clicks change it, and playback reads it. Player
 * events switch the video container between full screen and a fixed window.
 */
package com.calvemex.android.player;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.EpisodeListAdapter;
import app.ui.adapter.MenuEpisodeAdapter;
import app.ui.adapter.VodSearchListAdapter;

import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import app.log.LogUtil;

import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.entity.VodBean;
import com.kk.taurus.playerbase.widget.AspectFrameLayout;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.calvemex.android.activity.OneKeyCruiseActivity;
import com.calvemex.android.model.EpisodesBean;
import com.calvemex.android.model.ItemDatas;
import com.calvemex.android.model.KeyName;
import com.calvemex.android.model.OneKey;
import com.calvemex.android.model.SearchResModel_Speech;
import com.zalsator.android.view.LevelMenuItem;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.yby.v11.chaoneng.R;

import player.cover.CompleteCover;
import player.cover.LoadingCoverSimple;
import player.cover.TvControllerCover2;

import app.db.DramaDatabase;

import dialog.SearchDialog;

import app.util.DensityUtil;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.kk.taurus.playerbase.receiver.ReceiverGroupManager;

import menu.MenuItem;

import app.net.AdAuthApi;
import app.net.AppConfig;

import app.storage.Preferences;

import app.playback.TorrentPlayController2;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;

import response.DetailResponse;

import app.rx.RxSubscriptions;

import app.stats.StatsReporter;

import app.task.IoVoidTask;

import app.util.StringUtils;

import app.ui.ToastUtils;

import app.home.adapter.VodListAdapter;

/**
 * Besides handling view clicks, the activity is the click listener for search results:
 * onItemClick3 turns a chosen result into a new detail request.
 */
public class BaseVideoViewActivity14 extends AppCompatActivity implements View.OnClickListener, VodSearchListAdapter.OnItemClickListener {

    /**
     * Log tag used only by the onDestroy log line.
     */
    public String tag = "BaseVideoViewActivity";
    public BaseVideoView videoView;
    public ReceiverGroup receiverGroup;

    public TvControllerCover2 controllerCover;
    public CompleteCover completeCover;
    public LoadingCoverSimple loadingCover;
    public TextView videoNameText;
    public TextView videoTypeText;
    public TextView videoActorsText;
    public TextView videoIntroductionText;

    /**
     * Set true by player event -66001. onResume reads it, so a view paused that way is not
     * restarted with dataProvider.play when the activity comes back.
     */
    public boolean paused;
    /**
     * Toggled by player event -104 with no bundle. While true, BACK goes to the controller cover
     * and the super container accepts key events.
     */
    public boolean fullscreen = false;
    /**
     * Applied once, through setVolume in initViews; changing these fields afterwards has no effect
     * unless setVolume is called again.
     */
    public float leftVolume = 1.0F;
    public float rightVolume = 1.0F;
    public AspectFrameLayout videoContainer;
    public LevelMenuItem playItem;
    public LevelMenuItem fullPlayItem;
    public LevelMenuItem favoritesItem;
    public LevelMenuItem introductionItem;
    public LevelMenuItem otherSearchItem;

    public LinearLayout episodesLayout;
    public LinearLayout recommendLayout;
    public TvRecyclerView episodesList;
    public TvRecyclerView episodesMenuList;
    public TvRecyclerView recommendList;
    public NestedScrollView nestedScrollView;
    public ImageView loadingAnim;
    /**
     * Read from the intent in parseIntentParams. It must be non-null before bindProgramInfo,
     * restoreHistory and requestDetail, which all dereference it.
     */
    public VodProgram program;
    /**
     * Written on the network callback before the detail-ready message is sent, and read by the
     * handler and by selectEpisodeByName on the main thread.
     */
    public ContentInfo contentInfo;
    public int startIndex = 1;
    public EpisodeListAdapter episodesAdapter;
    public MenuEpisodeAdapter episodeMenuAdapter;
    public final int defaultCount = 3;
    /**
     * Null until startPlayback runs, which is about 200 ms after the detail reply is handled. It
     * is created again each time startPlayback runs, and onDestroy destroys the current one.
     */
    public TorrentPlayController2 dataProvider;
    /**
     * Created in bindProgramInfo. It carries the title, sid, playing episode title, start offset
     * and program JSON that the player and the episode lists share.
     */
    public DataSource dataSource;
    /**
     * Backing list for the recommendation row. startPlayback only appends to it and then notifies
     * recommendAdapter.
     */
    public ArrayList<VodBean.DataBean> recommendData = new ArrayList<>();
    public VodListAdapter recommendAdapter;

    /**
     * Filled from the detail's logo. When it is non-empty it is copied into program, so a favorite
     * saved later keeps the logo.
     */
    public String logoUrl;
    /**
     * Set first in onDestroy, so a detail reply whose message arrives afterwards is dropped by the
     * handler's check.
     */
    public boolean destroyed;
    /**
     * Episode pages from ItemDatas.groupEpisodes with a page size of 10. Page 0 fills the episode
     * grid first.
     */
    public List<EpisodesBean> episodes;
    /**
     * Page index of the named episode, computed as position / 10 in selectEpisodeByName.
     */
    public int episodePage = 0;

    public LinearLayout tagLayout;
    public TextView ratingText;
    public TextView yearText;
    public TextView regionText;
    public TextView countryText;

    /**
     * Set from the detail's drama text and shown by the introduction panel. Because it starts as
     * "", opening the panel before the detail arrives shows empty text.
     */
    public String dramaInfo = "";
    public String showName = "";
    public LinearLayout showLayout;
    public List<KeyName> keyNames = new ArrayList<>();
    /**
     * onItemClick3 calls close on this dialog, so it must be set before a search result can be
     * clicked.
     */
    public SearchDialog searchDialog;
    public TextView introText;
    public TextView showNameText;

    /**
     * A Handler made with the no-argument constructor uses the looper of the thread that builds
     * the activity, so every case below runs on the UI thread. Network and list callbacks send
     * message codes here instead of touching views directly.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler()
    {
        // Called after the episodes are set up, so dataSource already holds the playing title. The
        // provider and data source must be set before start. The three covers share this same
        // provider, so their controls act on the stream that is playing.
        private void startPlayback(ContentInfo.Data data)
        {
            dataProvider = new TorrentPlayController2(contentInfo, getBaseContext());
            videoView.setDataProvider(dataProvider);
            videoView.setDataSource(dataSource);
            videoView.start();
            controllerCover.setPlayControl(dataProvider);
            completeCover.setController(dataProvider);
            loadingCover.setSwitchListener(dataProvider);
            // An empty or null recommendation list hides the row. A non-empty one is appended, so
            // the row keeps any entries that were added earlier.
            List<VodBean.DataBean> tmp = data.getRecommend();
            if (tmp != null && !tmp.isEmpty())
            {
                recommendData.addAll(tmp);
                recommendAdapter.notifyDataSetChanged();
                recommendLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                recommendLayout.setVisibility(View.GONE);
            }
        }

        // Stores the program as JSON in dataSource, chooses the playing title and fills the two
        // episode lists. Then it schedules playback. The page size of 10 here matches the i / 10
        // that selectEpisodeByName uses to find a page.
        private void showEpisodes(ContentInfo.Data data)
        {
            dataSource.setJson(new Gson().toJson(program));
            List<ContentInfo.CliList> cls = data.getList();
            // A size above 1 already implies the list is non-empty. A list with exactly one entry
            // goes to the else branch, and no episode lists are shown.
            if (cls != null && !cls.isEmpty() && cls.size() > 1)
            {
                String selected = dataSource.getPlayingPos();
                // A title restored from history is kept. Only when none was restored does the
                // first title become the playing one, with menu page 0 selected.
                if (StringUtils.isEmpty(selected))
                {
                    selected = cls.get(0).getTitle();
                    dataSource.setPlayingPos(selected);
                    episodeMenuAdapter.setSelectedPosition(0);// 播放列表 一直在第一页
                }
                episodes = ItemDatas.groupEpisodes(cls, 10);
                episodeMenuAdapter.setDatas(episodes);
                episodeMenuAdapter.notifyDataSetChanged();
                // The grid always starts on page 0. onEpisodeSelected moves only the menu
                // selection to the page of the playing title; it does not change what the grid
                // shows.
                episodesAdapter.setDatas((List) episodes.get(0).getAction());
                episodesAdapter.setSelectedTitle(selected);
                episodesAdapter.notifyDataSetChanged();
                episodesLayout.setVisibility(View.VISIBLE);
                onEpisodeSelected(BaseVideoViewActivity14.this, selected);
            }
            else
            {
                // With a single entry, its title replaces any title restored from history. With a
                // null or empty list, the restored title stays as it was.
                if (cls != null && !cls.isEmpty())
                {
                    String title = cls.get(0).getTitle();
                    dataSource.setPlayingPos(title);
                }
                episodesLayout.setVisibility(View.GONE);
            }
            // Posted on this same handler, so removeCallbacksAndMessages in onDestroy also drops
            // it if the activity goes away within the 100 ms.
            postDelayed(() -> startPlayback(data), 100L);
        }

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // msg.obj must be the speech-search JSON string. A wrong type or a parse failure
                // is only printed.
                case 2000:
                {
                    try
                    {
                        String json = (String) msg.obj;
                        parseSpeechResults(json);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                }
                // Sent by the menu list's onItemSelected with the page index as msg.obj. The grid
                // is reloaded with that page's items, and the menu list is kept on the same
                // position.
                case 3000:
                {
                    try
                    {
                        int index = (Integer) msg.obj;
                        MenuItem item = (MenuItem) episodeMenuAdapter.getItem(index);
                        episodesAdapter.setDatas((List) item.getAction());
                        episodesAdapter.notifyDataSetChanged();
                        episodesMenuList.setSelection(index);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                }
                // Sent by requestDetail when the reply code is 10000. The destroyed check covers a
                // reply that is sent after onDestroy has already cleared the queue.
                case 3145730:
                {
                    if (destroyed || contentInfo == null)
                    {
                        return;
                    }
                    // With no data object, only the spinner is hidden below: no fields are filled,
                    // no episodes are shown and playback does not start.
                    ContentInfo.Data cd = contentInfo.getData();
                    if (cd != null)
                    {
                        // AppConfig.forceHttp is a global flag. It is true only when the detail
                        // reports ishttp == 1; any other value turns it off for every later
                        // reader.
                        AppConfig.forceHttp = cd.getIshttp() == 1;
                        videoActorsText.setText(getString(R.string.drama_leading_actor_prompt_new, cd.getProtagonist()));
                        videoIntroductionText.setText(getString(R.string.drama_detail_info_new, cd.getDrama()));
                        videoTypeText.setText(getString(R.string.drama_regisseur_prompt_new, cd.getRegisseur()));

                        // Kept for the introduction panel that onClick opens.
                        BaseVideoViewActivity14.setProgramTitle(BaseVideoViewActivity14.this, cd.getDrama());
                        BaseVideoViewActivity14.setProgramSubtitle(BaseVideoViewActivity14.this, cd.getShowname());

                        // The whole tag row is hidden only when all four fields equal "". A null
                        // field is not equal to "", so it takes the setText branch below instead
                        // of hiding its view.
                        if ("".equals(cd.getPing()) && "".equals(cd.getYear()) && "".equals(cd.getRegion()) && "".equals(cd.getCountry()))
                        {
                            BaseVideoViewActivity14.getTagLayout(BaseVideoViewActivity14.this).setVisibility(View.GONE);
                        }
                        Log.e("SSSS", contentInfo.getData().getPing() + "==" + contentInfo.getData().getYear() + "==" + contentInfo.getData().getRegion() + "==" + contentInfo.getData().getRegion());
                        if (!"".equals(cd.getPing()))
                        {
                            BaseVideoViewActivity14.getRatingText(BaseVideoViewActivity14.this).setText(String.valueOf(cd.getPing()));
                            // Each tag gets 10 px of padding on the left and right only when it is
                            // shown. A hidden tag keeps its layout padding.
                            BaseVideoViewActivity14.getRatingText(BaseVideoViewActivity14.this).setPadding(10, 0, 10, 0);
                        }
                        else
                        {
                            BaseVideoViewActivity14.getRatingText(BaseVideoViewActivity14.this).setVisibility(View.GONE);
                        }
                        // Only the year block is guarded. If it throws, the exception is swallowed
                        // and the region and country tags are still processed.
                        try
                        {
                            if (!"".equals(cd.getYear()))
                            {
                                BaseVideoViewActivity14.getYearText(BaseVideoViewActivity14.this).setText(cd.getYear());
                                BaseVideoViewActivity14.getYearText(BaseVideoViewActivity14.this).setPadding(10, 0, 10, 0);
                            }
                            else
                            {
                                BaseVideoViewActivity14.getYearText(BaseVideoViewActivity14.this).setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e)
                        {
                        }
                        if (!"".equals(cd.getRegion()))
                        {
                            BaseVideoViewActivity14.getRegionText(BaseVideoViewActivity14.this).setText(cd.getRegion());
                            BaseVideoViewActivity14.getRegionText(BaseVideoViewActivity14.this).setPadding(10, 0, 10, 0);
                        }
                        else
                        {
                            BaseVideoViewActivity14.getRegionText(BaseVideoViewActivity14.this).setVisibility(View.GONE);
                        }

                        if (!"".equals(cd.getCountry()))
                        {
                            BaseVideoViewActivity14.getCountryText(BaseVideoViewActivity14.this).setText(cd.getCountry());
                            BaseVideoViewActivity14.getCountryText(BaseVideoViewActivity14.this).setPadding(10, 0, 10, 0);
                        }
                        else
                        {
                            BaseVideoViewActivity14.getCountryText(BaseVideoViewActivity14.this).setVisibility(View.GONE);
                        }
                        BaseVideoViewActivity14.setLogoUrl(BaseVideoViewActivity14.this, cd.getLogo());
                        if (!TextUtils.isEmpty(logoUrl))
                        {
                            BaseVideoViewActivity14.getProgram(BaseVideoViewActivity14.this).setLogo(logoUrl);
                        }
                        // The spinner is hidden at once. The episode setup, and after it playback,
                        // follow about 100 and 200 ms later.
                        postDelayed(() -> showEpisodes(cd), 100L);
                    }
                    BaseVideoViewActivity14.getLoadingAnimView(BaseVideoViewActivity14.this).setVisibility(View.GONE);
                    break;
                }
                // Sent when the detail JSON cannot be parsed. Unlike 3145728, this case leaves the
                // loading spinner visible.
                case 3145731:
                {
                    Toast.makeText(getBaseContext(), "Code:2000", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 3145728:
                {
                    BaseVideoViewActivity14.getLoadingAnimView(BaseVideoViewActivity14.this).setVisibility(View.GONE);
                    // msg.obj carries the text to show; requestDetail's onFailure, and a reply whose
                    // code is not 10000, put "Code:2000" here. Unlike 3145731, this case also hides
                    // the spinner.
                    Toast.makeText(getBaseContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Codes 5 through 10 each show a fixed long toast. This class does not send them
                // itself, but getHandler gives the handler to other senders.
                case 10:
                {
                    Toast.makeText(BaseVideoViewActivity14.this, "Code:3002", Toast.LENGTH_LONG).show();
                    break;
                }
                case 6:
                {
                    Toast.makeText(BaseVideoViewActivity14.this, "Code:3000", Toast.LENGTH_LONG).show();
                    break;
                }
                case 9:
                {
                    Toast.makeText(BaseVideoViewActivity14.this, "Code:3004", Toast.LENGTH_LONG).show();
                    break;
                }
                case 8:
                {
                    Toast.makeText(BaseVideoViewActivity14.this, "Code:3005", Toast.LENGTH_LONG).show();
                    break;
                }
                case 7:
                {
                    Toast.makeText(BaseVideoViewActivity14.this, "Code:3003", Toast.LENGTH_LONG).show();
                    break;
                }
                case 5:
                {
                    Toast.makeText(BaseVideoViewActivity14.this, "Err: 501", Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
    };
    public View searchView;
    public List<SearchResModel_Speech.ResProgram> searchResults = new ArrayList<>();
    public VodSearchListAdapter searchAdapter;
    public int pageSize = 100;
    public int pageNumber = 1;
    /**
     * Receives player events. Resume requests are passed on only while DensityUtil reports the
     * activity as alive, so a request arriving after teardown does nothing.
     */
    public OnVideoViewEventHandler eventHandler = new OnVideoViewEventHandler()
    {
        @Override
        public void onResumeRequest(BaseVideoView view, Bundle data)
        {
            if (DensityUtil.isActivityAlive(BaseVideoViewActivity14.this))
            {
                super.onResumeRequest(view, data);
            }
        }

        @Override
        public void onHandleEvent(BaseVideoView view, int state, Bundle data)
        {
            // The base handling runs first, and the cases below add this screen's own reactions.
            super.onHandleEvent(view, state, data);
            switch (state)
            {
                case -111:
                    videoView.stop();
                    break;
                // Records the pause, so onResume does not call dataProvider.play again by itself.
                case -66001:
                    paused = true;
                    break;
                // With a null bundle, this event switches between full screen and the windowed
                // layout. With a bundle, only the loading cover is resized for the current mode.
                case -104:
                    videoView.setFocusable(true);
                    videoView.requestFocus();
                    if (data == null)
                    {
                        if (!fullscreen)
                        {
                            // 全屏
                            fullscreen = true;
                            // The cast requires the container's parent to be a ConstraintLayout;
                            // with any other parent it throws ClassCastException.
                            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) videoContainer.getLayoutParams();
                            params.width = DensityUtil.getScreenWidth(getBaseContext());
                            int height = DensityUtil.getScreenHeight(getBaseContext());
                            int height2 = DensityUtil.getRealScreenHeight(BaseVideoViewActivity14.this);
                            // The larger of the two heights is used. For example, if the usable
                            // height is 1008 and the real height is 1080, the container becomes
                            // 1080 tall and covers the system bar area as well.
                            if (height2 > height)
                            {
                                params.height = height2;
                            }
                            else
                            {
                                params.height = height;
                            }
                            params.leftMargin = 0;
                            params.topMargin = 0;
                            videoContainer.setLayoutParams(params);
                            // 全屏背景，无焦点背景
                            videoContainer.setBackground(getResources().getDrawable(R.drawable.bg_player_normal));
                            LogUtil.printfError("layoutVideoView",
                                    videoView.getRender().getRenderView().getLayoutParams().width + "-----" + videoView.getRender().getRenderView().getLayoutParams().height);
                            controllerCover.setLargeSubtitle();
                            nestedScrollView.setSmoothScrollingEnabled(false);
                        }
                        else
                        {
                            // 竖屏
                            fullscreen = false;
                            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) videoContainer.getLayoutParams();
                            // The windowed box is 480 by 360 dp, placed 58 dp from the left and 62
                            // dp from the top, and converted to pixels through dp2px.
                            params.width = DensityUtil.dp2px(getBaseContext(), 480.0F);
                            params.height = DensityUtil.dp2px(getBaseContext(), 360.0F);
                            params.leftMargin = DensityUtil.dp2px(getBaseContext(), 58.0F);
                            params.topMargin = DensityUtil.dp2px(getBaseContext(), 62.0F);
                            videoContainer.setLayoutParams(params);

                            LogUtil.printfError("layoutVideoView",
                                    videoView.getRender().getRenderView().getLayoutParams().width + "-----" + videoView.getRender().getRenderView().getLayoutParams().height);
                            //竖屏背景，焦点背景
                            videoContainer.setBackground(getResources().getDrawable(R.drawable.player_bg_selected));
                            controllerCover.resetSubtitleSize();
                            videoContainer.requestFocus();
                            nestedScrollView.setSmoothScrollingEnabled(true);

                            // The playing title may have changed while in full screen, so the grid
                            // highlight is reset to it when the list is visible.
                            if (episodesLayout.getVisibility() == View.VISIBLE)
                            {
                                episodesAdapter.setSelectedTitle(dataSource.getPlayingPos());
                                episodesAdapter.notifyDataSetChanged();// 选择当前播放列表
                            }
                        }
                        // Key events reach the super container only in full screen. In the
                        // windowed layout the D-pad moves between the page's own views.
                        videoView.getSuperContainer().setKeyEventEnable(fullscreen);
                    }
                    loadingCover.updateLayoutForSize(fullscreen);
                    break;
            }
        }
    };

    /**
     * When the episode menu loses focus and neither the grid nor the recommendation list took it,
     * focus goes back to the menu. This keeps D-pad focus inside the episode and recommendation
     * area.
     */
    private void onEpisodeFocusChange(View view, boolean hasFocus)
    {
        if (!hasFocus)
        {
            if (!episodesList.hasFocus() && !recommendList.hasFocus())
            {
                episodesMenuList.requestFocus();
            }
        }
    }

    /**
     * The position indexes searchResults, the same list the search adapter was built from. The
     * result's status value is used as the detail id.
     */
    @Override
    public void onItemClick3(int position)
    {
        Log.e("11114", "14====" + searchResults.get(position).toString());
        searchDialog.close();
        requestDetail(String.valueOf(searchResults.get(position).getStatus()));

    }

    /**
     * Returning without calling super keeps the activity's own key handling from seeing this
     * event. BACK first closes the introduction panel and, in full screen, goes to the controller
     * cover.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if (showLayout.getVisibility() == View.VISIBLE)
            {
                showLayout.setVisibility(View.GONE);
                return false;
            }
            else if (fullscreen)
            {
                // When the cover returns -100, focus goes back to the video view.
                if (controllerCover.onKeyUpEvent(event) == -100)
                {
                    videoView.requestFocus();
                }
                return false;
            }
        }
        else if (event.getKeyCode() == KeyEvent.KEYCODE_6 && event.getAction() == KeyEvent.ACTION_UP)
        {
            String current = dataSource.getStreamId();
            if (!StringUtils.isEmpty(current))
            {
                Intent intent = new Intent(getBaseContext(), OneKeyCruiseActivity.class);
                OneKey one = new OneKey();
                one.setPort(DLString.serverPort);
                one.setCurrentStreamId(current);
                intent.putExtra("OneKey", one);
                startActivity(intent);
            }
            else
            {
                ToastUtils.showText("当前面播放为原力");
            }
        }
        else if (event.getKeyCode() == KeyEvent.KEYCODE_7 && event.getAction() == KeyEvent.ACTION_UP)
        {
            Uri uri = Uri.parse(
                    "http://127.0.0.1:8777" + "/bt/stream?priv=1&type=tfile&enc=true&uri=/data/user/0/com.yby.vod.v6.venus/cache/btCache/seed/9efef133922b62ab209064071ba058e4.torrent");
            // The intent names one browser component first. If starting it throws, a plain VIEW
            // intent lets the system pick any handler for the URI.
            try
            {
                Intent browse = new Intent(Intent.ACTION_VIEW, uri);
                browse.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
                startActivity(browse);
            }
            catch (Exception e)
            { // If Chrome isn't installed
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }
        else if (event.getKeyCode() == KeyEvent.KEYCODE_7 && event.getAction() == KeyEvent.ACTION_UP)
        {
            LogUtil.printfFocus(this);
        }
        // Every event not returned early above, including handled key 6 and key 7 releases, still
        // goes through the normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Must run before setupListeners and bindProgramInfo, which use the views found here. It also
     * creates the covers and attaches them to the player.
     */
    public final void initViews()
    {
        tagLayout = findViewById(R.id.ll_tag);
        ratingText = findViewById(R.id.tv_pingfen);
        yearText = findViewById(R.id.tv_shijian);
        regionText = findViewById(R.id.tv_diqu);
        countryText = findViewById(R.id.tv_leixing);
        introText = findViewById(R.id.tv_show_jianjie);
        showNameText = findViewById(R.id.tv_show_name);
        showLayout = findViewById(R.id.ll_show);
        videoView = findViewById(R.id.baseVideoView);

        receiverGroup = ReceiverGroupManager.getInstance().createReceiverGroup(this);
        controllerCover = new TvControllerCover2(this);
        completeCover = new CompleteCover(this);
        loadingCover = new LoadingCoverSimple(this);
        // The covers are registered under fixed keys in the receiver group that the video view is
        // given below.
        receiverGroup.addReceiver("loading_cover", loadingCover);
        receiverGroup.addReceiver("key_event_cover", controllerCover);
        receiverGroup.addReceiver("complete_cover", completeCover);

        receiverGroup.getGroupValue().putBoolean("controller_top_enable", true);

        // 将 ReceiverGroup 附着到播放器上
        videoView.setReceiverGroup(receiverGroup);

        videoView.setEventHandler(eventHandler);

        videoView.setRenderType(1);
        videoView.setVolume(leftVolume, rightVolume);

        videoNameText = findViewById(R.id.video_name);
        videoTypeText = findViewById(R.id.video_type);
        videoActorsText = findViewById(R.id.video_actors);
        videoIntroductionText = findViewById(R.id.video_introduction);
        videoContainer = findViewById(R.id.layoutVideoView);
        videoContainer.setAspectRatio(0.0);

        // Focus goes to the video container 200 ms later, after the first layout pass, instead of
        // during onCreate.
        Handler h = new Handler();
        h.postDelayed(this::requestVideoFocus, 200L);

        playItem = findViewById(R.id.acrionPlay);
        fullPlayItem = findViewById(R.id.acrionFullPlay);
        favoritesItem = findViewById(R.id.acrionFavorites);
        introductionItem = findViewById(R.id.introduction);
        otherSearchItem = findViewById(R.id.otherSearch);

        // The view's background must be an AnimationDrawable, or the cast throws. The animation is
        // stopped only by hiding the view once the detail arrives or fails.
        ImageView loadingImg = loadingAnim = findViewById(R.id.loading_anim2);
        ((AnimationDrawable) loadingImg.getBackground()).start();

        episodesLayout = findViewById(R.id.layoutSemuaEpisode);
        episodesMenuList = findViewById(R.id.episodesMenuList);
        episodesList = findViewById(R.id.episodesList);
        recommendList = findViewById(R.id.recommendList);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        recommendLayout = findViewById(R.id.layoutRecommend);
        // Needs the three lists and the recommendation layout found just above.
        initRecyclerViews();
    }

    /**
     * The id is inserted with %s, so id 42 gives the path /api14/vod/detail?id=42. If hostIpMap
     * holds a non-empty entry for serverHost, that host replaces serverHost. Replies go back
     * through handler messages so that view updates run on the main thread.
     */
    public final void requestDetail(String id)
    {
        String url = "http://" + AppConfig.serverHost + String.format("/api14/vod/detail?id=%s", id);
        if (!TextUtils.isEmpty(AppConfig.hostIpMap.get(AppConfig.serverHost)))
        {
            url = "http://" + AppConfig.hostIpMap.get(AppConfig.serverHost) + String.format("/api14/vod/detail?id=%s", id);
        }
        AppConfig.log("step_14_detail: Request 14 Detail Url=" + url);
        // Callbacks may arrive off the main thread, so they only store results and send handler
        // messages.
        AdAuthApi.fetchDetail(url, new AdAuthApi.AuthCallback()
        {
            @Override
            public void onSuccess3(String result)
            {
                AppConfig.log("step_14_detail: onSuccess " + result);
                try
                {
                    // An empty body makes fromJson return null. getCode then throws, and the catch
                    // reports 3145731.
                    DetailResponse json = new Gson().fromJson(result, DetailResponse.class);
                    if (json.getCode() == 10000)
                    {
                        // Set before the message is sent, so the handler reads the new detail.
                        contentInfo = json;
                        handler.sendEmptyMessage(3145730);
                    }
                    else
                    {
                        handler.sendMessage(handler.obtainMessage(3145728, "Code:2000"));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    AppConfig.log("step_14_detail: Parse Json Exception " + e.getMessage());
                    handler.sendEmptyMessage(3145731);
                }
            }

            @Override
            public void onFailure(String errorMsg)
            {
                Message msg = handler.obtainMessage();
                msg.what = 3145728;
                msg.obj = "Code:2000";
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Throws if the intent carries no extras. A missing key leaves program null, and
     * bindProgramInfo then fails on it.
     */
    public final void parseIntentParams()
    {
        program = (VodProgram) getIntent().getExtras().getSerializable("intent_param1");
    }

    /**
     * Item widths come from the screen width minus 105 dp and a fixed pixel margin. For example,
     * on a 1920 px screen where dp2px(105) gives 158, episode items are (1920-158-72)/10 = 169,
     * menu items (1920-158-50)/6 = 285 and recommendation items (1920-158-130)/6 = 272 px, with
     * integer division.
     */
    public final void initRecyclerViews()
    {
        episodesMenuList.setSpacingWithMargins(8, 8);
        episodesList.setSpacingWithMargins(8, 8);
        recommendList.setSpacingWithMargins(26, 26);
        int screenWidth = DensityUtil.getScreenWidth(getBaseContext());
        int episodeWidth = (screenWidth - DensityUtil.dp2px(getBaseContext(), 105.0F) - 72) / 10;
        int menuWidth = (screenWidth - DensityUtil.dp2px(getBaseContext(), 105.0F) - 50) / 6;
        int recommendWidth = (screenWidth - DensityUtil.dp2px(getBaseContext(), 105.0F) - 130) / 6;
        episodeMenuAdapter = new MenuEpisodeAdapter(this, menuWidth);
        // The focus callback goes to onRecommendSelected, whose body is empty, so it has no
        // effect.
        episodesAdapter = new EpisodeListAdapter(this, episodeWidth, hasFocus -> onRecommendSelected(hasFocus));
        episodesMenuList.setAdapter(episodeMenuAdapter);
        episodesMenuList.setSelectedItemAtCentered(true);
        episodesList.setAdapter(episodesAdapter);
        VodListAdapter vodListAdapter = recommendAdapter = new VodListAdapter(this, recommendData, null, recommendWidth);
        recommendList.setAdapter(vodListAdapter);
    }

    public static void onRecommendSelected(boolean hasFocus)
    {
    }

    /**
     * "A&B" is shown as "A(B)", and "A&B&C" also gives "A(B)". "A&" splits into one part only,
     * because split drops trailing empty strings, so that name is never set on the text view. It
     * also creates dataSource, which restoreHistory and playback depend on.
     */
    public final void bindProgramInfo()
    {
        if (program.getName().contains("&"))
        {
            String name_new = "";
            String[] info = program.getName().split("&");
            if (info != null && info.length >= 2)
            {
                name_new = info[0] + "(" + info[1] + ")";
                program.setName(name_new);
                videoNameText.setText(program.getName());
            }
        }
        else
        {
            videoNameText.setText(program.getName());
        }
        dataSource = new DataSource();
        dataSource.setTitle(program.getName());
        dataSource.setSid(program.getSid());
        // The favorite icon reflects whether the favorites table already holds this sid.
        if (DramaDatabase.favorites(getBaseContext()).findBySid(program.getSid()) == null)
        {
            favoritesItem.setImageResource(R.drawable.inner_collect_nor);
        }
        else
        {
            favoritesItem.setImageResource(R.drawable.inner_collect_sel);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Toggles the favorite. The sid lookup decides between add and delete, and the icon
            // and toast follow the result.
            case R.id.action_favorites_id:
            {
                VodProgram pro = program;
                if (pro != null)
                {
                    String sid = pro.getSid();
                    if (!TextUtils.isEmpty(logoUrl))
                    {
                        // The logo from the detail is copied into program first, so an added
                        // favorite stores it.
                        pro.setLogo(logoUrl);
                    }
                    pro.setFrom("1");// 标注来自
                    VodProgram fav = DramaDatabase.favorites(getBaseContext()).findBySid(sid);
                    if (fav == null)// 查询
                    {
                        DramaDatabase.favorites(getBaseContext()).add(pro);// 添加
                        favoritesItem.setImageResource(R.drawable.inner_collect_sel);
                        ToastUtils.showTextRes(R.string.collection_success);
                    }
                    else
                    {
                        DramaDatabase.favorites(getBaseContext()).delete(fav.getId());// 删除
                        favoritesItem.setImageResource(R.drawable.inner_collect_nor);
                        ToastUtils.showTextRes(R.string.successfully_unfavored);
                    }
                }
                break;
            }
            case R.id.layoutVideoView:
            case R.id.action_full_id:
            {
                // A synthesized KEYCODE_0 release is handed to the controller cover, and the cover
                // decides what it does.
                KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0);
                controllerCover.onKeyUpEvent(keyDown);
                break;
            }
            // Shows the drama text and show name that the detail handler stored. Both are empty
            // until the detail arrives.
            case R.id.introduction_id:
                showLayout.setVisibility(View.VISIBLE);
                introText.setText(dramaInfo);
                showNameText.setText(showName);
                break;
            default:
                break;
        }
    }

    /**
     * The order is required: views, then listeners, then the program from the intent, then
     * dataSource in bindProgramInfo, then the restored position in restoreHistory, then the detail
     * request that uses the sid.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_details_layout);
        //隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//不锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();
        setupListeners();
        parseIntentParams();
        bindProgramInfo();
        restoreHistory();
        requestDetail(program.getSid());
        System.out.println(
                "---==playTYpe=" + Preferences.get(BaseVideoViewActivity14.this, "default_plan_id", 1));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogUtil.printfError(tag, "BaseVideoViewActivity  onDestroy");// 停止所有播放任务，释放资源
        // Set before the queue is cleared, so a detail message sent later by the network thread is
        // ignored by the handler's check.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        // The player is stopped here, on the thread it was made on; streams, the provider and the
        // receiver group are released on an IO thread, so that work finishes after onDestroy
        // returns. receiverGroup is cleared there too.
        videoView.stopPlayback();
        RxSubscriptions.subscribeInIo(new IoVoidTask<Object>(null)
        {
            @Override
            public Void doInIOThread(Object obj)
            {
                P2PTrans.stopAllStream(DLString.serverPort);
                if (dataProvider != null)
                {
                    dataProvider.destroy();
                }
                receiverGroup.release();
                receiverGroup = null;
                return null;
            }
        });
    }

    /**
     * A view in a playback state is paused and can continue later. A view not yet in one is
     * stopped, and onResume then replays it from 0.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (videoView.getState() == 6) return;
        if (videoView.isInPlaybackState())
        {
            videoView.pause();
        }
        else
        {
            videoView.stop();
        }
    }

    /**
     * A view already in a playback state restarts through the provider with the current dataSource
     * unless it was paused by player event -66001. Otherwise rePlay(0) starts from the beginning.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (videoView.getState() == 6) return;
        if (videoView.isInPlaybackState())
        {
            if (!paused)
            {
                dataProvider.play(dataSource);
            }
        }
        else
        {
            videoView.rePlay(0);
        }
    }

    /**
     * Rebuilds the search list from speech-search JSON. The old results are cleared first, even if
     * the new reply turns out to be empty.
     */
    public final void parseSpeechResults(String json)
    {
        try
        {
            if (searchResults.size() > 0)
            {
                searchResults.clear();
            }
            Gson parser = new Gson();
            Type resBeanType = new TypeToken<SearchResModel_Speech>()
            {
            }.getType();
            SearchResModel_Speech result = parser.fromJson(json, resBeanType);
            // Only code 0 with a non-empty data list is used. Anything else shows "No More" and
            // returns with the list already cleared.
            if (result == null || result.getCode() != 0 || result.getData() == null || result.getData().size() <= 0)
            {
                Toast.makeText(this, "No More", Toast.LENGTH_SHORT).show();
                return;
            }
            // Results are kept only while searchView is set and only when getFullName equals "1".
            // A null full name throws, and the outer catch ends the loop.
            for (SearchResModel_Speech.ResProgram race : result.getData())
            {
                if (searchView != null)
                {
                    if (race.getFullName().equals("1"))
                    {
                        searchResults.add(race);
                        RecyclerView ryc = (RecyclerView) searchView.findViewById(R.id.vod_recyclerView);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseVideoViewActivity14.this);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        ryc.setLayoutManager(layoutManager);
                        // A new adapter is made for each kept result. For example, with three
                        // results of which two match, two adapters are built and the last one
                        // holds both.
                        if (searchResults.size() > 0)
                        {
                            searchAdapter = new VodSearchListAdapter(BaseVideoViewActivity14.this, searchResults, this);
                            ryc.setAdapter(searchAdapter);
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initViews, because every view used here is found there.
     */
    public final void setupListeners()
    {
        videoContainer.setOnClickListener(this);
        playItem.setOnClickListener(this);
        fullPlayItem.setOnClickListener(this);
        favoritesItem.setOnClickListener(this);
        introductionItem.setOnClickListener(this);
        otherSearchItem.setOnClickListener(this);
        episodesMenuList.setOnItemListener(new SimpleOnItemListener()
        {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position)
            {
                // Marks the clicked page and loads its episodes into the grid right away.
                episodesMenuList.setItemActivated(position);// 选择当前播放列表

                MenuItem temp = (MenuItem) episodeMenuAdapter.getItem(position);
                episodesAdapter.setDatas((List) temp.getAction());
                episodesAdapter.notifyDataSetChanged();
            }

            // The page matching the adapter's selected position gets the highlight color in this
            // callback.
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position)
            {
                super.onItemPreSelected(parent, itemView, position);
                if (position == episodeMenuAdapter.getSelectedPosition())
                {
                    AppCompatTextView textView = itemView.findViewById(com.owen.R.id.title);
                    textView.setTextColor(getResources().getColor(R.color.color_FFA54F));
                }
            }

            // The page swap is posted to the handler as message 3000 instead of being done inside
            // the focus callback.
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position)
            {
                Message msg = handler.obtainMessage();
                msg.what = 3000;
                msg.obj = position;
                handler.sendMessage(msg);
            }
        });
        episodesList.setOnItemListener(new SimpleOnItemListener()
        {
            // Only a different title restarts playback, with the start offset reset to 0. Clicking
            // the title already playing just forwards a KEYCODE_0 release to the controller cover.
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position)
            {
                ContentInfo.CliList item = (ContentInfo.CliList) episodesAdapter.getItem(position);
                String title = item.getTitle();
                String selectedTitle = dataSource.getPlayingPos();
                if (!title.equals(selectedTitle))
                {
                    StatsReporter.playTag = "";
                    dataSource.setPlayingPos(title);
                    dataSource.setStartPos(0);
                    episodesAdapter.setSelectedTitle(item.getTitle());
                    episodesAdapter.notifyDataSetChanged();// 选择要播放的标题
                    dataProvider.play(dataSource);
                }
                KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0);
                controllerCover.onKeyUpEvent(keyUp);
            }

            // The item for the playing title gets the highlight color. A failed lookup or cast is
            // caught and printed.
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position)
            {
                super.onItemPreSelected(parent, itemView, position);
                try
                {
                    ContentInfo.CliList item = (ContentInfo.CliList) episodesAdapter.getItem(position);
                    String selected = dataSource.getPlayingPos();
                    if (item.getTitle().equals(selected))
                    {
                        AppCompatTextView textView = itemView.findViewById(com.owen.R.id.title);
                        textView.setTextColor(getResources().getColor(R.color.color_FFA54F));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // When the playing title's item takes focus its text turns white. There is no guard
            // here, so a failed lookup throws.
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position)
            {
                super.onItemSelected(parent, itemView, position);
                ContentInfo.CliList item = (ContentInfo.CliList) episodesAdapter.getItem(position);
                String title = dataSource.getPlayingPos();
                if (item.getTitle().equals(title))
                {
                    AppCompatTextView textView = itemView.findViewById(com.owen.R.id.title);
                    textView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        // Focus rules: the episode menu pulls focus back to itself, and focusing the video scrolls
        // the page to the top.
        episodesMenuList.setOnFocusChangeListener(this::onEpisodeFocusChange);
        videoContainer.setOnFocusChangeListener(this::onVideoFocusChange);
    }

    /**
     * Focusing the video container scrolls the page back to the top, so the video is in view.
     */
    private void onVideoFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            nestedScrollView.scrollTo(0, 0);
        }
    }

    private void requestVideoFocus()
    {
        videoContainer.requestFocus();
    }

    /**
     * Needs dataSource from bindProgramInfo. A saved entry restores the episode title and the
     * offset to start from. showEpisodes keeps that title only when the list has more than one
     * entry.
     */
    public final void restoreHistory()
    {// 初始化共享引用，主要是标注播放源播放到那个位置
        StatsReporter.playTag = "";
        Model_history history = DramaDatabase.history(getBaseContext()).findBySid(program.getSid());
        if (history != null)
        {
            String currentPos = history.getPlayIndex();
            int offset = history.getPlayPos();
            dataSource.setPlayingPos(currentPos);
            dataSource.setStartPos(offset);
        }
    }

    /**
     * Page = index / 10, so index 23 lands on page 2. The loop does not stop at a match, so with
     * duplicate titles the last one decides. A null contentInfo, data or list throws and is
     * swallowed, and the menu selection stays as it was.
     */
    public final void selectEpisodeByName(String name)
    {
        try
        {
            List<ContentInfo.CliList> data = contentInfo.getData().getList();
            for (int i = 0; i < data.size(); i++)
            {
                if (data.get(i).getTitle().equals(name))
                {
                    episodePage = i / 10;// 找到对应分页
                    episodeMenuAdapter.setSelectedPosition(episodePage);
                    episodeMenuAdapter.notifyDataSetChanged();// 选择当前播放列表
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors each read or write one field of the given activity. The setters return the
     * value they store, so they can be used inside expressions.
     */
    public static Handler getHandler(BaseVideoViewActivity14 activity)
    {
        return activity.handler;
    }

    public static TvControllerCover2 getKeyEventCover(BaseVideoViewActivity14 activity)
    {
        return activity.controllerCover;
    }

    public static BaseVideoView getVideoView(BaseVideoViewActivity14 activity)
    {
        return activity.videoView;
    }

    public static ReceiverGroup getPlayerManager(BaseVideoViewActivity14 activity)
    {
        return activity.receiverGroup;
    }

    public static TextView getActorsText(BaseVideoViewActivity14 activity)
    {
        return activity.videoActorsText;
    }

    public static  TextView getTypeText(BaseVideoViewActivity14 activity)
    {
        return activity.videoTypeText;
    }

    public static TextView getIntroductionText(BaseVideoViewActivity14 activity)
    {
        return activity.videoIntroductionText;
    }

    /**
     * Replaces the receiver group; onDestroy releases whichever group is current at that time.
     */
    public static ReceiverGroup setPlayerManager(BaseVideoViewActivity14 activity, ReceiverGroup manager)
    {
        activity.receiverGroup = manager;
        return manager;
    }

    /**
     * Sets the same flag that player event -66001 sets and that onResume reads.
     */
    public static boolean setPaused(BaseVideoViewActivity14 activity, boolean paused)
    {
        activity.paused = paused;
        return paused;
    }

    public static boolean isFullscreen(BaseVideoViewActivity14 activity)
    {
        return activity.fullscreen;
    }

    public static boolean setFullscreen(BaseVideoViewActivity14 activity, boolean fullscreen)
    {
        activity.fullscreen = fullscreen;
        return fullscreen;
    }

    public static LoadingCoverSimple getControlCover(BaseVideoViewActivity14 activity)
    {
        return activity.loadingCover;
    }

    public static LinearLayout getEpisodesLayout(BaseVideoViewActivity14 activity)
    {
        return activity.episodesLayout;
    }

    public static NestedScrollView getNestedScrollView(BaseVideoViewActivity14 activity)
    {
        return activity.nestedScrollView;
    }

    public static AspectFrameLayout getVideoContainer(BaseVideoViewActivity14 activity)
    {
        return activity.videoContainer;
    }

    public static TvRecyclerView getEpisodeMenuList(BaseVideoViewActivity14 activity)
    {
        return activity.episodesMenuList;
    }

    /**
     * Reports the field set in onDestroy, not the platform's own destroyed state.
     */
    public static boolean isDestroyed(BaseVideoViewActivity14 activity)
    {
        return activity.destroyed;
    }

    public static List getEpisodes(BaseVideoViewActivity14 activity)
    {
        return activity.episodes;
    }

    public static MenuEpisodeAdapter getEpisodeMenuAdapter(BaseVideoViewActivity14 activity)
    {
        return activity.episodeMenuAdapter;
    }

    public static List setEpisodes(BaseVideoViewActivity14 activity, List episodes)
    {
        activity.episodes = episodes;
        return episodes;
    }

    public static ContentInfo getContentInfo(BaseVideoViewActivity14 activity)
    {
        return activity.contentInfo;
    }

    public static VodProgram getProgram(BaseVideoViewActivity14 activity)
    {
        return activity.program;
    }

    public static DataSource getDataSource(BaseVideoViewActivity14 activity)
    {
        return activity.dataSource;
    }

    public static TorrentPlayController2 getDataProvider(BaseVideoViewActivity14 activity)
    {
        return activity.dataProvider;
    }

    public static TorrentPlayController2 setDataProvider2(BaseVideoViewActivity14 activity, TorrentPlayController2 provider)
    {
        activity.dataProvider = provider;
        return provider;
    }

    public static CompleteCover getCompleteCover(BaseVideoViewActivity14 activity)
    {
        return activity.completeCover;
    }

    public static ArrayList getRecommendData(BaseVideoViewActivity14 activity)
    {
        return activity.recommendData;
    }

    public static VodListAdapter getRecommendAdapter(BaseVideoViewActivity14 activity)
    {
        return activity.recommendAdapter;
    }

    public static LinearLayout getRecommendLayout(BaseVideoViewActivity14 activity)
    {
        return activity.recommendLayout;
    }

    public static ImageView getLoadingAnimView(BaseVideoViewActivity14 activity)
    {
        return activity.loadingAnim;
    }

    public static EpisodeListAdapter getEpisodesAdapter(BaseVideoViewActivity14 activity)
    {
        return activity.episodesAdapter;
    }

    public static String getLogoUrl(BaseVideoViewActivity14 activity)
    {
        return activity.logoUrl;
    }

    public static String setLogoUrl(BaseVideoViewActivity14 activity, String url)
    {
        activity.logoUrl = url;
        return url;
    }

    /**
     * Runs the speech-result parse directly on the caller's thread. It does not post message 2000.
     */
    public static void handleSpeechResult(BaseVideoViewActivity14 activity, String json)
    {
        activity.parseSpeechResults(json);
    }

    /**
     * Stores the text that the introduction panel shows as the description.
     */
    public static String setProgramTitle(BaseVideoViewActivity14 activity, String title)
    {
        activity.dramaInfo = title;
        return title;
    }

    /**
     * Stores the text that the introduction panel shows as the show name.
     */
    public static String setProgramSubtitle(BaseVideoViewActivity14 activity, String subtitle)
    {
        activity.showName = subtitle;
        return subtitle;
    }

    public static LinearLayout getTagLayout(BaseVideoViewActivity14 activity)
    {
        return activity.tagLayout;
    }

    public static TextView getRatingText(BaseVideoViewActivity14 activity)
    {
        return activity.ratingText;
    }

    public static TextView getYearText(BaseVideoViewActivity14 activity)
    {
        return activity.yearText;
    }

    public static TextView getRegionText(BaseVideoViewActivity14 activity)
    {
        return activity.regionText;
    }

    public static TextView getCountryText(BaseVideoViewActivity14 activity)
    {
        return activity.countryText;
    }

    /**
     * Delegates to selectEpisodeByName. showEpisodes calls it so the menu selects the page holding
     * the playing title.
     */
    public static void onEpisodeSelected(BaseVideoViewActivity14 activity, String name)
    {
        activity.selectEpisodeByName(name);
    }
}
