/*
 * Draws a remote-control playback controller over a video player: a bottom bar with title, time
 * texts and two seek bars, a two-level menu where the highlighted category in menuList fills
 * featuresList, a subtitle view and a network status line. Key events from the cover framework and
 * commands from a broadcast receiver lead to seeking, pause and resume, menu display and playlist
 * navigation. Seeks are collected in seekPosition and debounced through the main-looper handler
 * before requestSeek is sent. Player events reset or refresh shared state (dataSource, isPrepared,
 * isPlaying, audioTracks, selectedClarity) that the menus and progress updates read.
 * setPlayControl is expected before next, previous, episode or line switching, and the receiver
 * registered on attach is unregistered on detach.
 */
package player.cover;

import app.playback.TorrentPlayController2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.tordarel.DLBT.DLBT_DOWNLOAD_STATE;
import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import app.log.LogUtil;
import cn.tordarel.utils.common.Utils;

import com.avery.subtitle.widget.SimpleSubtitleView;
import com.ev.player.view.SetUpSubTitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.ItemDatas;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.yby.v11.chaoneng.R;

import app.ui.adapter.MenuAdapter;
import app.util.DeviceUtils;
import app.util.UrlUtils;
import app.rx.RxSubscriptions;
import app.task.BackgroundTask;
import app.util.DensityUtil;
import menu.AudioTrackItem;
import menu.MenuItem;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.player.VideoPlayer;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.CoverListener;
import helper.LockHelper;
import app.util.StringUtils;
import app.util.TimeFormatter;
import subtitle.SeekListener;
import app.ui.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * As a CoverListener this class gets the framework's key callbacks (focus, sub, back, play, menu),
 * and it is also the click and focus listener for its own buttons.
 */
