package com.kk.taurus.playerbase.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Stands in for the app's VOD list reply kept in playerbase's entity package (com.kk.taurus,
 * not served). Written from its callers: the Gson shape {code, data[vod]} of a page of videos.
 */
public class VodBean implements Serializable {

    private int code;
    private List<DataBean> data;

    public int getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private String id;
        private String name;
        private String grade;
        private String iconUrl;
        private String subtitleids;
        private int quality;
        private int ismultitrack;
        private String updatestatus;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getGrade() { return grade; }
        public String getIconUrl() { return iconUrl; }
        public String getSubtitleids() { return subtitleids; }
        public int getQuality() { return quality; }
        public int getIsmultitrack() { return ismultitrack; }
        public String getUpdatestatus() { return updatestatus; }
    }
}
