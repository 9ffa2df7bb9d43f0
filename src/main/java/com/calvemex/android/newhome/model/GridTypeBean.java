/*
 * Carries an id, a name, an isclass int and two tab image ints, set only through the two
 * constructors and read back through getters.
 */
package com.calvemex.android.newhome.model;

public class GridTypeBean {
    private int id;
    private String name;
    private int isclass;
    private int tabImgNor;
    private int tabImgPre;


    /**
     * The three-argument form leaves tabImgNor and tabImgPre at the int default 0, so getTabImgNor
     * returns 0 for entries built this way.
     */
    public GridTypeBean(int id, String name, int isclass) {
        this.id = id;
        this.name = name;
        this.isclass = isclass;
    }

    public GridTypeBean(int id, String name, int isclass, int tabImgNor, int tabImgPre) {
        this.id = id;
        this.name = name;
        this.isclass = isclass;
        this.tabImgNor = tabImgNor;
        this.tabImgPre = tabImgPre;
    }

    public int getId() {
        return id;
    }

    public int getIsclass() {
        return isclass;
    }

    public String getName() {
        return name;
    }

    public int getTabImgNor() {
        return tabImgNor;
    }
}
