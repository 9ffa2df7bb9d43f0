/*
 * Holds a configuration response made of a status code and two groups of values, Ai and Au, of
 * which only Ai can be reached from outside, through getAi. The fields are private and have no
 * setters, so they keep Java defaults (0, null, false) unless a reflection-based mapper fills them
 * from keys that match the field names. Callers get the AiBean and read its values through
 * getters. Every getter except getDlConfig returns the stored value unchanged.
 */
package com.veldavia.http.model;

import android.text.TextUtils;

import java.util.List;

public class AiMode {

    /**
     * Status code of the whole response; there is no getter for it, so it is kept but cannot be
     * read through this class.
     */
    private int code;
    /**
     * Returned by getAi and null unless filled, so callers should check for null before reading
     * values from it.
     */
    private AiBean Ai;
    /**
     * The Au group has no getter here, and AuBean has no accessors of its own, so none of its
     * values can be read through this class.
     */
    private AuBean Au;

    public AiBean getAi() {
        return Ai;
    }

    /**
     * Carries mostly the same keys as AiBean. It lacks the world_* fields, cf_control_urls,
     * bs_auth_urls and vod_config_urls, and it adds vod_config. Since it has no getters, its
     * values can only be read by reflection.
     */
    public static class AuBean {
        private String browser_url;
        private String cf_control;
        private String cf_utc;
        private String detail;
        private boolean dl_clear_cache;
        private String dl_config;
        private boolean dl_enable_http;
        private String dl_track;
        private String ai_search;
        private String search;
        private String epg_list;
        private String filter;
        private String home_item_content;
        private String home_item_content2;
        private String home_type;
        private String home_type2;
        private String https_utc;
        private boolean isopsauth;
        private String opsAuth;
        private String pb_content;
        private String pb_content_aws;
        private String pb_date;
        private String pb_date_aws;
        private String pb_left;
        private String pb_left_aws;
        private String server_au;
        private String server_qrcode;
        private String server_qrcode_big;
        private String server_qrcode_big_hx;
        private String server_qrcode_hx;
        private String tvlist;
        private String tvlist_aws;
        private String update;
        private String bs_broak;
        private String auth;
        private String second_left;
        private String second_left_aws;
        private String second_right;
        private String second_right_aws;
        private String utc;
        private String bs_tm;
        private List<String> vod_pic;
        private String ad;
        private String vod_config;
        private String vod_config_rh;
        private boolean browser_debug;
    }

    /**
     * Several keys come in plain and _aws pairs (pb_content, pb_date, pb_left, tvlist,
     * second_left, second_right), and the server_qrcode keys have _hx variants. Each member of
     * every pair has its own getter, and nothing here picks one over the other, so the caller
     * decides which to use.
     */
    public static class AiBean {
        private String browser_url;
        private String ad;
        private String cf_control;
        /**
         * List getters such as getCfControlUrls, getVodPic, getBsAuthUrls and getVodConfigUrls
         * return this same list object rather than a copy. Changes a caller makes to the list are
         * therefore seen by every later reader. The list is null if it was never filled.
         */
        private List<String> cf_control_urls;
        private String cf_utc;
        private String detail;
        /**
         * Boolean flags read false when never set, because that is Java's default for a boolean
         * field.
         */
        private boolean dl_clear_cache;
        private String dl_config;
        private boolean dl_enable_http;
        private String dl_track;
        private String ai_search;
        private String search;
        private String epg_list;
        private String filter;
        private String home_item_content;
        private String home_item_content2;
        /**
         * home_type has no getter, unlike home_type2, and neither do detail, search, filter, auth,
         * utc, vod_config_rh or browser_debug. These values are stored but cannot be read through
         * this class.
         */
        private String home_type;
        private String home_type2;
        private String https_utc;
        private boolean isopsauth;
        private String opsAuth;
        private String pb_content;
        private String pb_content_aws;
        private String pb_date;
        private String pb_date_aws;
        private String pb_left;
        private String pb_left_aws;
        private String server_au;
        private String server_qrcode;
        private String server_qrcode_big;
        private String server_qrcode_big_hx;
        private String server_qrcode_hx;
        private String tvlist;
        private String tvlist_aws;
        private String update;
        private String bs_broak;
        private String auth;
        private String second_left;
        private String second_left_aws;
        private String second_right;
        private String second_right_aws;
        private String utc;
        private String bs_tm;
        private List<String> vod_pic;
        private String vod_config_rh;
        private String world_all_group;
        private String world_goals_list;
        private String world_history_list;
        private String world_info_clash;
        private String world_info_detail;
        private String world_standing_list;
        private String world_teams_list;
        private String world_all_schedule;
        private List<String> bs_auth_urls;
        private boolean browser_debug;
        private List<String> vod_config_urls;

