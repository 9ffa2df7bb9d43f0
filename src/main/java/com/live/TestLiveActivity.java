/*
 * Plays the stream in videoUrl through ExoPlayer and lets three buttons switch the subtitle track
 * or report which one is selected. onCreate sets the layout, may open the system captioning
 * settings, then calls initPlayer. initPlayer builds the track selector and the player, sets
 * subtitle preferences, builds a media source for the URL and starts playback. The player and
 * trackSelector fields are shared by the subtitle helpers, so those helpers work only after
 * initPlayer has run. The helpers find the text renderer by its type, then read or override the
 * track groups mapped to it.
 */
package com.live;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.yby.v11.chaoneng.R;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.text.CueGroup;

import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import app.net.AppConfig;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;


import java.util.HashMap;
import java.util.Map;

public class TestLiveActivity extends Activity {

    /** The stream played (a setting). */
    public static String videoUrl = "http://203.0.113.10:8383/stream/my/hbo/live.ts?u=demo_user&p=YOUR_PASSWORD";

    /**
     * Created in initPlayer, paused in onPause, and released then set to null in onDestroy.
     */
    public SimpleExoPlayer player;
    /**
     * The same instance is passed to the player builder, so player.getTrackSelector() returns this
     * selector too.
     */
    public DefaultTrackSelector trackSelector;
    public PlayerView playerView;

    /**
     * Returns a media source for the URI that sends the fixed headers below with each HTTP
     * request. The source factory is chosen from the content type inferred from the URI.
     */
    public final MediaSource createMediaSource(Uri uri){

        // These go in as default request properties, so every request from sources built on this
        // factory carries them.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("ss","7");
        headers.put("hostmain","ev");
        headers.put("utc","1715834084328");
        headers.put("ks","YOUR_KS");
        headers.put("mac","001122334455");

        // Connect and read timeouts are 8000 ms each, and redirects that switch between http and
        // https are followed.
        HttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(
                "com.yby.vod.v6.chaoneng/20240516 (Linux;Android Android12.0OS) ExoPlayerLib/2.14.2").setConnectTimeoutMs(8000)
                .setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true);

        httpDataSourceFactory.setDefaultRequestProperties(headers);