public class TvControllerCover2 extends BaseCover implements CoverListener,View.OnClickListener, View.OnFocusChangeListener {
    public View rootView;
    public TextView titleText;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public TextView parameterText;
    public ImageButton playStateButton;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public ImageButton playerMenuButton;
    public View bottomContainer;
    public View menuContainer;
    public SetUpSubTitleView subtitleSetUpView;
    public View scaleTipView;
    public View maskView;
    public TvRecyclerView menuList;
    public TvRecyclerView featuresList;
    public SeekBar bottomSeekBar;
    public SeekBar seekBar;
    /**
     * Set only by the -99031 state event; the center key, the play key and the play button read it
     * to choose between pause and resume.
     */
    public boolean isPlaying;
    public ImageView pauseBigImage;
    /**
     * Buffer level from 0 to 100 taken from onProgressUpdate and turned into the secondary
     * progress of bottomSeekBar.
     */
    public int bufferPercent;
    /**
     * Format pattern from TimeFormatter.getFormat for the current total length; it is set to null
     * on a new data source so the next progress tick rebuilds it.
     */
    public String durationText;
    public VideoPlayer player;
    public TorrentPlayController2 playControl;
    /**
     * Message code the handler treats as "hide the controller"; scheduleHide removes and re-posts
     * it to restart the timer.
     */
    public final int msgHide = 101;
    public MenuAdapter menuAdapter;
    public MenuAdapter featureAdapter;
    /**
     * Kept so onCoverDetachedToWindow can unregister the same instance that was registered on
     * attach.
     */
    public PlayerResultReceiver playerResultReceiver;
    public DataSource dataSource;
    public SimpleSubtitleView subtitleView;
    /**
     * Other lines of the episode now playing, parsed when the Line category is highlighted; a line
     * click uses its position as an index into this list.
     */
    public List<ContentInfo.OtherUrl> otherUrls;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == msgHide) {
                LogUtil.log(getTag().toString(), "msg_delay_hidden...");
                setControllerVisible(false);
            }
        }
    };
    /**
     * Called from a delayed post, so it checks the view in case it was never found.
     */
    private void hideScaleTip(){
        if(scaleTipView!=null){
            scaleTipView.setVisibility(View.GONE);
        }
    }
    public TvControllerCover2(Context context) {
        super(context);
    }

    /**
     * When true, clicks on the root view show or hide the bottom bar.
     */
    public boolean isLargeSubtitle = false;
    public List<AudioTrackItem> audioTracks;
    /**
     * Makes showMenu build adapters and spacing on its first call only, so later opens keep the
     * existing highlights.
     */
    public boolean menuInitialized=false;
    public void setLargeSubtitle(){
        isLargeSubtitle=true;
        // 40sp in large mode against the 18sp that resetSubtitleSize restores.
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,40.0F);
    }
    public void resetSubtitleSize(){
        isLargeSubtitle=false;
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0F);
    }

    @Override
    public void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // The player is fetched here; later calls such as player.getState() and
        // player.getAudioTrackList() use it without a null check.
        player = getVideoPlayer();
        if(player!=null){
            subtitleView.bindToMediaPlayer(player);
        }
        // Reads the shared group value stored under "data_source", the same key the -99001 event
        // writes back.
        dataSource = (DataSource)getGroupValue().get("data_source");
        updateTitle(dataSource);
        // Each attach creates and registers a new receiver; detach unregisters it.
        registerPlayerReceiver();
    }

    @Override
    public void onCoverDetachedToWindow() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that case is caught and only printed.
        try{
            if(playerResultReceiver!=null){
                getContext().unregisterReceiver(playerResultReceiver);
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

        super.onCoverDetachedToWindow();
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    /**
     * Each key-up closes one layer: the subtitle setup panel first, then the menu (returning
     * -100), then the bottom bar; with nothing open it may show the scale tip. Every other path
     * returns consumedCode.
     */
    public int onKeyUpEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if(subtitleSetUpView.getVisibility()==View.VISIBLE){
                subtitleSetUpView.setVisibility(View.GONE);
                menuList.requestFocus();
            }else{
                if(menuContainer.getVisibility()==View.VISIBLE){
                    menuContainer.setVisibility(View.GONE);
                    return -100;
                }else{
                    if(bottomContainer.getVisibility()==View.VISIBLE){
                        Log.e("TvControllerCover","notifyReceiverEvent");
                        setControllerVisible(false);
                        notifyReceiverEvent(-104,new Bundle());

                    }else{
                        // show the scale tip only once
                        if(!LockHelper.isScaleTipShown(getContext())){
                            LockHelper.setScaleTipShown(true,getContext());
                            scaleTipView.setVisibility(View.VISIBLE);
                            // A new Handler on the calling thread's looper hides the tip after
                            // 5000 ms.
                            new Handler().postDelayed(() ->hideScaleTip(),5000L);
                        }
                        notifyReceiverEvent(-104,null);
                    }
                }
            }

        }
       return consumedCode;
    }
    @SuppressLint("NonConstantResourceId")
    @Override
    public View onCreateCoverView(Context context) {
        // Every view is stored in a public field; most later code uses these fields without null
        // checks, so the layout must contain each id.
        View view = View.inflate(context, R.layout.layout_controller_cover, null);
        titleText = view.findViewById(R.id.cover_player_controller_text_view_video_title);
        playStateButton = view.findViewById(R.id.cover_player_controller_image_view_play_state);
        currentTimeText = view.findViewById(R.id.cover_player_controller_text_view_curr_time);
        totalTimeText = view.findViewById(R.id.cover_player_controller_text_view_total_time);
        seekBar = view.findViewById(R.id.cover_player_controller_seek_bar);
        bottomSeekBar = view.findViewById(R.id.cover_bottom_seek_bar);
        bottomContainer = view.findViewById(R.id.cover_player_controller_bottom_container);
        menuContainer = view.findViewById(R.id.cover_player_controller_menu_container);
        featuresList = view.findViewById(R.id.featuresList);
        menuList = view.findViewById(R.id.menuList);
        subtitleSetUpView=view.findViewById(R.id.setUpSubTitle);
        subtitleView=view.findViewById(R.id.subtitle_view);
        previousButton = view.findViewById(R.id.foward_previous);
         nextButton = view.findViewById(R.id.foward_next);
        pauseBigImage = view.findViewById(R.id.pause_big);
        maskView = view.findViewById(R.id.mask);
         scaleTipView= view.findViewById(R.id.layout_scale_tip);
         parameterText=view.findViewById(R.id.parameter);
         rootView=view.findViewById(R.id.root);
        playerMenuButton = view.findViewById(R.id.playerMenu);
        // The on-screen menu button is made visible only on set-top boxes; elsewhere it keeps its
        // layout visibility.
        if(DeviceUtils.isSetTopBox(getContext())){
            playerMenuButton.setVisibility(View.VISIBLE);
        }
        // Listeners are attached after all findViewById calls because initListeners uses those
        // fields.
        initListeners();
        // The setup panel moves the subtitle up or down in 10-pixel steps and passes a time offset
        // to the subtitle view.
        subtitleSetUpView.setCallBack(new SeekListener() {
            @Override
            public void onMarginChanged(boolean add) {
                adjustSubtitleMargin(add);
            }

            @Override
            public void onTimeCalibrated(long timeInMilliseconds) {
                TvControllerCover2.this.subtitleView.calibrationTime(timeInMilliseconds);
            }
        });
        return view;
    }

    /**
     * Builds the adapters on the first call, then shows both lists; callers make menuContainer
     * visible first.
     */
    public final void showMenu(){


        if(!menuInitialized){
            menuList.setSpacingWithMargins(20,20);
            featuresList.setSpacingWithMargins(20,20);
            // Splits the screen width, minus 50dp and 180 pixels, into eight columns; for example
            // 1920 px wide at density 2 gives (1920 - 100 - 180) / 8 = 205 px per item.
            final int menuItemWidth=(DensityUtil.getScreenWidth(getContext()) - DensityUtil.dpToPx(getContext(),50.0F) - 180)/8;

            menuAdapter = new MenuAdapter(getContext(),menuItemWidth);
             featureAdapter=new MenuAdapter(getContext(),menuItemWidth);
            // selectedClarity is set from the first audio track when the player is prepared; if
            // present it becomes the features adapter's third highlighted item, and buildMenus
            // gets whether it is still null.
            if(selectedClarity!=null){
                featureAdapter.setThirdItem(selectedClarity);
            }
            // Highlights the auto-play subtitle taken from the data source as the adapter's second
            // item.
            final Pair<Integer,String> subtitlePair=dataSource.getAutoPlaySubtitleShowName();
            featureAdapter.setSecondItem(subtitlePair);
            menuAdapter.setDatas(ItemDatas.buildMenus(getContext(),dataSource,selectedClarity==null));
            menuList.setAdapter(menuAdapter);
            menuList.setSelectedItemAtCentered(true);
            featuresList.setAdapter(featureAdapter);
            menuInitialized=true;
        }
        menuList.setVisibility(View.VISIBLE);
        featuresList.setVisibility(View.VISIBLE);

    }
    /**
     * Key handler for the focused seek bar; it acts on ACTION_DOWN only, so holding left or right
     * repeats 15-second steps, and unhandled keys return false so focus can still move.
     */
    private boolean onDpadKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT://快退
                    seekBy(false,15);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT://快进
                    seekBy(true,15);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if(isPlaying){
                        requestPause(null);
                        pauseBigImage.setVisibility(View.GONE);
                    }else{
                        requestResume(null);
                        pauseBigImage.setVisibility(View.VISIBLE);
                    }
                    return true;
            }


        }
        return false;
    }
    /**
     * Value onKeyUpEvent returns unless it closed the menu, in which case it returns -100.
     */
    public int consumedCode  = 100;
    @Override
    public void onFocusKeyEvent(boolean isConsumed, KeyEvent event) {
        if(!isConsumed) return;
        setControllerVisible(true);
    }

    @Override
    public void onSubKeyEvent(boolean isConsumed, KeyEvent event) {
        if(!isConsumed) return;
        setControllerVisible(true);

    }

    @Override
    public void onBackKeyEvent(boolean isConsumed, KeyEvent event) {
        // An unconsumed back key ends the activity; the cast requires the cover's context to be an
        // Activity.
        if(isConsumed) return;
        Log.e("TvControllerCover","onBackKeyEvent");
        ((Activity) getContext()).finish();
    }

    @Override
    public void onPlayKeyEvent(boolean isConsumed, KeyEvent event) {
        // Also called from the broadcast receiver with a null event, which works because the event
        // is not read.
        if(isConsumed) return;
        if(isPlaying){
            requestPause(null);
            pauseBigImage.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
        }else{
            requestResume(null);
            pauseBigImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMenuKeyEvent(boolean isConsumed, KeyEvent event) {
        // The state is read before the isConsumed check, so a null player fails here even for keys
        // that are not consumed.
        int play_status = player.getState();
        if(!isConsumed) return;

        // the menu is not available in these player states
        if (play_status == -2
                || play_status == -1
                || play_status == 5
                || play_status == 0
                || play_status == 1) {
            return;
        }

        // The container is shown first and showMenu then fills and shows the lists; on the first
        // open the adapters are built at this point.
        menuContainer.setVisibility(View.VISIBLE);
        menuList.requestFocus();
        showMenu();

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; each case uses fields set in onCreateCoverView.
        switch (v.getId()) {
            case R.id.cover_player_controller_image_view_play_state:
                if(isPlaying){
                    requestPause(null);
                    pauseBigImage.setVisibility(View.GONE);
                    break;
                }
                requestResume(null);
                pauseBigImage.setVisibility(View.VISIBLE);
                break;
            case R.id.foward_next:
                playControl.playNext();
                break;
            case R.id.foward_previous:
                playControl.playPrevious();
                break;
            // Same blocked player states as the menu key; the bottom bar is hidden so only the
            // menu stays on screen.
            case R.id.playerMenu: {
                int play_status = player.getState();
                if (play_status != -2
                        && play_status != -1
                        && play_status != 5
                        && play_status != 0
                        && play_status != 1) {
                    menuContainer.setVisibility(View.VISIBLE);
                    menuList.requestFocus();
                    showMenu();
                    setControllerVisible(false);
                }
                break;
            }
            case R.id.root:
                // Outside large-subtitle mode a root click does nothing.
                if(isLargeSubtitle){
                    setControllerVisible(bottomContainer.getVisibility() != View.VISIBLE);
                }
                break;
        }
    }

    public final void initListeners() {
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playStateButton.setOnClickListener(this);
        playerMenuButton.setOnClickListener(this);

        rootView.setOnClickListener(this);

        seekBar.setOnKeyListener((v, keyCode, event) -> onDpadKey(v, keyCode, event));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user changes update the texts, so the setProgress calls in updateSeekBar do
                // not loop back here.
                if (fromUser) {
                    updateProgress(progress, seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The drag position goes through seekTo, so it is debounced like key seeks.
                seekTo(seekBar.getProgress());
            }
        });

        // Fires when the highlight moves in menuList, so moving through categories refills
        // featuresList with no click needed.
        menuList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                featuresList.setVisibility(View.VISIBLE);
                final MenuItem menuItem = (MenuItem) menuAdapter.getItem(position);
                switch (menuItem.getMenuType()) {
                    case MenuType_Anthology:
                        featureAdapter.setDatas(dataSource.getCliListList());
                        // Marks the episode now playing as the adapter's first highlighted item.
                        featureAdapter.setFirstItem(new Pair<>(position,dataSource.getPlayingPos()));
                        featureAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Subtitle:
                        featureAdapter.setDatas(ItemDatas.buildSubtitles(getContext()));
                        featureAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_AudioTrack:
                        // Audio tracks come from the list captured at the player-prepared event.
                        if (audioTracks != null && !audioTracks.isEmpty())
                            featureAdapter.setDatas(audioTracks);
                            featureAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Zoom:
                        featureAdapter.setDatas(ItemDatas.buildZoomModes(getContext()));
                        featureAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Speed:
                        featureAdapter.setDatas(ItemDatas.buildSpeeds(getContext()));
                        featureAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Player:
                        ToastUtils.showToast("设置播放器555");
                        break;
                    case MenuType_Line:
                        // Finds the clip entry whose title matches the playing title, then parses
                        // its otherurl JSON, after StringUtils.replaceEscapes, into otherUrls.
                        String clarityName = dataSource.getPlayingPos();
                        List<ContentInfo.CliList> cliListList = dataSource.getCliListList();
                        if(!UrlUtils.isBlank(clarityName)&&cliListList!=null&&!cliListList.isEmpty()){
                            ContentInfo.CliList cliList = null;
                            for (ContentInfo.CliList item:cliListList){
                                if(item.getTitle().equals(clarityName)){
                                    cliList = item;
                                    break;
                                }
                            }
                            if(cliList!=null){
                                // Cleared first, so a blank or failed parse leaves null and the
                                // line-click guards then reject the click.
                                otherUrls = null;
                                try{
                                    String otherurl = StringUtils.replaceEscapes(cliList.getOtherurl(), "\\\"");
                                    if(!UrlUtils.isBlank(otherurl)){
                                        Gson gson = new Gson();
                                        otherUrls = gson.fromJson(otherurl, new TypeToken<List<ContentInfo.OtherUrl>>(){}.getType());
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // The stored line index is bounds-checked against the list; for
                                // example with 3 lines, index 2 is accepted and index 3 leaves
                                // selectedUrl null.
                                int selectedLineIdx =dataSource.getPlayClarity();
                                ContentInfo.OtherUrl selectedUrl = null;
                                if(otherUrls!=null&&!otherUrls.isEmpty()&&otherUrls.size()-1>=selectedLineIdx){
                                    selectedUrl = otherUrls.get(selectedLineIdx);
                                }
                                if(selectedUrl!=null){
                                    // Highlights the first index whose title equals the selected
                                    // line's title, which may be an earlier index than
                                    // selectedLineIdx when titles repeat.
                                    for (int idx=0;idx<otherUrls.size();idx++){
                                        String title = otherUrls.get(idx).getTitle();
                                        if(!UrlUtils.isBlank(title)&&title.equals(selectedUrl.getTitle())){
                                            featureAdapter.setSixthItem(new Pair<>(idx,title));
                                            break;
                                        }
                                    }
                                }

                                // With no parsed lines the features list keeps the items of the
                                // category shown before.
                                if(otherUrls!=null&&!otherUrls.isEmpty() ){
                                    featureAdapter.setDatas(otherUrls);
                                    featureAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        break;
                }
            }
        });

        // Clicks act on the item under the cursor; each case updates its own highlight slot in
        // featureAdapter so the menu shows the current choice.
        featuresList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                final MenuItem menuItem = (MenuItem) featureAdapter.getItem(position);
                // Clicking the item that is already highlighted does nothing.
                if(featureAdapter.isHighlighted(new Pair<>(position,menuItem.getTitle())))return;
                switch (menuItem.getMenuType()) {
                    case MenuType_Anthology:
                        // Switching episodes restarts from position 0, plays through playControl,
                        // and rebuilds the menu list for the new data source.
                        if(playControl!=null){
                            dataSource.setPlayingPos(menuItem.getTitle());
                            dataSource.setStartPos(0);
                            featureAdapter.setFirstItem(new Pair<>(position,menuItem.getTitle()));
                            featureAdapter.notifyDataSetChanged();
                            playControl.play(dataSource);
                            menuAdapter.setDatas(ItemDatas.buildMenus(getContext(),dataSource,selectedClarity==null));
                            menuAdapter.notifyDataSetChanged();
                        }
                        break;
                    case MenuType_Subtitle:
                        // The action is either a subtitle country code or a value that opens the
                        // setup panel.
                        String countryCodeKey = (String) menuItem.getAction();
                        if(!UrlUtils.isBlank(countryCodeKey)){
                            if("setting".endsWith((String) menuItem.getAction())){
                                subtitleSetUpView.setVisibility(View.VISIBLE);
                                subtitleSetUpView.requestFocus();
                                break;
                            }
                            // Clears the old text before loading the subtitle file built from the
                            // country code and the publish id.
                            subtitleView.clearTxt();
                            featureAdapter.setSecondItem(new Pair<>(position,menuItem.getTitle()));
                            featureAdapter.notifyDataSetChanged();
                            subtitleView.setSubtitlePath(UrlUtils.buildSrtUrl(countryCodeKey,dataSource.getPublishid()),false);
                        }
                        break;
                    case MenuType_AudioTrack:
                        Bundle data = new Bundle();
                        // The item's action must be an Integer track id; it is wrapped in an
                        // AudioTrackItem under "serializable_data".
                        data.putSerializable("serializable_data",new AudioTrackItem(menuItem.getTitle(), (Integer)menuItem.getAction()));
                        requestAudioTrack(data);
                        featureAdapter.setThirdItem(new Pair<>(position,menuItem.getTitle()));
                        featureAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Zoom:
                        Bundle data1 = new Bundle();
                        // The zoom action must be Serializable, or this cast throws.
                        data1.putSerializable("serializable_data",(Serializable) menuItem.getAction());
                        requestZoom(data1);
                        featureAdapter.setFifthItem(new Pair<>(position,menuItem.getTitle()));
                        featureAdapter.notifyDataSetChanged();
                        break;

                    case MenuType_Speed:
                        Bundle data2= new Bundle();
                        // The speed action must be a Float, sent under "float_data".
                        data2.putFloat("float_data",(Float) menuItem.getAction());
                        requestSpeed(data2);
                        featureAdapter.setFourthItem(new Pair<>(position,menuItem.getTitle()));
                        featureAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Player:
                        ToastUtils.showToast("设置播放器666");
                        break;
                    case MenuType_Line:
                        // The action holds a storage flag; the position must also be a valid index
                        // into otherUrls from the last Line highlight.
                        boolean hasEnoughStorage = (boolean) menuItem.getAction();
                        if(hasEnoughStorage&&otherUrls!=null&& !otherUrls.isEmpty()&&otherUrls.size()-1>=position){
                            featureAdapter.setSixthItem(new Pair<>(position,menuItem.getTitle()));
                            featureAdapter.notifyDataSetChanged();
                            dataSource.setPlayClarity(position);
                            // The start position is taken from current playback so the new line
                            // resumes where the old one was.
                            dataSource.setStartPos(player.getCurrentPosition());
                            playControl.play(dataSource);
                            ToastUtils.showToast("切换");
                            break;
                        }
                        // Reached when the flag is false or the position does not fit otherUrls.
                        ToastUtils.showToast("Not enough storage, please switch to a lower resolution !");
                        break;

                }
            }
        });

        // These focus listeners keep D-pad focus inside the open menu.
        menuList.setOnFocusChangeListener((v, hasFocus) -> onMenuFocusChange(v, hasFocus));

        featuresList.setOnFocusChangeListener((v, hasFocus) -> onFeaturesFocusChange(v, hasFocus));

        previousButton.setOnFocusChangeListener(this);
        nextButton.setOnFocusChangeListener(this);
        playStateButton.setOnFocusChangeListener(this);
    }
    /**
     * If menuList loses focus while the menu is open, the setup panel is gone and featuresList did
     * not take focus, menuList takes focus back.
     */
    private void onMenuFocusChange(View v, boolean hasFocus){
        if(!hasFocus){
           if(featuresList.hasFocus()||menuContainer.getVisibility()!=View.VISIBLE||subtitleSetUpView.getVisibility()!=View.GONE){
               return;
           }
            menuList.requestFocus();
        }
    }
    /**
     * Same rule as onMenuFocusChange with the roles of the two lists swapped.
     */
    private void onFeaturesFocusChange(View v, boolean hasFocus) {
        if(!hasFocus){
            if(menuList.hasFocus()||menuContainer.getVisibility()!=View.VISIBLE||subtitleSetUpView.getVisibility()!=View.GONE){
                return;
            }
            featuresList.requestFocus();

        }

    }
    /**
     * Pending seek target in milliseconds; -1 means no seek is waiting, and seekRunnable resets it
     * to -1 after sending.
     */
    public int seekPosition =-1;
    /**
     * Steps start from the pending target rather than the playing position, so quick presses add
     * up: from 60000 ms two forward presses within 500 ms give 75000 then 90000, and one seek to
     * 90000 is sent.
     */
    public final void seekBy(boolean forward,int time2seek){
        if (seekPosition==-1){
            seekPosition = getVideoPlayer().getCurrentPosition();
        }
        final int currentPosition = calculateSeekPosition(forward, time2seek, seekPosition);
        // Clearing isPrepared makes onProgressUpdate ignore ticks so the preview position is not
        // overwritten before the seek completes.
        isPrepared=false;
        setCurrentTimeText(currentPosition);
        updateSeekBar(currentPosition, getVideoPlayer().getDuration());
        seekPosition=currentPosition;
        handler.removeCallbacks(seekRunnable);
        handler.postDelayed(seekRunnable, 500);
        setControllerVisible(true);
    }
    /**
     * Takes an absolute time in seconds with the same clamping as key seeks: 7200 s on a 3600000
     * ms video gives 3599000, and 0 gives 5000.
     */
    public final void seekToSecond(int time2seek){
        int currentPosition = time2seek*1000;
        int duration = getVideoPlayer().getDuration();
        if(currentPosition>duration){
            currentPosition =duration -1000;
        }
        if(currentPosition<=0){
            currentPosition =5000;
        }
        isPrepared=false;
        setCurrentTimeText(currentPosition);
        updateSeekBar(currentPosition, getVideoPlayer().getDuration());
        seekPosition=currentPosition;
        handler.removeCallbacks(seekRunnable);
        handler.postDelayed(seekRunnable, 500);
        setControllerVisible(true);
    }
    /**
     * Moves the base by time2seek seconds and clamps it: past the end goes to one second before
     * it, zero or less becomes 5000; for example 10000 ms back 15 s gives -5000, so 5000.
     */
    private int calculateSeekPosition(boolean forward, int time2seek,int currentSeekPosition) {
        int base = currentSeekPosition;
        Log.d("TvControllerCover", "calculateSeekPosition: " + base);
        int trust;
        if (forward) {
            trust = base + time2seek * 1000;
        } else {
            trust = base - time2seek * 1000;
        }
        int duration = getVideoPlayer().getDuration();
        if(trust>duration){
            trust =duration -1000;
        }
        if(trust<=0){
            trust =5000;
        }
        return trust;
    }
    /**
     * Sends the last pending target in a pooled bundle under "int_data", then marks nothing
     * pending.
     */
    public final Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            if (seekPosition < 0)
                return;
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", seekPosition);
            Log.d("TvControllerCover", "seek: " + seekPosition);
            requestSeek(bundle);
            seekPosition = -1;
        }
    };
    /**
     * Absolute seek in milliseconds from the seek bar, debounced by 500 ms like the key seeks.
     */
    public final void seekTo(int position) {
        isPrepared=false;
        setCurrentTimeText(position);
        updateSeekBar(position, getVideoPlayer().getDuration());
        seekPosition = position;
        handler.removeCallbacks(seekRunnable);
        handler.postDelayed(seekRunnable, 500);
        setControllerVisible(true);
    }

    /**
     * Refreshes both bars and both time texts from one position and length.
     */
    public final void updateProgress(int currentPosition, int totalPosition) {
        updateSeekBar(currentPosition, totalPosition);
        updateSecondaryProgress(currentPosition, totalPosition);
        setCurrentTimeText(currentPosition);
        setTotalTime(totalPosition);
    }
    /**
     * Either branch arms the 10-second auto-hide message.
     */
    public final void toggleController(){
        if (isControllerVisible()) {
            scheduleHide();
        } else {
            rescheduleHide();
        }
    }
    /**
     * Showing restarts the hide timer, focuses the bar and shows the mask; hiding removes the mask
     * only while paused and sends receiver event -104.
     */
    public final void setControllerVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (bottomContainer.getVisibility() != visibility) {
            bottomContainer.setVisibility(visibility);
        }
        if(visible){
            toggleController();
            bottomContainer.requestFocus();
            maskView.setVisibility(View.VISIBLE);

        }else{
            if(!isPlaying){
                maskView.setVisibility(View.GONE);
            }
            notifyReceiverEvent(-104,new Bundle());
        }


    }
    public final void rescheduleHide(){
        scheduleHide();
        handler.sendEmptyMessageDelayed(msgHide, 10000);
    }
    public final void scheduleHide(){
        // Removing pending messages first keeps only one hide timer, so each call pushes the hide
        // 10000 ms out.
        handler.removeMessages(msgHide);
        handler.sendEmptyMessageDelayed(msgHide, 10000);
    }
    public final boolean isControllerVisible() {
        return bottomContainer.getVisibility() == View.VISIBLE;
    }

    @SuppressLint("SetTextI18n")
    public final void setCurrentTimeText(int currentTime) {
        // Uses the same pattern as the total time so both texts share one layout.
        String time = TimeFormatter.format(durationText, currentTime);
        currentTimeText.setText(time);
    }

    @SuppressLint("SetTextI18n")
    public final void setTotalTime(int totalTime) {
        String time = TimeFormatter.format(durationText, totalTime);
        totalTimeText.setText(time);
    }

    public final void setTitleText(String title) {
        Context context = getContext();
        // Fills the current_play string resource with the title.
        titleText.setText(context.getResources().getString(R.string.current_play, title));
    }

    public final void updateSeekBar(int currentPosition, int totalPosition) {
        // Max is set before progress so the new position is not clamped by an older, smaller max.
        seekBar.setMax(totalPosition);
        seekBar.setProgress(currentPosition);
    }

    public final void updateSecondaryProgress(int currentPosition, int totalPosition) {
        bottomSeekBar.setMax(totalPosition);
        bottomSeekBar.setProgress(currentPosition);
        // The buffer share of the total; for example 40 percent of 200000 gives a secondary
        // progress of 80000.
        float percent = (float) bufferPercent / (float) 100;
        bottomSeekBar.setSecondaryProgress((int) (totalPosition * percent));
    }

    public final void setBottomSeekBarVisible(boolean visible) {
        bottomSeekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isPrepared = false;
    @Override
    public void onProgressUpdate(int currentPosition, int totalPosition, int bufferPercent) {
        // Ticks are dropped before preparation and while a seek is pending.
        if (!isPrepared) return;
        // The format is rebuilt when the total length no longer matches the seek bar's max.
        if (durationText == null || totalPosition != seekBar.getMax()) {
            durationText = TimeFormatter.getFormat(totalPosition);
        }
        this.bufferPercent = bufferPercent;
        updateProgress(currentPosition, totalPosition);
        // Each tick starts one background query for the status line.
        updateSpeedInfo();

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus landing on a button restarts the auto-hide timer.
        if (hasFocus) scheduleHide();
    }
    /**
     * Set to index 0 and the first audio track title when the player is prepared; showMenu reads
     * it when building the menus.
     */
    public Pair<Integer, String> selectedClarity = null;
    @Override
    public void onReceiverEvent(int command, Bundle args) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // new data source set
            case -99001:
                // Clears progress, buffer and format so nothing from the previous source is shown.
                bufferPercent = 0;
                durationText = null;
                updateProgress(0, 0);
                setBottomSeekBarVisible(false);
                // The new source is stored back under "data_source" for other receivers, then
                // subtitle and title are rebuilt from it.
                dataSource = (DataSource) bundle.getSerializable("serializable_data");
                getGroupValue().putObject("data_source", dataSource);
                setupSubtitle(dataSource);
                updateTitle(dataSource);
                break;
            // player prepared
            case -99018:
                LogUtil.debug("Test play %s","播放器准备好");
                isPrepared=true;
                // With more than one track the first is requested through the event bundle; with
                // any tracks the first is recorded as selectedClarity.
                audioTracks = player.getAudioTrackList();
                if (audioTracks != null && !audioTracks.isEmpty()) {
                    AudioTrackItem current = audioTracks.get(0);
                    if (audioTracks != null && !audioTracks.isEmpty() && audioTracks.size() > 1) {
                        if (bundle != null) {
                            bundle.putSerializable("serializable_data", current);
                            requestAudioTrack(bundle);
                        }
                    }
                    selectedClarity = new Pair<>(0,current.getTitle());
                }
                break;
            case -99015:
                isPrepared=true;
                break;
            // seek complete
            case -99014:
                LogUtil.debug("Test play %s","播放器SeekComplete");
                // For a stream with an id, only the download state is looked up and logged.
                if(dataSource!=null&&!TextUtils.isEmpty(dataSource.getStreamId())){
                    P2PTrans.StartStreamResult p2pDLStreamInfo = P2PTrans.getStreamInfo(
                            DLString.serverPort,dataSource.getStreamId());
                    if (p2pDLStreamInfo != null) {
                        P2PTrans.StreamInfo streamInfo = p2pDLStreamInfo.getStream();
                        if (streamInfo != null) {
                            int btStatus = streamInfo.getBtStatus();
                            LogUtil.debug("Test play %s %s","Dl任务状态",String.valueOf(DLBT_DOWNLOAD_STATE.fromInteger(btStatus)));
                        }
                    }
                }

                isPrepared=true;
                break;
            // player state changed
            case -99031:
                // State 4 shows the bg_p_play drawable and sets isPlaying; state 3 shows
                // bg_p_pause and clears it; other values leave both as they are.
                int statusCode = bundle.getInt("int_data");
                if(statusCode== 4){
                    playStateButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_p_play));
                    isPlaying=true;
                }else if(statusCode== 3){
                    playStateButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_p_pause));
                    isPlaying=false;
                }

                break;


        }
    }
    /**
     * Adds the playing position to the title unless it equals the title or is "play"; for example
     * title "Show" with position "E02" gives "Show-E02". With no title, the data string is shown
     * if present.
     */
    public final void updateTitle(DataSource dataSource){
        if(dataSource==null) return;
        String title = dataSource.getTitle();
        if (!TextUtils.isEmpty(title)) {
            final String playingPos=dataSource.getPlayingPos();
            if(title.equals(playingPos)||"play".equals(playingPos)){
                setTitleText(title);
            }else{
                setTitleText(title+"-"+playingPos);
            }
        }else {
            String data = dataSource.getData();
            if(!TextUtils.isEmpty(data)){
                setTitleText(data);
            }
        }
    }
    public final void adjustSubtitleMargin(boolean add){
        // The subtitle view must sit in a RelativeLayout; each step changes the bottom margin by
        // 10 pixels with no limit.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)subtitleView.getLayoutParams();
        if(add){
            params.bottomMargin+=10;
        }else{
            params.bottomMargin-=10;
        }

        subtitleView.setLayoutParams(params);
    }

    public final void updateSpeedInfo() {
        // Builds a short status string on an IO thread and sets it on parameterText on the UI
        // thread.
        RxSubscriptions.subscribeTransformInIo(new BackgroundTask<Context, String>(MyApplication.getInstance()) {
            @Override
            public String doInIOThread(Context data) {
                long netSpeed = player.getNetSpeed(TvControllerCover2.this.getContext());
                String playType=dataSource.getPlayType();
                StringBuffer sb=new StringBuffer();
                // Prefix by play type: "d" for DL, "h-" or "f-" plus the speed for http or force;
                // playType must not be null here.
                if(playType.contains("DL")){
                    sb.append("d");
                }else if(playType.contains("http")){
                    sb.append("h-");
                    sb.append(Utils.getTextSpeed(netSpeed,false));
                }else if(playType.contains("force")){
                    sb.append("f-");
                    sb.append(Utils.getTextSpeed(netSpeed,false));
                }
                if (playType.contains("DL")){
                    sb.append("-p");
                    String streamId=dataSource.getStreamId();
                     P2PTrans.StartStreamResult progress = P2PTrans.getStreamInfo(DLString.serverPort, streamId);
                    // Peer, seed and connection counts are added only when the stream info exists.
                    if (progress != null&&progress.getStream()!=null) {
                        sb.append(progress.getStream().getTotalCurrentPeerCount());
                        sb.append("-s");
                        sb.append( progress.getStream().getTotalCurrentSeedCount());
                        sb.append("-a");
                        sb.append("23");
                        sb.append("-c");
                        sb.append( progress.getStream().getDownConnectionCount());
                        sb.append("-c");
                        sb.append( progress.getStream().getConnectionCount());
                        sb.append("-"+Utils.getTextSpeed(netSpeed,true));
                    }
                }
                return sb.toString();
            }

            @Override
            public void doInUIThread(String s) {
                parameterText.setText(s);
            }
        });
    }
    public void setPlayControl(TorrentPlayController2 playControl) {
        this.playControl = playControl;

    }
    /**
     * Reads "type" as the command and "index" as its amount: 1 and 2 seek forward or back by that
     * many seconds, 3 seeks to that second, 4 and 5 go to the previous or next item, 11 and 12
     * toggle playback.
     */
    public class PlayerResultReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.printfError("MonitorService","TvControllerCover");
            // The filter registers this action only, but the check stops any other intent from
            // reaching the commands.
            if(intent.getAction().equals("etv.ai.playerresult")){
                try {
                    int command = intent.getIntExtra("type", -1);
                    int type = intent.getIntExtra("index", -1);

                    switch (command){
                        case 1:
                            seekBy(true,type);
                            break;
                        case 2:
                            seekBy(false,type);
                            break;
                        case 3:
                            seekToSecond(type);
                            break;
                        case 4:
                            playControl.playPrevious();
                            break;
                        case 5:
                            playControl.playNext();
                            break;
                        case 11:
                        case 12:
                            onPlayKeyEvent(false,null);
                            break;

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Listens for command broadcasts; called from onCoverAttachedToWindow.
     */
    public final void registerPlayerReceiver() {
        final IntentFilter filter = new IntentFilter();
        //添加接收广播的类型
        filter.addAction("etv.ai.playerresult");
        playerResultReceiver = new PlayerResultReceiver();
        getContext().registerReceiver(playerResultReceiver,filter);
    }
    /**
     * Loads the auto-play subtitle for a new source; if the publish id, the country or the display
     * pair is missing, the subtitle view is reset instead.
     */
    public final void setupSubtitle(DataSource source){
        final String publishId=source.getPublishid();
        final String subtitle=source.getAutoPlaySubtitleCountry();
        final Pair<Integer,String> selectedSubtitle=source.getAutoPlaySubtitleShowName();
        if(UrlUtils.isBlank(publishId)||UrlUtils.isBlank(subtitle)||selectedSubtitle==null){
            subtitleView.reset();
            return;
        }

        subtitleView.clearTxt();
        // The adapter exists only after the menu has been opened once; otherwise showMenu takes
        // the highlight from the data source later.
        if(featureAdapter!=null){
            featureAdapter.setSecondItem(selectedSubtitle);
        }
        subtitleView.setSubtitlePath(UrlUtils.buildSrtUrl(subtitle,publishId),true);

    }
}
