package com.live;

import a3.f_2;
import a3.i_2;
import a3.j_2;
import a3.k_2;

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

import c3.w_2;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.yby.v11.chaoneng.R;

import d1.k1_2;
import d1.m1_2;
import d1.p_2;
import d1.u0_2;
import d1.v1_2;
import d1.y1_2;
import d1.z0_2;

import d3.r0_2;
import d3.v_2;

import app.net.AppConfig;

import h2.j0_2;
import h2.t_2;
import h2.v0_2;
import h2.w0_2;

import player.epg.RenderersFactoryBuilder;

import java.util.HashMap;
import java.util.Map;

public class TestLiveActivity extends Activity {

    public v1_2 player;
    public f_2 trackSelector;
    public PlayerView playerView;

    public final t_2 createMediaSource(Uri uri){

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("ss","7");
        headers.put("hostmain","ev");
        headers.put("utc","1715834084328");
        headers.put("ks","YOUR_KS");
        headers.put("mac","001122334455");

        w_2.a_2 httpDataSourceFactory = new c3.t_2(
                "com.yby.vod.v6.chaoneng/20240516 (Linux;Android Android12.0OS) ExoPlayerLib/2.14.2", 8000,
                8000, true);

        httpDataSourceFactory.c().b(headers);

        int type = r0_2.j0(uri);
        z0_2 mediaItem = new z0_2.c().i(uri).e("application/dash+xml").a();

        Log.e("AAAA", "contentType===" + type );
        // 按内容类型选择媒体源
        switch (type) {
            case 0:
                return new DashMediaSource.Factory(httpDataSourceFactory).a(mediaItem);
            case 1:
                return new SsMediaSource.Factory(httpDataSourceFactory).a(mediaItem);
            case 2:
                return new HlsMediaSource.Factory(httpDataSourceFactory).a(mediaItem);
            default:
                return new j0_2.b_2(httpDataSourceFactory).b(mediaItem);
        }
    }

    public void logSubtitleTracks(v1_2 exoPlayer) {
        f_2 trackSelector = (f_2) exoPlayer.c();
        i_2.a_2 trackInfo = trackSelector.g();
        if (trackInfo != null) {
            // 遍历所有的字幕轨道并打印它们的信息
            int rendererIndex = getSubtitleRendererIndex(exoPlayer);

            if (rendererIndex != -1) {
                w0_2 groups = trackInfo.e(rendererIndex);
                for (int i = 0; i < groups.c; i++) {
                    v0_2 group = groups.a(i);
                    for (int j = 0; j < group.c; j++) {
                        u0_2 format = group.a(j);

                        if (v_2.r(format.n) ) {
                            AppConfig.log("===xxx group=" + i +
                                    ",track=" + j +
                                    ",la=" + format.e +
                                    ",type=" + format.n);
                        }
                    }
                }
            }
        }
    }

    public final void showSelectedSubtitleTrack() {
        f_2 trackSelector = this.trackSelector;
        if (trackSelector.g() != null) {
            int rendererIndex = getSubtitleRendererIndex(player);
            // 获取当前选中的字幕轨道
            j_2 selection = player.Q().a(rendererIndex);
            if (selection != null) {
                // 从选中的轨道中获取当前字幕轨道信息
                u0_2 selectedFormat = selection.b(0);
                Toast.makeText(this, "当前字幕轨道: " + selectedFormat.e, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "无字幕轨道被选中", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final int getSubtitleRendererIndex(v1_2 player) {
        // 通过遍历所有渲染器，找到TEXT渲染器，假设只有一个字幕渲染器
        for (int i = 0; i < player.R0(); i++) {
            if (player.S0(i) == 3) {
                return i;
            }
        }
        return -1;
    }

    public final void initPlayer() {
        playerView = findViewById(R.id.exo_player_view);
        playerView.requestFocus();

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

        v1_2.b_2 builder3 = new v1_2.b_2(this ,
                new RenderersFactoryBuilder(this).i(1)
        );

        trackSelector = new f_2(this);
        f_2.e_2 parametersBuilder = trackSelector
                .o().v(3, false)
                .u(128);

        trackSelector.N(parametersBuilder);

        builder3 .y(trackSelector);

        player = builder3.x();
        SubtitleView subtitleView = findViewById(R.id.subtitle_view);
        player.J0(subtitleView);

        playerView.setVisibility(View.VISIBLE);
        playerView.setPlayer(player);

        configureSubtitleTrack();

        t_2 mediaSource = createMediaSource(Uri.parse("http://203.0.113.10:8383/stream/my/hbo/master.m3u8?u=demo_user&p=YOUR_PASSWORD"));

        player.O(new m1_2.c() {

            @Override
            public void H() {

            }

            @Override
            public void T(boolean playWhenReady, int playbackState) {
                System.out.println("======onPlayerStateChanged:" + playWhenReady + "," + playbackState);
            }

            @Override
            public void j(boolean isLoading) {
            }

            @Override
            public void c(int repeatMode) {
            }

            @Override
            public void z(int shuffleModeEnabled) {
            }

            @Override
            public void y(boolean isPlaying) {
            }

            @Override
            public void q(p_2 playbackParameters) {
            }

            @Override
            public void b(k1_2 error) {
            }

            @Override
            public void W(y1_2 timeline, @Nullable Object manifest, int reason) {
                AppConfig.log("step_time_shift:"+player.getDuration());

            }

            @Override
            public void C(w0_2 groups, k_2 trackSelections) {

                for (int i = 0; i < groups.c; i++) {
                    v0_2 group = groups.a(i);
                    for (int j = 0; j < group.c; j++) {
                        u0_2 format = group.a(j);
                        AppConfig.log("===zzz,type="+format.n+",initData="+format.p.size());

                    }
                }

                logSubtitleTracks(getPlayer(TestLiveActivity.this));
            }
        });

        player.W0(mediaSource);
        // 播放
        player.v(true);

    }

    public final void configureSubtitleTrack() {
        f_2 trackSelector = (f_2) player.c();
        if (trackSelector != null) {
            f_2.e_2 builder = trackSelector.o();
            builder.w(true);

            // 设置语言为中文
            builder.r("zh");

            // 构建参数
            builder.a();

            AppConfig.log("===zzz,build");
        }
    }

    public final void selectSubtitleTrack(int groupIndex, int trackIndex) {
        f_2 trackSelector = (f_2) player.c();
        if (trackSelector == null) {
            return;
        }
        // 获取当前轨道信息
        i_2.a_2 trackInfo = trackSelector.g();
        if (trackInfo == null) {
            return;
        }

        int rendererIndex = getSubtitleRendererIndex(player);
        if (rendererIndex == -1) {
            return;
        }

        // 获取字幕轨道组
        w0_2 groups = trackInfo.e(rendererIndex);

        if (groupIndex < 0 || groupIndex >= groups.c) {
            return;
        }

        f_2.e_2 builder = trackSelector.o();
        builder = builder.x(rendererIndex, groups,
                new f_2.f_3(groupIndex, trackIndex)
                );
        trackSelector.M(builder.a());
    }

    public static void switchSubtitleTrack(TestLiveActivity testActivity,int group, int trackIndex) {
        testActivity.selectSubtitleTrack(group, trackIndex);
    }

    public static void showSubtitleTrackInfo(TestLiveActivity testActivity) {
        testActivity.showSelectedSubtitleTrack();
    }

    public static v1_2 getPlayer(TestLiveActivity testActivity) {
        return testActivity.player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_subtitle_activity);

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
        player.Y0();
        player = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        player.X();
    }
}
