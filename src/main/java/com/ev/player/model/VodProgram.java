package com.ev.player.model;

import java.io.Serializable;

/**
 * A VOD title as the screens pass it to the players ("intent_param1"), as the favourites table
 * stores it (VodProgramDao) and as history rows hold it in JSON. id is the favourites row key.
 */
public class VodProgram implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String sid;
    private String name;
    private String logo;
    private String language;
    private String isdspwd;
    /** "1" opens the api14 page (BaseVideoViewActivity14), anything else BaseVideoViewActivity. */
    private String from;
    private String status;
    private String languagenew;
    private String titletype;
    private int fasttype;
    private String cid;

    public VodProgram() {
    }

    /** playType "1" is the api14 page, so it is kept as from. */
    public VodProgram(String sid, String name, String logo, String cid, String playType) {
        this.sid = sid;
        this.name = name;
        this.logo = logo;
        this.cid = cid;
        this.from = playType;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getIsdspwd() { return isdspwd; }
    public void setIsdspwd(String isdspwd) { this.isdspwd = isdspwd; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getLanguagenew() { return languagenew; }
    public void setLanguagenew(String languagenew) { this.languagenew = languagenew; }
    public String getTitletype() { return titletype; }
    public void setTitletype(String titletype) { this.titletype = titletype; }
    public int getFasttype() { return fasttype; }
    public void setFasttype(int fasttype) { this.fasttype = fasttype; }
}
