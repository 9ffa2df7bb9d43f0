/*
 * Carries one display entry: identifiers, title and name, image paths, quality and language
 * strings, voice and subtitle flags, and playback index and position values. Setters store values
 * as given, while the logo and biglogo getters pass the stored path through ImageUrlUtil.resolve
 * on every read. Callers therefore receive the resolved form, but toString shows the raw stored
 * path. Some fields, such as height, total and disEnableRight, have no getter and appear only in
 * toString.
 */
package com.calvemex.android.newhome.model;

import util.ImageUrlUtil;

public class ItemEntryBean {
    private int type;
    private String title;
    private int sid;
    private String name;
    private String logo;
    private String biglogo;
    private String pf;
    private String quality;
    private boolean hasvoice;
    private boolean hassubtitle;
    private boolean disEnableRight;
    /**
     * Starts at 0 until setTitleType is called; it is a separate field from the String titletype
     * declared below, whose name differs only in letter case.
     */
    private int titleType = 0;
    private int height;
    private boolean NotShowName;
    private String language;
    /**
     * No getter or setter in this class touches this string; toString is its only reader here.
     */
    private String titletype;
    private String isdspwd;
    private String from;
    private String playIndex;
    private int playPos;
    private int total;

    /**
     * Resolution happens on each call rather than in setBiglogo, so the field keeps the raw value
     * passed to the setter.
     */
    public String getBiglogo() {
        return ImageUrlUtil.resolve(biglogo);
    }

    public String getFrom() {
        return from;
    }

    public String getIsdspwd() {
        return isdspwd;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Uses the same on-read resolution as getBiglogo; the local variable only holds the resolved
     * result before it is returned.
     */
    public String getLogo() {
        String url = ImageUrlUtil.resolve(logo);
        return url;
    }

    public String getName() {
        return name;
    }

    public String getPf() {
        return pf;
    }

    public String getPlayIndex() {
        return playIndex;
    }

    public int getPlayPos() {
        return playPos;
    }

    public String getQuality() {
        return quality;
    }

    public int getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleType() {
        return titleType;
    }

    public int getType() {
        return type;
    }

    public boolean isHassubtitle() {
        return hassubtitle;
    }

    public boolean isHasvoice() {
        return hasvoice;
    }

    public boolean isNotShowName() {
        return NotShowName;
    }

    public void setBiglogo(String biglogo) {
        this.biglogo = biglogo;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHassubtitle(boolean hassubtitle) {
        this.hassubtitle = hassubtitle;
    }

    public void setHasvoice(boolean hasvoice) {
        this.hasvoice = hasvoice;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsdspwd(String isdspwd) {
        this.isdspwd = isdspwd;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The field name starts with a capital letter, so the assignment needs no this qualifier to
     * tell it apart from the parameter.
     */
    public void setNotShowName(boolean notShowName) {
        NotShowName = notShowName;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public void setPlayIndex(String playIndex) {
        this.playIndex = playIndex;
    }

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    /**
     * total has no getter, so the value set here is read back only by toString.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints the stored logo and biglogo fields directly, not the ImageUrlUtil results that the
     * getters return, so logged paths can differ from what callers receive.
     */
    @Override
    public String toString() {
        return "ItemEntryBean{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", sid=" + sid +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", biglogo='" + biglogo + '\'' +
                ", pf='" + pf + '\'' +
                ", quality='" + quality + '\'' +
                ", hasvoice=" + hasvoice +
                ", hassubtitle=" + hassubtitle +
                ", disEnableRight=" + disEnableRight +
                ", titleType=" + titleType +
                ", height=" + height +
                ", NotShowName=" + NotShowName +
                ", language='" + language + '\'' +
                ", titletype='" + titletype + '\'' +
                ", isdspwd='" + isdspwd + '\'' +
                ", from='" + from + '\'' +
                ", playIndex='" + playIndex + '\'' +
                ", playPos=" + playPos +
                ", total=" + total +
                '}';
    }
}
