/*
 * Models a VOD-content response as nested Parcelables: a top object with code, total_count, a
 * deflutBiglogo string and DataBean sections. Each section carries two entry lists, one of
 * WidgetsBean and one of WidgetsBean2. Every layer writes and reads only its scalar fields in one
 * fixed sequence, so data, widgets and widgets2 are null after unparceling. Fields are private and
 * reached through getters; WidgetsBean resolves its logo through ImageUrlUtil on each call.
 */
package com.calvemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import util.ImageUrlUtil;

import java.util.List;

public class Vod1Content implements Parcelable {
    private int code;
    private int total_count;
    private String deflutBiglogo;

    /**
     * Reads int, int, string, the order writeToParcel writes; data is not restored.
     */
    public Vod1Content(Parcel in) {
        code = in.readInt();
        total_count = in.readInt();
        deflutBiglogo = in.readString();
    }

    public static final Creator<Vod1Content> CREATOR = new Creator<Vod1Content>() {
        @Override
        public Vod1Content createFromParcel(Parcel in) {
            return new Vod1Content(in);
        }

        @Override
        public Vod1Content[] newArray(int size) {
            return new Vod1Content[size];
        }
    };

    /**
     * Returns the held list, not a copy; a Parcel never carries it, so an unparceled object
     * returns null.
     */
    public List<DataBean> getData() {
        return data;
    }

    private List<DataBean> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is code, total_count, deflutBiglogo; the constructor must read in the same order.
        dest.writeInt(code);
        dest.writeInt(total_count);
        dest.writeString(deflutBiglogo);
    }

    /**
     * A section carrying two entry lists: widgets of WidgetsBean and widgets2 of WidgetsBean2.
     */
    public static class DataBean implements Parcelable {

        private int id;
        private String title;
        private boolean showTitle;
        private int contentCode;
        private List<WidgetsBean> widgets;
        private List<WidgetsBean2> widgets2;

        public DataBean(Parcel in) {
            id = in.readInt();
            title = in.readString();
            // Any nonzero byte reads as true; writeToParcel emits only 1 or 0.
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes four scalars; neither widgets nor widgets2 is written.
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeByte((byte) (showTitle ? 1 : 0));
            dest.writeInt(contentCode);
        }

        public String getTitle() {
            return title;
        }

        public List<WidgetsBean> getWidgets() {
            return widgets;
        }

        /**
         * An entry of eight fields; hasvoice and hassubtitle are Strings, not booleans, and their
         * getters return them unparsed.
         */
        public static class WidgetsBean implements Parcelable {

            private int sid;
            private String name;
            private String logo;
            private String biglogo;
            private String pf;
            private int quality;
            private String hasvoice;
            private String hassubtitle;

            public WidgetsBean(Parcel in) {
                // Reads an int, four strings, an int and two strings, the exact sequence
                // writeToParcel uses.
                sid = in.readInt();
                name = in.readString();
                logo = in.readString();
                biglogo = in.readString();
                pf = in.readString();
                quality = in.readInt();
                hasvoice = in.readString();
                hassubtitle = in.readString();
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

            public String getHassubtitle() {
                return hassubtitle;
            }

            public String getHasvoice() {
                return hasvoice;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public int getSid() {
                return sid;
            }

            /**
             * Returns logo passed through ImageUrlUtil.resolve, not the raw field. biglogo has no
             * getter.
             */
            public String getLogoUrl() {
                // Runs the lookup on every call; the stored logo stays unchanged and is the value
                // that gets parceled.
                return ImageUrlUtil.resolve(logo);
            }

            public String getName() {
                return name;
            }

            public String getPf() {
                return pf;
            }

            public int getQuality() {
                return quality;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Eight values; logo is written raw, not resolved.
                dest.writeInt(sid);
                dest.writeString(name);
                dest.writeString(logo);
                dest.writeString(biglogo);
                dest.writeString(pf);
                dest.writeInt(quality);
                dest.writeString(hasvoice);
                dest.writeString(hassubtitle);
            }
        }

        public List<WidgetsBean2> getWidgets2() {
            return widgets2;
        }

        /**
         * An entry of id, classid and name; id has no getter, and within this class only the
         * parcel code touches it.
         */
        public static class WidgetsBean2 implements Parcelable {
            private int id;
            private int classid;
            private String name;

            public WidgetsBean2(Parcel in) {
                // Reads int id, int classid, then name; swapping the two int reads would not fail
                // but would exchange their values.
                id = in.readInt();
                classid = in.readInt();
                name = in.readString();
            }

            public static final Creator<WidgetsBean2> CREATOR = new Creator<WidgetsBean2>() {
                @Override
                public WidgetsBean2 createFromParcel(Parcel in) {
                    return new WidgetsBean2(in);
                }

                @Override
                public WidgetsBean2[] newArray(int size) {
                    return new WidgetsBean2[size];
                }
            };

            public int getClassid() {
                return classid;
            }

            public String getName() {
                return name;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order must stay id, classid, name to match the constructor.
                dest.writeInt(id);
                dest.writeInt(classid);
                dest.writeString(name);
            }
        }
    }
}
