/*
 * Models a live-content response as three nested Parcelable layers: a top object with code,
 * total_count and a list of DataBean sections, each section holding a list of WidgetsBean entries.
 * Each layer writes and reads only its own scalar fields, in one fixed sequence. The lists (data
 * and widgets) are never written to a Parcel, so they come back null in an unparceled copy. Each
 * CREATOR calls a constructor that must read in exactly the order writeToParcel wrote. The
 * toString methods nest, so printing the top object also prints the sections and entries it holds.
 */
package com.calvemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveContent implements Parcelable {
    /**
     * Public fields with no setters, so callers assign code, total_count and data directly.
     */
    public int code;
    public int total_count;
    public List<DataBean> data;

    /**
     * Reads two ints in the order writeToParcel writes them; data stays null because the list is
     * not part of the parcel form.
     */
    public LiveContent(Parcel in) {
        code = in.readInt();
        total_count = in.readInt();
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field by name to rebuild
     * the object from a Parcel.
     */
    public static final Creator<LiveContent> CREATOR = new Creator<LiveContent>() {
        @Override
        public LiveContent createFromParcel(Parcel in) {
            return new LiveContent(in);
        }

        @Override
        public LiveContent[] newArray(int size) {
            return new LiveContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format, code then total_count; changing it needs the same
        // change in the Parcel constructor.
        dest.writeInt(code);
        dest.writeInt(total_count);
    }

    /**
     * Returns the held list itself, not a copy, so changes made by the caller show up in this
     * object; it is null after unparceling.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * A titled section of widgets; contentCode and showTitle travel with the title through a
     * Parcel, but widgets does not.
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
            // Any nonzero byte reads as true; writeToParcel emits only 1 or 0, so a round trip
            // keeps the flag.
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
        public void writeToParcel(Parcel dest, int flags) {
            // Writes four scalars in the order id, title, showTitle as a byte, contentCode;
            // widgets is not written.
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeByte((byte) (showTitle ? 1 : 0));
            dest.writeInt(contentCode);
        }

        public int getContentCode() {
            return contentCode;
        }

        public boolean getShowTitle() {
            return showTitle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getTitle() {
            return title;
        }

        public List<WidgetsBean> getWidgets() {
            return widgets;
        }

        /**
         * One entry of a section with fifteen scalar fields, mostly strings; here playUrls is a
         * single String rather than a list.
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
             * Reads fifteen values, ints and strings interleaved, in exactly the order of
             * writeToParcel below. Swapping two reads of the same type would silently put values
             * into the wrong fields. A read of the wrong type shifts every later field onto the
             * wrong position.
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
            public void writeToParcel(Parcel dest, int flags) {
                // Mirrors the constructor field for field; for example, isrecord is the sixth
                // value and an int on both sides.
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

            public int getClassifyId() {
                return classifyId;
            }

            public String getDname() {
                return dname;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            /** The channel's position in its classify, which the player opens at. */
            public Integer getChannelIndex() {
                // Autoboxes the int field, so the result is never null; for an entry built from a
                // Parcel it is the last int that was written.
                return index;
            }

            @Override
            public String toString() {
                // Each string field is wrapped in single quotes, so a null one prints as 'null'.
                return "WidgetsBean{" +
                        "classifyId=" + classifyId +
                        ", dname='" + dname + '\'' +
                        ", hd='" + hd + '\'' +
                        ", icon='" + icon + '\'' +
                        ", id='" + id + '\'' +
                        ", isrecord=" + isrecord +
                        ", note='" + note + '\'' +
                        ", order='" + order + '\'' +
                        ", recordid=" + recordid +
                        ", timeshift=" + timeshift +
                        ", timeshifturl='" + timeshifturl + '\'' +
                        ", type='" + type + '\'' +
                        ", url='" + url + '\'' +
                        ", playUrls='" + playUrls + '\'' +
                        ", index=" + index +
                        '}';
            }
        }

        @Override
        public String toString() {
            // widgets is printed through List.toString, which calls WidgetsBean.toString on each
            // entry, or prints null when the list is unset.
            return "DataBean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", showTitle=" + showTitle +
                    ", contentCode=" + contentCode +
                    ", widgets=" + widgets +
                    '}';
        }
    }

    @Override
    public String toString() {
        // data prints through List.toString, which nests each DataBean's output, or prints null
        // when the list is unset.
        return "LiveContent{" +
                "code=" + code +
                ", total_count=" + total_count +
                ", data=" + data +
                '}';
    }
}
