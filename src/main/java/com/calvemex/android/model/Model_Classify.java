/*
 * Describes one classify entry by id, name and icon and lets it travel through a Parcel. The list
 * of LiveListModel.DataBean.ListBean entries is not parceled, so a parceled copy has a null list.
 */
package com.calvemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldavia.http.model.LiveListModel;

import java.util.List;

public class Model_Classify implements Parcelable {
    private int classifyId;
    private String classify;
    private String icon;
    private List<LiveListModel.DataBean.ListBean> list;

    public Model_Classify() {
    }

    public Model_Classify(int classifyId, String classify, String icon) {
        this.classifyId = classifyId;
        this.classify = classify;
        this.icon = icon;
    }

    public static final Creator<Model_Classify> CREATOR = new Creator<Model_Classify>() {
        @Override
        public Model_Classify createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads run in the order
            // writeToParcel writes: an int for classifyId, then two strings for classify and icon.
            return new Model_Classify(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public Model_Classify[] newArray(int size) {
            return new Model_Classify[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(classifyId);
        dest.writeString(classify);
        dest.writeString(icon);
    }

    @Override
    public String toString() {
        // list is printed through List.toString, or as null when it is unset, which is always the
        // case for a copy rebuilt from a Parcel.
        return "Model_Classify{" +
                "classifyId=" + classifyId +
                ", classify='" + classify + '\'' +
                ", icon='" + icon + '\'' +
                ", list=" + list +
                '}';
    }
}