        public String getSecondRight() {
            return second_right;
        }

        public String getSecondRightAws() {
            return second_right_aws;
        }

        public String getServerAu() {
            return server_au;
        }

        public String getServerQrcode() {
            return server_qrcode;
        }

        public String getServerQrcodeBig() {
            return server_qrcode_big;
        }

        public String getServerQrcodeBigHx() {
            return server_qrcode_big_hx;
        }

        public String getServerQrcodeHx() {
            return server_qrcode_hx;
        }

        public String getTvlist() {
            return tvlist;
        }

        public String getTvlistAws() {
            return tvlist_aws;
        }

        public String getUpdate() {
            return update;
        }


        public List<String> getVodConfigUrls() {
            return vod_config_urls;
        }

        public List<String> getVodPic() {
            return vod_pic;
        }

        public String getWorldAllGroup() {
            return world_all_group;
        }

        public String getWorldAllSchedule() {
            return world_all_schedule;
        }

        public String getWorldGoalsList() {
            return world_goals_list;
        }

        public String getWorldHistoryList() {
            return world_history_list;
        }

        public String getWorldInfoClash() {
            return world_info_clash;
        }

        public String getWorldInfoDetail() {
            return world_info_detail;
        }

        public String getWorldStandingList() {
            return world_standing_list;
        }

        public String getWorldTeamsList() {
            return world_teams_list;
        }

        public boolean getDlClearCache() {
            return dl_clear_cache;
        }

        public boolean getIsopsauth() {
            return isopsauth;
        }

        public String getAd() {
            return ad;
        }

        public String getAiSearch() {
            return ai_search;
        }

        public String getBrowserUrl() {
            return browser_url;
        }

        public List<String> getBsAuthUrls() {
            return bs_auth_urls;
        }

        public String getBsBroak() {
            return bs_broak;
        }

        public String getBsTm() {
            return bs_tm;
        }

        public String getCfControl() {
            return cf_control;
        }

        public List<String> getCfControlUrls() {
            return cf_control_urls;
        }

        public String getCfUtc() {
            return cf_utc;
        }

        /**
         * Falls back to a fixed address when no value was stored.
         */
        public String getDlConfig() {
            // TextUtils.isEmpty is true for both null and a zero-length string, so an empty value
            // is treated the same as a missing one. A string of only spaces is not empty and is
            // returned as is.
            if (TextUtils.isEmpty(dl_config)) {
                // The fallback is returned without being stored, so dl_config itself stays empty
                // and every call repeats this check.
                return "http://config.example/api6/desktop/so/dlconfig?";
            }
            return dl_config;
        }

        public boolean getDlEnableHttp() {
            return dl_enable_http;
        }

        public String getDlTrack() {
            return dl_track;
        }

        public String getEpgList() {
            return epg_list;
        }

        public String getHomeItemContent() {
            return home_item_content;
        }

        public String getHomeItemContent2() {
            return home_item_content2;
        }

        public String getHomeType2() {
            return home_type2;
        }

        public String getHttpsUtc() {
            return https_utc;
        }

        public String getOpsAuth() {
            return opsAuth;
        }

        public String getPbContent() {
            return pb_content;
        }

        public String getPbContentAws() {
            return pb_content_aws;
        }

        public String getPbDate() {
            return pb_date;
        }

        public String getPbDateAws() {
            return pb_date_aws;
        }

        public String getPbLeft() {
            return pb_left;
        }

        public String getPbLeftAws() {
            return pb_left_aws;
        }


        public String getSecondLeft() {
            return second_left;
        }

        public String getSecondLeftAws() {
            return second_left_aws;
        }
    }
}
