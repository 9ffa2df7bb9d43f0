package com.calvemex.android.newhome.model;

import java.util.List;

/**
 * The home titles, handed to the home screens as JSON in the "list_guide" extra:
 * {"data":[{"id":5,"title":"Movies","type":1}]}. A title of type 1 opens a second-level page.
 */
public class FirstTitleBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private int type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
