/*
 * Menu entry for one page of episodes: the title labels the page, and getAction returns the clips
 * that page covers, as built by ItemDatas.groupEpisodes.
 */
package com.calvemex.android.model;

import com.kk.taurus.playerbase.entity.ContentInfo;

import java.util.List;

import menu.MenuItem;

public class EpisodesBean extends MenuItem {
    private String title;
    public List<ContentInfo.CliList> list;

    public EpisodesBean(String title, List<ContentInfo.CliList> list) {
        this.title = title;
        this.list = list;
    }

    @Override
    public Object getAction() {
        return list;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
