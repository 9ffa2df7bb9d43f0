/*
 * Static builders for the player's episode pages, menus and option lists. groupEpisodes splits a
 * clip list into labeled pages wrapped as EpisodesBean, and buildMenus picks menu entries from a
 * DataSource and an audio flag. buildSpeeds, buildSubtitles and buildZoomModes return fixed option
 * lists labeled from string resources or literals. The class keeps no state and each method builds
 * a fresh ArrayList, so the methods can be called in any order.
 */
package com.calvemex.android.model;

import android.content.Context;

import com.ev.player.model.MenuBean;
import com.ev.player.model.SpeedBean;
import com.ev.player.model.SubtitleBean;
import com.ev.player.model.ZoomBean;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.yby.v11.chaoneng.R;

import java.util.ArrayList;
import java.util.List;


import menu.MenuType;

import app.storage.Preferences;


import app.util.StringUtils;

import app.util.UrlUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ItemDatas {

    /**
     * The page count is listLength / pageSize rounded up: 25 clips with pageSize 10 give (25+9)/10
     * = 3 pages, covering [0,10), [10,20) and [20,25). pageSize must be positive, because 0 throws
     * ArithmeticException here. An empty list gives zero pages and an empty result.
     */
    public static List<EpisodesBean> groupEpisodes(List<ContentInfo.CliList> list, int pageSize) {
        int listLength = list.size();
        int subChildSize = (listLength + pageSize - 1) / pageSize;
        List<EpisodesBean> childList = new ArrayList<>(subChildSize);

        for (int i = 0; i < subChildSize; i++) {
            int start = i * pageSize;
            int end = (i + 1) * pageSize;
            // Clamps the last page to the list end; in the 25-clip example, the third page's end
            // of 30 becomes 25.
            if (end >= listLength) end = listLength;

            String start2 = list.get(start).getName();
            String end2 = list.get(end - 1).getName();
            // Names that UrlUtils.isBlank rejects are replaced by 未知, so a title is never built
            // from a blank name.
            if (UrlUtils.isBlank(start2)) start2 = "未知";
            if (UrlUtils.isBlank(end2)) end2 = "未知";
            // The title joins the first and last clip names: E1 and E10 give E1-E10, while a
            // one-clip page, or equal names, gives just that name.
            String title = start2;
            if (!start2.equals(end2)) title+= "-"+end2;

            // subList returns a view backed by the input list, so each page shares its clips with
            // the caller's list. Structurally changing that list afterwards leaves these views
            // undefined to use.
            childList.add(new EpisodesBean(title, list.subList(start, end)));
        }
        return childList;
    }

    /**
     * Builds the menu in a fixed order: anthology, subtitle and audio-track entries are added only
     * when their conditions hold, then speed and zoom.
     */
    public static List<MenuBean> buildMenus(Context ctx, DataSource dataSource, boolean isAudio) {
        List<MenuBean> menuBeen = new ArrayList<>();
        List<ContentInfo.CliList> cliList = dataSource.getCliListList();

        // Anthology is added only when there are at least two clips; a null, empty or single-clip
        // list skips it.
        if (cliList!=null && !cliList.isEmpty() && cliList.size()>1) {
            menuBeen.add(new MenuBean(R.drawable.selector_item_icon_anthology, ctx.getResources().getString(R.string.action_anthology), MenuType.MenuType_Anthology));
        }
        // The subtitle entry depends only on the DataSource having a publish id that is not blank.
        if (!UrlUtils.isBlank(dataSource.getPublishid())) {
            menuBeen.add(new MenuBean(R.drawable.selector_item_icon_subtitle, ctx.getResources().getString(R.string.action_subtitle), MenuType.MenuType_Subtitle));
        }
        if (!isAudio) {
            menuBeen.add(new MenuBean(R.drawable.selector_item_icon_audio_track, ctx.getResources().getString(R.string.action_audiotrack), MenuType.MenuType_AudioTrack));
        }

        int ff_planId = (int) Preferences.get(ctx, "default_plan_id", -1);
        // Speed and zoom are added unconditionally, so every returned menu has at least these two
        // entries, in this order.
        menuBeen.add(new MenuBean(R.drawable.selector_item_icon_speed, ctx.getResources().getString(R.string.action_speed), MenuType.MenuType_Speed));
        menuBeen.add(new MenuBean(R.drawable.selector_item_icon_zoom, ctx.getResources().getString(R.string.action_zoom), MenuType.MenuType_Zoom));

        String title = dataSource.getPlayingPos();
        // The playing position is matched against clip titles; if no clip matches, the menu built
        // so far is returned as is.
        if (!UrlUtils.isBlank(title) && cliList!=null && !cliList.isEmpty()) {
            ContentInfo.CliList cli = null;
            // The first clip whose title equals the playing position wins; any later clips with
            // the same title are ignored.
            for (ContentInfo.CliList _cli : cliList) if (_cli.getTitle().equals(title)) { cli = _cli; break; }
            if (cli == null) return menuBeen;

            // Any exception while stripping or parsing otherurl as JSON is caught and printed, so
            // a malformed value still lets the method return the menu.
            try {
                String otherurl = StringUtils.strip(cli.getOtherurl(), "\\\"");
                List<ContentInfo.OtherUrl> otherUrls = null;
                if (!UrlUtils.isBlank(otherurl)) {
                    otherUrls = new Gson().fromJson(otherurl, new TypeToken<List<ContentInfo.OtherUrl>>(){}.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return menuBeen;
    }

    /**
     * Produces four entries in this order: 1.0, 1.25, 1.5 and 2.0. Each entry's position in the
     * list equals its loop index i, and each label comes from a string resource.
     */
    public static List<SpeedBean> buildSpeeds(Context context) {
        List<SpeedBean> speedBeens = new ArrayList<>();
        for (int i=0;i<4;i++) {
            SpeedBean speedBean = null;
            switch (i) {
                case 0:
                    speedBean = new SpeedBean(context.getResources().getString(R.string.speed_1X), 1.0F);
                    break;
                case 1:
                    speedBean = new SpeedBean(context.getResources().getString(R.string.speed_1_25X), 1.25F);
                    break;
                case 2:
                    speedBean = new SpeedBean(context.getResources().getString(R.string.speed_1_5X), 1.5F);
                    break;
                case 3:
                    speedBean = new SpeedBean(context.getResources().getString(R.string.speed_2X), 2.0F);
                    break;
                case 4:
                    speedBean = new SpeedBean(context.getResources().getString(R.string.speed_2_5X), 2.5F);
                    break;
                case 5:
                    speedBean = new SpeedBean(context.getResources().getString(R.string.speed_3X), 3.0F);
                    break;
            }
            speedBeens.add(speedBean);
        }
        return speedBeens;
    }

    /**
     * Index 0 is a settings action with code setting. It is followed by fifteen language entries,
     * each pairing a display name with a locale-style code, so the languages start at index 1.
     */
    public static List<SubtitleBean> buildSubtitles(Context context) {
        List<SubtitleBean> subtitlesBeens = new ArrayList<>();
        subtitlesBeens.add(new SubtitleBean(context.getResources().getString(R.string.action_settings), "setting"));
        subtitlesBeens.add(new SubtitleBean("中文简体", "zh_CN"));//zh
        subtitlesBeens.add(new SubtitleBean("香港繁體", "zh_HK"));//zh
        subtitlesBeens.add(new SubtitleBean("臺灣繁體", "zh_TW"));//zh
        subtitlesBeens.add(new SubtitleBean("English", "en"));//en
        subtitlesBeens.add(new SubtitleBean("日文", "ja_JP"));//ja
        subtitlesBeens.add(new SubtitleBean("한국어", "ko_KR"));//ko

        subtitlesBeens.add(new SubtitleBean("bahasa Indonesia", "in_ID"));//in
        subtitlesBeens.add(new SubtitleBean("Bahasa Melayu", "ms_MY"));//ms
        subtitlesBeens.add(new SubtitleBean("Ti\u1EBFng Vi\u1EC7t", "vi_VN"));//vi
        subtitlesBeens.add(new SubtitleBean("Pilipino", "fil_PH"));//fil
        subtitlesBeens.add(new SubtitleBean("ไทย", "th_TH"));//th
        subtitlesBeens.add(new SubtitleBean("भारतीय", "hi_IN"));//hi
        subtitlesBeens.add(new SubtitleBean("தமிழ்", "ta-rIN"));//ta
        subtitlesBeens.add(new SubtitleBean("తెలుగు", "te-rIN"));//te
        subtitlesBeens.add(new SubtitleBean("العرب", "ar_AE"));//ar
        return subtitlesBeens;
    }

    /**
     * Returns eight zoom modes whose list index equals their switch case, from 0 for
     * AspectRatio_ORIGIN through 7 for AspectRatio_FILL_HEIGHT. Anything that holds a position in
     * this list depends on this order.
     */
    public static List<ZoomBean> buildZoomModes(Context context) {
        List<ZoomBean> zoomBeens = new ArrayList<>();
        // The loop bound must equal the number of cases: any index without a case would leave
        // zoomBean null and add a null entry.
        for (int i=0; i<8; i++) {
            ZoomBean zoomBean = null;
            switch (i) {
                case 0:
                    zoomBean = new ZoomBean(context.getResources().getString(R.string.SCREEN_TYPE_DEFAULT), AspectRatio.AspectRatio_ORIGIN);
                    break;
                case 1:
                    zoomBean = new ZoomBean(context.getResources().getString(R.string.SCREEN_TYPE_16_9), AspectRatio.AspectRatio_16_9);
                    break;
                case 2:
                    zoomBean = new ZoomBean(context.getResources().getString(R.string.SCREEN_TYPE_4_3), AspectRatio.AspectRatio_4_3);
                    break;
                case 3:
                    zoomBean = new ZoomBean(context.getResources().getString(R.string.SCREEN_TYPE_FULL), AspectRatio.AspectRatio_MATCH_PARENT);
                    break;
                case 4:
                    zoomBean = new ZoomBean(context.getResources().getString(R.string.SCREEN_MATCH_FULL), AspectRatio.AspectRatio_FILL_PARENT);
                    break;
                case 5:
                    zoomBean = new ZoomBean(context.getResources().getString(R.string.long_side_adaptation), AspectRatio.AspectRatio_FIT_PARENT);
                    break;
                case 6:
                    zoomBean = new ZoomBean(context.getResources().getString(R.string.width_padding), AspectRatio.AspectRatio_FILL_WIDTH);
                    break;
                case 7:
                    zoomBean = new ZoomBean(context.getResources().getString(R.string.highly_filled), AspectRatio.AspectRatio_FILL_HEIGHT);
                    break;
            }
            zoomBeens.add(zoomBean);
        }
        return zoomBeens;
    }

}
