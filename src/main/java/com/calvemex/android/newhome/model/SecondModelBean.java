/*
 * Maps a response with code, data and msg, and only data has a getter. The data holds three lists:
 * newList of id and name pairs; scrList of groups, each with an id, a name and a list of ListBean
 * options; and speList of ItemLeftDataBean. ListBean is the only type here with a setter, so its
 * isSelect flag can change after loading. Because getters return the stored lists, a selection
 * change is seen by every holder of the same objects.
 */
package com.calvemex.android.newhome.model;

import java.util.List;

public class SecondModelBean {

    private int code;
    private DataBean data;
    private String msg;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SecondModelBean{" +
                "code=" + code +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                '}';
    }

    public static class DataBean {


        /**
         * newList has no getter, so it appears only in toString.
         */
        private List<NewListBean> newList;
        private List<ScrListBean> scrList;
        private List<ItemLeftDataBean> speList;

        public List<ScrListBean> getScrList() {
            return scrList;
        }

        public List<ItemLeftDataBean> getSpeList() {
            return speList;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "newList=" + newList +
                    ", scrList=" + scrList +
                    ", speList=" + speList +
                    '}';
        }

        public static class NewListBean {

            private int id;
            private String name;

            @Override
            public String toString() {
                return "NewListBean{" +
                        "id=" + id +
                        ", name='" + name + '\'' +
                        '}';
            }
        }

        public static class ScrListBean {

            private int id;
            private String name;
            private List<ListBean> list;

            public int getId() {
                return id;
            }

            public List<ListBean> getList() {
                return list;
            }

            public String getName() {
                return name;
            }

            @Override
            public String toString() {
                return "ScrListBean{" +
                        "id=" + id +
                        ", name='" + name + '\'' +
                        ", list=" + list +
                        '}';
            }

        }

        /**
         * Declared as a sibling of ScrListBean inside DataBean, so scrList entries refer to it by
         * its simple name.
         */
        public static class ListBean {

            private int id;
            private boolean isSelect;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * The flag starts as the Java boolean default, false, unless it is filled otherwise;
             * setSelect writes the same field, so the change is visible through every reference to
             * the list returned by getList.
             */
            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            @Override
            public String toString() {
                return "ListBean{" +
                        "id=" + id +
                        ", name='" + name + '\'' +
                        ", isSelect=" + isSelect +
                        '}';
            }
        }

    }
}
