/*
 * Models a response of code, msg and a list of DataBean sections, each holding WidgetsBean
 * entries, all of them Parcelable. Each layer parcels only its scalar fields, in a fixed sequence,
 * so data and widgets come back null after unparceling. The nested classes declare no getters or
 * toString.
 */
package com.calvemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MovesContent implements Parcelable {
    public int code;
    public String msg;
    public List<DataBean> data;

    /**
     * Reads an int and then a string, the order writeToParcel uses; data is not read.
     */
    public MovesContent(Parcel in) {
        code = in.readInt();
        msg = in.readString();
    }

    public static final Creator<MovesContent> CREATOR = new Creator<MovesContent>() {
        @Override
        public MovesContent createFromParcel(Parcel in) {
            return new MovesContent(in);
        }

        @Override
        public MovesContent[] newArray(int size) {
            return new MovesContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // code is written before msg; the constructor depends on this order.
        dest.writeInt(code);
        dest.writeString(msg);
    }

    /**
     * A section with id, title, showTitle, contentCode and widgets; within this class the fields
     * are read only by writeToParcel.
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
            // Any nonzero byte becomes true; writeToParcel emits only 1 or 0.
            showTitle = in.readByte() != 0;
            contentCode = in.readInt();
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes four scalars; widgets is left out, so it is null on the receiving side.
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeByte((byte) (showTitle ? 1 : 0));
            dest.writeInt(contentCode);
        }

        /**
         * Same fifteen fields and parcel sequence as LiveContent.DataBean.WidgetsBean, with
         * playUrls as one String, but it is a separate type, so instances of the two are not
         * interchangeable.
         */
        public static class WidgetsBean implements Parcelable {
            private int classifyId;
            private String dname;
            private String hd;
            private String icon;
            private String id;
            private int isrecord;
            private String note;
            private String order;
            private int recordid;
            private int timeshift;
            private String timeshifturl;
            private String type;
            private String url;
            private String playUrls;
            private int index;

            /**
             * Reads fifteen values in the exact sequence of writeToParcel; for example, index is
             * the last int read and must stay last on both sides.
             */
            public WidgetsBean(Parcel in) {
                classifyId = in.readInt();
                dname = in.readString();
                hd = in.readString();
                icon = in.readString();
                id = in.readString();
                isrecord = in.readInt();
                note = in.readString();
                order = in.readString();
                recordid = in.readInt();
                timeshift = in.readInt();
                timeshifturl = in.readString();
                type = in.readString();
                url = in.readString();
                playUrls = in.readString();
                index = in.readInt();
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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Any reordering here must be matched in the Parcel constructor, or every later
                // field reads its value from the wrong position.
                dest.writeInt(classifyId);
                dest.writeString(dname);
                dest.writeString(hd);
                dest.writeString(icon);
                dest.writeString(id);
                dest.writeInt(isrecord);
                dest.writeString(note);
                dest.writeString(order);
                dest.writeInt(recordid);
                dest.writeInt(timeshift);
                dest.writeString(timeshifturl);
                dest.writeString(type);
                dest.writeString(url);
                dest.writeString(playUrls);
                dest.writeInt(index);
            }
        }

    }
}
