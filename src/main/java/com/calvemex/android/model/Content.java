/*
 * Parcelable model of a content response: a result code, a total count and a list of DataBean
 * sections, each section holding a list of WidgetsBean items. Each class writes its fields to a
 * Parcel in a fixed order, and its Parcel constructor reads them back in that same order. The
 * CREATOR fields are how Android rebuilds single instances and typed arrays from a Parcel. Getters
 * exist only on WidgetsBean, so the top-level and section values are reachable only through
 * parceling.
 */
package com.calvemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Content implements Parcelable {

    private int code;
    private int total_count;
    private List<DataBean> data;

    /**
     * Reads code and then total_count; this order must match writeToParcel, or the two ints come
     * back swapped.
     */
    public Content(Parcel in) {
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
     * Android looks up this public static CREATOR field by name when unparceling, so it must keep
     * this name and stay static.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    /**
     * Parcel layout for a section is int id, string title, byte flag, then int contentCode, in
     * that order.
     */
    public static class DataBean implements Parcelable {

        private int id;
        private String title;
        private boolean showTitle;
        private int contentCode;
        private List<WidgetsBean> widgets;

        public DataBean(Parcel in) {
            id = in.readInt();
            title = in.readString();
            // A boolean travels as a byte: true is written as 1 and false as 0, and any non-zero
            // byte reads back as true.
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

        @Override
        public int describeContents() {
            return 0;
        }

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
        /**
         * Single item inside a section. Unlike in DataBean, contentCode here is a String. Its
         * parcel layout is int id, four strings in declaration order, then isBigPic as a byte.
         */
        public static class WidgetsBean implements Parcelable {

            private int id;
            private String contentCode;
            private String name;
            private String desc;
            private String url;
            private boolean isBigPic;

            public WidgetsBean(Parcel in) {
                id = in.readInt();
                contentCode = in.readString();
                name = in.readString();
                desc = in.readString();
                url = in.readString();
                isBigPic = in.readByte() != 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(contentCode);
                dest.writeString(name);
                dest.writeString(desc);
                dest.writeString(url);
                dest.writeByte((byte) (isBigPic ? 1 : 0));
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
             * Only desc, name, url and isBigPic have getters; id and contentCode can be read back
             * only through the parcel.
             */
            public String getDesc() {
                return desc;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public boolean isBigPic() {
                return isBigPic;
            }
        }
    }
}
