/*
 * Carries a category's numeric id, name and icon string between Android components as a
 * Parcelable, plus a list of live-list entries kept only in memory. writeToParcel and CREATOR work
 * as a pair: the three values go out and come back in the same order. The list is not written, so
 * an object rebuilt from a parcel has a null list until setList is called.
 */
package com.live.palyer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldavia.http.model.LiveListModel;

import java.util.List;

public class Model_Classify implements Parcelable {


	private int classifyId;

	private String classify;

	private String icon;

	private List<LiveListModel.DataBean.ListBean> list;


	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in createFromParcel, so adding a field means
	 * changing both.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.classifyId);
		dest.writeString(this.classify);
		dest.writeString(this.icon);
	}

	public Model_Classify() {
	}

	public Model_Classify(int classifyId, String classify, String icon) {
		this.classifyId = classifyId;
		this.classify = classify;
		this.icon = icon;
	}

	public static final Creator<Model_Classify> CREATOR = new Creator<Model_Classify>() {
		@Override
		public Model_Classify createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the int and the two strings land in
			// classifyId, classify and icon in the order they were written.
			return new Model_Classify(source.readInt(), source.readString(), source.readString());
		}

		@Override
		public Model_Classify[] newArray(int size) {
			return new Model_Classify[size];
		}
	};

	public String getClassify() {
		return this.classify;
	}

	public int getClassifyId() {
		return this.classifyId;
	}

	public String getIcon() {
		return this.icon;
	}

	public List<LiveListModel.DataBean.ListBean> getList() {
		return list;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public void setClassifyId(int classifyId) {
		this.classifyId = classifyId;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setList(List<LiveListModel.DataBean.ListBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "Model_Classify{" +
				"classifyId=" + classifyId +
				", classify='" + classify + '\'' +
				", icon='" + icon + '\'' +
				", list=" + list +
				'}';
	}
}
