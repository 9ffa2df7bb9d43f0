/*
 * Most fields have no setter, so they are filled by a reflective parser such as Gson or keep their
 * defaults; callers can change only videoid, a clip's url and httpsource, and a line's canPlay,
 * which is true until set.
 */
package com.kk.taurus.playerbase.entity;

import java.io.Serializable;
import java.util.List;

import menu.MenuItem;
import menu.MenuType;

/**
 * Stands in for the app's detail reply class kept in playerbase's entity package
 * (com.kk.taurus.playerbase, not served). Written from its callers: the Gson shape of the VOD
 * detail {code, msg, data{..., list[clip], subtitle[], recommend[]}}. A clip (CliList) is an
 * episode menu item; each of its "otherurl" entries (OtherUrl) is a line menu item.
 */
public class ContentInfo implements Serializable {

    private int code;
    private String msg;
    private Data data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data implements Serializable {
        private int ishttp;
        private int videoid;
        private String protagonist;
        private String drama;
        private String showname;
        private String regisseur;
        private String grade;
        private String ping;
        private String year;
        private String region;
        private String genres;
        private String country;
        private String logo;
        private List<CliList> list;
        private List<SubTitle> subtitle;
        private List<VodBean.DataBean> recommend;

        public int getIshttp() { return ishttp; }
        public int getVideoid() { return videoid; }
        public void setVideoid(int videoid) { this.videoid = videoid; }
        public String getProtagonist() { return protagonist; }
        public String getDrama() { return drama; }
        public String getShowname() { return showname; }
        public String getRegisseur() { return regisseur; }
        public String getGrade() { return grade; }
        public String getPing() { return ping; }
        public String getYear() { return year; }
        public String getRegion() { return region; }
        public String getGenres() { return genres; }
        public String getCountry() { return country; }
        public String getLogo() { return logo; }
        public List<CliList> getList() { return list; }
        public List<SubTitle> getSubtitle() { return subtitle; }
        public List<VodBean.DataBean> getRecommend() { return recommend; }
    }

    /** One episode; its title is what DataSource.playingPos names. */
    public static class CliList extends MenuItem implements Serializable {
        private String title;
        private String name;
        private String url;
        private String dlurl;
        private String otherurl;
        private String httpsource;
        private String tracker;
        private String cdnbesturl;
        private String publishid;
        private String vid;
        private String vq;
        private int position;

        @Override
        public MenuType getMenuType() { return MenuType.MenuType_Anthology; }
        @Override
        public Object getAction() { return url; }
        @Override
        public String getTitle() { return title; }
        public String getName() { return name; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getDlurl() { return dlurl; }
        public String getOtherurl() { return otherurl; }
        public String getHttpsource() { return httpsource; }
        public void setHttpsource(String httpsource) { this.httpsource = httpsource; }
        public String getTracker() { return tracker; }
        public String getCdnbesturl() { return cdnbesturl; }
        public String getPublishid() { return publishid; }
        public String getVid() { return vid; }
        public String getVq() { return vq; }
        public int getPosition() { return position; }
    }

    /** One line of an episode; getAction() tells whether it can be played (enough storage). */
    public static class OtherUrl extends MenuItem implements Serializable {
        private String title;
        private String url;
        private String p2sp;
        private long size;
        private boolean openhttp;
        private boolean canPlay = true;

        @Override
        public MenuType getMenuType() { return MenuType.MenuType_Line; }
        /**
         * Gives a boxed Boolean that callers must cast from Object; it stays true unless
         * setCanPlay(false) is called.
         */
        @Override
        public Object getAction() { return canPlay; }
        @Override
        public String getTitle() { return title; }
        public String getUrl() { return url; }
        public String getP2sp() { return p2sp; }
        public long getSize() { return size; }
        public boolean isOpenhttp() { return openhttp; }
        public void setCanPlay(boolean canPlay) { this.canPlay = canPlay; }
    }

    public static class SubTitle implements Serializable {
        private String title;
        private String country;

        public String getTitle() { return title; }
        public String getCountry() { return country; }
    }
}
