/*
 * Describes one playable live channel entry: category id, display name, stream and time-shift
 * addresses, icon, order and note strings, several int flags, an optional list of EncryptUrlModel
 * play URLs and its position within its category. It crosses Android component boundaries as a
 * Parcelable: writeToParcel emits fifteen values, and CREATOR reads them back in the same sequence
 * through the fifteen-argument constructor. playUrls is not part of that stream, so a parcelled
 * copy arrives with playUrls null. The other members are plain accessors that store and return
 * references as given.
 */
package com.live.palyer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldavia.http.model.EncryptUrlModel;

import java.util.ArrayList;
import java.util.List;

public class Model_LiveProgram implements Parcelable {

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
	private int ismultitrack;
	private String timeshifturl;
	private String type;
	private String url;
	/**
	 * Only the two constructors that take a list, or setPlayUrls, set this; otherwise it stays
	 * null, including after unparcelling.
	 */
	private List<EncryptUrlModel> playUrls;


	//用于标识当前的类别下的第几个节目
	private int index = 0;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each value's position here is the parcel format. createFromParcel reads the same types in
	 * the same order, so inserting, removing or reordering a line here without the same change
	 * there shifts every later value into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.classifyId);
		dest.writeString(this.dname);
		dest.writeString(this.type);
		dest.writeString(this.url);
		dest.writeString(this.icon);
		dest.writeString(this.order);
		dest.writeString(this.note);
		dest.writeString(this.hd);
		dest.writeString(this.id);
		dest.writeInt(this.timeshift);
		dest.writeInt(this.ismultitrack);
		dest.writeString(this.timeshifturl);
		dest.writeInt(this.recordid);
		dest.writeInt(this.isrecord);
		dest.writeInt(this.index);
	}

	/**
	 * Leaves every field at its default: null strings, zero ints and index 0.
	 */
	public Model_LiveProgram () {
	}

	/**
	 * Sets only id; all other fields keep their defaults.
	 */
	public Model_LiveProgram (String id) {
		this.id = id;
	}

	/**
	 * The argument order matches writeToParcel, which lets createFromParcel pass its reads
	 * straight through; playUrls is not a parameter and stays null. Most parameters are Strings,
	 * so a caller that swaps two of them still compiles but fills the wrong fields.
	 */
	public Model_LiveProgram (int classifyId, String dname, String type, String url, String icon, String order,
	                          String note, String hd, String id, int timeshift, int ismultitrack, String timeshifturl,
	                          int recordid, int isrecord, int index) {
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
		this.ismultitrack = ismultitrack;
		this.timeshifturl = timeshifturl;
		this.index = index;
		this.isrecord = isrecord;
		this.recordid = recordid;
	}

	/**
	 * This constructor takes the fields in a different order from the other full constructors,
	 * with playUrls as an ArrayList and type last. It has no index parameter, so index stays 0.
	 * Adjacent String or int parameters accept swapped values without a compile error, so callers
	 * must follow this exact order.
	 */
	public Model_LiveProgram(int classifyId, String dname, String hd, String icon, String id, int isrecord,
	                         int recordid, String note, String order, int timeshift, int ismultitrack,
	                         String timeshifturl, String url, ArrayList<EncryptUrlModel> playUrls, String type) {
		this.classifyId = classifyId;
		this.dname = dname;
		this.hd = hd;
		this.icon = icon;
		this.id = id;
		this.isrecord = isrecord;
		this.recordid = recordid;
		this.note = note;
		this.order = order;
		this.timeshift = timeshift;
		this.ismultitrack = ismultitrack;
		this.timeshifturl = timeshifturl;
		this.url = url;
		this.playUrls = playUrls;
		this.type = type;
	}

	/**
	 * Uses the same order as the parcel constructor except that playUrls follows url; this List
	 * argument is what lets overload resolution tell the two apart.
	 */
	public Model_LiveProgram(int classifyId, String dname, String type, String url, List<EncryptUrlModel> playUrls,
	                         String icon, String order, String note, String hd, String id, int timeshift,
	                         int ismultitrack, String timeshifturl, int recordid, int isrecord, int index) {
		this.classifyId = classifyId;
		this.dname = dname;
		this.type = type;
		this.url = url;
		this.playUrls = playUrls;
		this.icon = icon;
		this.order = order;
		this.note = note;
		this.hd = hd;
		this.id = id;
		this.timeshift = timeshift;
		this.ismultitrack = ismultitrack;
		this.timeshifturl = timeshifturl;
		this.index = index;
		this.isrecord = isrecord;
		this.recordid = recordid;
	}

	/**
	 * Rebuilds an instance by reading in the order writeToParcel wrote. Java evaluates the
	 * arguments left to right, so each read lands in the parameter at the same position.
	 */
	public static final Creator<Model_LiveProgram> CREATOR = new Creator<Model_LiveProgram>() {
		@Override
		public Model_LiveProgram createFromParcel(Parcel source) {
			return new Model_LiveProgram(source.readInt(), source.readString(), source.readString(),
					source.readString(), source.readString(), source.readString(), source.readString(),
					source.readString(), source.readString(), source.readInt(), source.readInt(),
					source.readString(), source.readInt(), source.readInt(), source.readInt());
		}

		@Override
		public Model_LiveProgram[] newArray(int size) {
			return new Model_LiveProgram[size];
		}
	};

	public int getClassifyId () {
		return this.classifyId;
	}

	public void setClassifyId (int classifyId) {
		this.classifyId = classifyId;
	}


	public String getDname () {
		return this.dname;
	}

	public void setDname (String dname) {
		this.dname = dname;
	}


	public String getHd () {
		return this.hd;
	}

	public void setHd (String hd) {
		this.hd = hd;
	}


	public String getIcon () {
		return this.icon;
	}

	public void setIcon (String icon) {
		this.icon = icon;
	}


	public String getId () {
		return this.id;
	}

	public void setId (String id) {
		this.id = id;
	}

	public int getIsrecord () {
		return this.isrecord;
	}

	public void setIsrecord (int isrecord) {
		this.isrecord = isrecord;
	}


	public String getNote () {
		return this.note;
	}

	public void setNote (String note) {
		this.note = note;
	}


	public String getOrder () {
		return this.order;
	}

	public void setOrder (String order) {
		this.order = order;
	}


	public int getRecordid () {
		return this.recordid;
	}

	public void setRecordid (int recordid) {
		this.recordid = recordid;
	}

	public int getTimeshift () {
		return this.timeshift;
	}

	public void setTimeshift (int timeshift) {
		this.timeshift = timeshift;
	}

	public String getTimeshifturl () {
		return this.timeshifturl;
	}

	public void setTimeshifturl (String timeshifturl) {
		this.timeshifturl = timeshifturl;
	}


	public String getUrl () {
		return this.url;
	}

	public void setUrl (String url) {
		this.url = url;
	}

	public String getType () {
		return type;
	}

	public void setType (String type) {
		this.type = type;
	}

	public int getIndex () {
		return this.index;
	}

	public void setIndex (int index) {
		this.index = index;
	}

	public int getIsmultitrack () {
		return ismultitrack;
	}

	public void setIsmultitrack (int ismultitrack) {
		this.ismultitrack = ismultitrack;
	}

	public List<EncryptUrlModel> getPlayUrls () {
		return playUrls;
	}

	public void setPlayUrls (List<EncryptUrlModel> playUrls) {
		this.playUrls = playUrls;
	}


	/**
	 * Prints every field, including index and playUrls; the list is rendered by its own toString,
	 * so each element's text comes from EncryptUrlModel.
	 */
	@Override
	public String toString() {
		return "Model_LiveProgram{" +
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
				", ismultitrack=" + ismultitrack +
				", timeshifturl='" + timeshifturl + '\'' +
				", type='" + type + '\'' +
				", url='" + url + '\'' +
				", playUrls=" + playUrls +
				", index=" + index +
				'}';
	}
}
