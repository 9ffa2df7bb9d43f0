/*
 * Holds one item's sid, name, logo and biglogo paths, pf and quality strings, and voice and
 * subtitle flags, all exposed through getters only. The two image getters pass the stored paths
 * through ImageUrlUtil.resolve on each call. toString prints the raw stored values, so logged
 * paths can differ from what the getters return.
 */
package com.calvemex.android.newhome.model;

import util.ImageUrlUtil;

public class ProlistBean {

    private int sid;
    private String name;
    private String logo;
    private String biglogo;
    private String pf;
    private String quality;
    private boolean hasvoice;
    private boolean hassubtitle;

    public String getBiglogo() {
        return ImageUrlUtil.resolve(biglogo);
    }

    public String getLogo() {
        return ImageUrlUtil.resolve(logo);
    }

    public String getName() {
        return name;
    }

    public String getPf() {
        return pf;
    }

    public String getQuality() {
        return quality;
    }

    public int getSid() {
        return sid;
    }

    public boolean isHassubtitle() {
        return hassubtitle;
    }

    public boolean isHasvoice() {
        return hasvoice;
    }

    @Override
    public String toString() {
        return "ProlistBean{" +
                "sid=" + sid +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", biglogo='" + biglogo + '\'' +
                ", pf='" + pf + '\'' +
                ", quality='" + quality + '\'' +
                ", hasvoice=" + hasvoice +
                ", hassubtitle=" + hassubtitle +
                '}';
    }
}