        // The type is inferred from the URI path. For example, a path ending in .mpd gives 0, .ism
        // gives 1 and .m3u8 gives 2.
        int type = Util.inferContentType(uri);
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).setMimeType("application/dash+xml").build();

        Log.e("AAAA", "contentType===" + type );
        // 按内容类型选择媒体源
        switch (type) {
            // 0 is DASH, 1 is SmoothStreaming and 2 is HLS. Any other value falls to the
            // progressive source, as a path ending in live.ts does.
            case 0:
                return new DashMediaSource.Factory(httpDataSourceFactory).createMediaSource(mediaItem);
            case 1:
                return new SsMediaSource.Factory(httpDataSourceFactory).createMediaSource(mediaItem);
            case 2:
                return new HlsMediaSource.Factory(httpDataSourceFactory).createMediaSource(mediaItem);
            default:
                return new ProgressiveMediaSource.Factory(httpDataSourceFactory).createMediaSource(mediaItem);
        }
    }

    /**
     * Logs the group index, track index, language and MIME type of each text format mapped to the
     * text renderer. Nothing is logged before the selector has mapped tracks, or when there is no
     * text renderer.
     */
    public void logSubtitleTracks(SimpleExoPlayer exoPlayer) {
        DefaultTrackSelector trackSelector = (DefaultTrackSelector) exoPlayer.getTrackSelector();
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo != null) {
            // 遍历所有的字幕轨道并打印它们的信息
            int rendererIndex = getSubtitleRendererIndex(exoPlayer);

            if (rendererIndex != -1) {
                TrackGroupArray groups = trackInfo.getTrackGroups(rendererIndex);
                for (int i = 0; i < groups.length; i++) {
                    TrackGroup group = groups.get(i);
                    for (int j = 0; j < group.length; j++) {
                        Format format = group.getFormat(j);

                        // Non-text formats in the same group are skipped, so only text tracks
                        // appear in the log.
                        if (MimeTypes.isText(format.sampleMimeType) ) {
                            AppConfig.log("===xxx group=" + i +
                                    ",track=" + j +
                                    ",la=" + format.language +
                                    ",type=" + format.sampleMimeType);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a toast with the language of the first format in the text renderer's current
     * selection. If that slot is empty, a no-selection toast is shown instead. Nothing happens
     * before tracks are mapped.
     */
    public final void showSelectedSubtitleTrack() {
        DefaultTrackSelector trackSelector = this.trackSelector;
        if (trackSelector.getCurrentMappedTrackInfo() != null) {
            int rendererIndex = getSubtitleRendererIndex(player);
            // 获取当前选中的字幕轨道
            TrackSelection selection = player.getCurrentTrackSelections().get(rendererIndex);
            if (selection != null) {
                // 从选中的轨道中获取当前字幕轨道信息
                Format selectedFormat = selection.getFormat(0);
                Toast.makeText(this, "当前字幕轨道: " + selectedFormat.language, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "无字幕轨道被选中", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the first renderer whose type is 3, the library's text track type, or -1 if none is
     * found. logSubtitleTracks and selectSubtitleTrack check for -1 before using the index.
     */
    public final int getSubtitleRendererIndex(SimpleExoPlayer player) {
        // 通过遍历所有渲染器，找到TEXT渲染器，假设只有一个字幕渲染器
        for (int i = 0; i < player.getRendererCount(); i++) {
            if (player.getRendererType(i) == 3) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The order matters here: configureSubtitleTrack reads the selector through player, so the
     * player must be built first. The media source is prepared only after both listeners are
     * attached.
     */
    public final void initPlayer() {
        playerView = findViewById(R.id.exo_player_view);
        playerView.requestFocus();

        // The first button overrides the text selection to group 0, track 0. The second uses group
        // 1, track 0, and the third only reports the current selection.
        findViewById(R.id.btn_switch).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchSubtitleTrack(TestLiveActivity.this,0,0);
                    }
                }
        );
        findViewById(R.id.btn_switch2).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchSubtitleTrack(TestLiveActivity.this,1,0);
                    }
                }
        );
        findViewById(R.id.btn_switch3).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSubtitleTrackInfo(TestLiveActivity.this);
                    }
                }
        );

        // Extension renderer mode 1 turns extension renderers on; the library places them after
        // the core renderers of the same type.
        SimpleExoPlayer.Builder builder3 = new SimpleExoPlayer.Builder(this ,
                new DefaultRenderersFactory(this).setExtensionRendererMode(1)
        );

        trackSelector = new DefaultTrackSelector(this);
        // Role flag 128 is the library's subtitle role, so text tracks marked as subtitles are
        // preferred. The renderer at index 3 is explicitly left enabled.
        DefaultTrackSelector.Parameters.Builder parametersBuilder = trackSelector
                .buildUponParameters().setRendererDisabled(3, false)
                .setPreferredTextRoleFlags(128);

        trackSelector.setParameters(parametersBuilder);

        builder3 .setTrackSelector(trackSelector);

        player = builder3.build();
        SubtitleView subtitleView = findViewById(R.id.subtitle_view);
        // Each cue update is also pushed into the separate SubtitleView from the layout.
        player.addListener(new Player.Listener() {
            @Override
            public void onCues(CueGroup cueGroup) {
                subtitleView.setCues(cueGroup.cues);
            }
        });

        playerView.setVisibility(View.VISIBLE);
        playerView.setPlayer(player);

        // This builds on the parameters set above, so the subtitle role preference stays in force
        // alongside the zh language preference.
        configureSubtitleTrack();

        MediaSource mediaSource = createMediaSource(Uri.parse(videoUrl));

        // This listener only logs; seven of its ten callbacks are empty.
        player.addListener(new Player.Listener() {

            public void onSeekProcessed() {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                System.out.println("======onPlayerStateChanged:" + playWhenReady + "," + playbackState);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onPositionDiscontinuity(int shuffleModeEnabled) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean isPlaying) {
            }

            @Override
            public void onPlayerError(PlaybackException playbackParameters) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters error) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                // Logs the player's duration each time the timeline changes.
                AppConfig.log("step_time_shift:"+player.getDuration());

            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                // Logs each format of each current group with its MIME type and number of
                // initialization-data entries, then the text-only list from logSubtitleTracks.
                TrackGroupArray groups = player.getCurrentTrackGroups();
                for (int i = 0; i < groups.length; i++) {
                    TrackGroup group = groups.get(i);
                    for (int j = 0; j < group.length; j++) {
                        Format format = group.getFormat(j);
                        AppConfig.log("===zzz,type="+format.sampleMimeType+",initData="+format.initializationData.size());

                    }
                }

                logSubtitleTracks(getPlayer(TestLiveActivity.this));
            }
        });

        // The media source is passed straight to prepare, and setting playWhenReady starts
        // playback as soon as the player is ready.
        player.prepare(mediaSource);
        // 播放
        player.setPlayWhenReady(true);

    }

    /**
     * Adds a preferred text language of zh to the selector's existing parameters and allows text
     * tracks with an undetermined language to be selected. Nothing happens when the player returns
     * no selector.
     */
    public final void configureSubtitleTrack() {
        DefaultTrackSelector trackSelector = (DefaultTrackSelector) player.getTrackSelector();
        if (trackSelector != null) {
            DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
            builder.setSelectUndeterminedTextLanguage(true);

            // 设置语言为中文
            builder.setPreferredTextLanguage("zh");

            // 构建参数
            trackSelector.setParameters(builder.build());

            AppConfig.log("===zzz,build");
        }
    }

    /**
     * Forces the text renderer to use track trackIndex of group groupIndex. It returns without
     * change when there is no selector, tracks are not mapped yet, there is no text renderer, or
     * groupIndex is out of range. For example, with two text groups, 1 is applied and 2 is
     * ignored.
     */
    public final void selectSubtitleTrack(int groupIndex, int trackIndex) {
        DefaultTrackSelector trackSelector = (DefaultTrackSelector) player.getTrackSelector();
        if (trackSelector == null) {
            return;
        }
        // 获取当前轨道信息
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo == null) {
            return;
        }

        int rendererIndex = getSubtitleRendererIndex(player);
        if (rendererIndex == -1) {
            return;
        }

        // 获取字幕轨道组
        TrackGroupArray groups = trackInfo.getTrackGroups(rendererIndex);

        if (groupIndex < 0 || groupIndex >= groups.length) {
            return;
        }

        // The override is keyed by renderer index and by this groups array, so it applies only
        // while the same text groups are mapped; setParameters triggers a new selection.
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
        builder = builder.setSelectionOverride(rendererIndex, groups,
                new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex)
                );
        trackSelector.setParameters(builder.build());
    }

    /**
     * These static helpers are called from the button listeners and from onTracksChanged, and each
     * one forwards to the given activity.
     */
    public static void switchSubtitleTrack(TestLiveActivity testActivity,int group, int trackIndex) {
        testActivity.selectSubtitleTrack(group, trackIndex);
    }

    public static void showSubtitleTrackInfo(TestLiveActivity testActivity) {
        testActivity.showSelectedSubtitleTrack();
    }

    /**
     * Returns the field as it is, so the result is null after onDestroy.
     */
    public static SimpleExoPlayer getPlayer(TestLiveActivity testActivity) {
        return testActivity.player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_subtitle_activity);

        // If system captions are off, the captioning settings screen is opened. Player setup still
        // runs at once afterwards and does not wait for the user.
        CaptioningManager captioningManager = (CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
        if (captioningManager != null && !captioningManager.isEnabled()) {
            Intent captioningSettingsIntent = new Intent(Settings.ACTION_CAPTIONING_SETTINGS);
            startActivity(captioningSettingsIntent);
        }

        initPlayer();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
        player = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses without releasing, so the same player keeps its position for later playback.
        player.pause();
    }
}
