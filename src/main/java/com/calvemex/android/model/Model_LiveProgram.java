/*
 * Carries one live program's fields through a Parcel: writeToParcel writes fourteen values and
 * createFromParcel feeds them back into the fourteen-argument constructor. The playUrls list of
 * EncryptUrlModel is neither written nor set by that constructor, so it is null in a parceled
 * copy.
 */
package com.calvemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldavia.http.model.EncryptUrlModel;

import java.util.List;

public class Model_LiveProgram implements Parcelable {
    private int classifyId;
    private String dname;//频道名称
    private String type;
    private String url;
    private String icon;
    private String order;
    private String note;
    private String hd;
    private String id;
    private int timeshift;
    private String timeshifturl;
    private int isrecord;
    private int recordid;
    private List<EncryptUrlModel> playUrls;


    /**
     * Starts at 0 for the no-arg constructor; the full constructor overwrites it.
     */
    private int index = 0;

    public Model_LiveProgram() {
    }

    /**
     * Parameter order differs from field order: recordid comes before isrecord, and
     * createFromParcel depends on this exact sequence.
     */
    public Model_LiveProgram(int classifyId, String dname, String type, String url, String icon, String order, String note, String hd, String id, int timeshift, String timeshifturl, int recordid, int isrecord, int index) {
        this.classifyId = classifyId;
        this.dname = dname;
        this.type = type;
        this.url = url;
        this.icon = icon;
        this.order = order;
        this.note = note;
        this.hd = hd;
        this.id = id;
        this.timeshift = timeshift;
        this.timeshifturl = timeshifturl;
        this.index = index;
        this.isrecord = isrecord;
        this.recordid = recordid;
    }

    public static final Creator<Model_LiveProgram> CREATOR = new Creator<Model_LiveProgram>() {
        @Override
        public Model_LiveProgram createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the reads follow the write order. The
            // twelfth value, an int, lands in recordid and the thirteenth in isrecord, matching
            // writeToParcel.
            return new Model_LiveProgram(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readString(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public Model_LiveProgram[] newArray(int size) {
            return new Model_LiveProgram[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new parceled field has to be added here, in createFromParcel and in the constructor,
        // at the same position in all three.
        dest.writeInt(classifyId);
        dest.writeString(dname);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(icon);
        dest.writeString(order);
        dest.writeString(note);
        dest.writeString(hd);
        dest.writeString(id);
        dest.writeInt(timeshift);
        dest.writeString(timeshifturl);
        dest.writeInt(recordid);
        dest.writeInt(isrecord);
        dest.writeInt(index);
    }
}
