/*
 * Parcelable model of a live content response, with public code, total_count and data fields. data
 * holds DataBean sections, and each section holds WidgetsBean items made of string fields. Every
 * class writes its fields in a fixed order and reads them back in that same order in its Parcel
 * constructor; each CREATOR lets Android rebuild instances and arrays. Getters expose the data
 * list, the section title, flag, code and widgets, and the widget className, ico and name.
 */
package com.calvemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveBackContent implements Parcelable {

    public int code;
    public int total_count;
    public List<DataBean> data;

    /**
     * Parcel layout is two ints, code and then total_count; this constructor must read exactly
     * what writeToParcel writes, in the same order.
     */
    public LiveBackContent(Parcel in) {
        code = in.readInt();
        total_count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(total_count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR by name when unparceling, so renaming it or
     * removing static breaks reading from a Parcel.
     */
    public static final Creator<LiveBackContent> CREATOR = new Creator<LiveBackContent>() {
        @Override
        public LiveBackContent createFromParcel(Parcel in) {
            return new LiveBackContent(in);
        }

        @Override
        public LiveBackContent[] newArray(int size) {
            return new LiveBackContent[size];
        }
    };

    /**
     * Returns the field itself, not a copy, so changes made through the returned list show up in
     * this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LiveContent{" +
                "code=" + code +
                ", total_count=" + total_count +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Parcelable {

        private int id;
        private String title;
        private boolean showTitle;
        private int contentCode;
        private List<WidgetsBean> widgets;

        /**
         * Layout is int id, string title, a byte flag that reads true for any non-zero value, then
         * int contentCode; writeToParcel mirrors this order.
         */
        public DataBean(Parcel in) {
            id = in.readInt();
            title = in.readString();
            showTitle = in.readByte() != 0;
            contentCode = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeByte((byte) (showTitle ? 1 : 0));
            dest.writeInt(contentCode);
        }

        public int getContentCode() {
            return contentCode;
        }

        public boolean isShowTitle() {
            return showTitle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds sections through the Parcel constructor above, so it depends on the same field
         * order.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public List<WidgetsBean> getWidgets() {
            return widgets;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", showTitle=" + showTitle +
                    ", contentCode=" + contentCode +
                    ", widgets=" + widgets +
                    '}';
        }

        /**
         * One item in a section, with all nine fields held as strings. Its parcel layout is those
         * nine strings in declaration order, className first. Because Parcel.writeString accepts
         * null and readString returns it, null fields survive the round trip.
         */
        public static class WidgetsBean implements Parcelable {

            private String className;
            private String alias;
            private String hd;
            private String ico;
            private String id;
            private String kbps;
            private String name;
            private String rid;
            private String type;

            /**
             * Each read lines up with the matching writeString below; adding a field means adding
             * it at the same position in both places.
             */
            public WidgetsBean(Parcel in) {
                className = in.readString();
                alias = in.readString();
                hd = in.readString();
                ico = in.readString();
                id = in.readString();
                kbps = in.readString();
                name = in.readString();
                rid = in.readString();
                type = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(className);
                dest.writeString(alias);
                dest.writeString(hd);
                dest.writeString(ico);
                dest.writeString(id);
                dest.writeString(kbps);
                dest.writeString(name);
                dest.writeString(rid);
                dest.writeString(type);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<WidgetsBean> CREATOR = new Creator<WidgetsBean>() {
                @Override
                public WidgetsBean createFromParcel(Parcel in) {
                    return new WidgetsBean(in);
                }

                @Override
                public WidgetsBean[] newArray(int size) {
                    return new WidgetsBean[size];
                }
            };

            /**
             * Only className, ico and name have getters; the other six fields appear only in the
             * parcel and in toString.
             */
            public String getClassName() {
                return className;
            }

            public String getIco() {
                return ico;
            }

            public String getName() {
                return name;
            }

            @Override
            public String toString() {
                return "WidgetsBean{" +
                        "className='" + className + '\'' +
                        ", alias='" + alias + '\'' +
                        ", hd='" + hd + '\'' +
                        ", ico='" + ico + '\'' +
                        ", id='" + id + '\'' +
                        ", kbps='" + kbps + '\'' +
                        ", name='" + name + '\'' +
                        ", rid='" + rid + '\'' +
                        ", type='" + type + '\'' +
                        '}';
            }
        }
    }
}
