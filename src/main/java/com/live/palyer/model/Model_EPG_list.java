/*
 * Serializable programme guide for one channel: its id and name strings plus a list of EpglistBean
 * entries. Each entry holds start and end time strings, a name and a time-shift flag. Every member
 * is a plain get or set that stores references as given.
 */
package com.live.palyer.model;

import java.io.Serializable;
import java.util.List;

public class Model_EPG_list implements Serializable {


	private String channelid;
	private String channelname;
	private List<EpglistBean> epglist;

	public String getChannelid () {
		return channelid;
	}

	public String getChannelname () {
		return channelname;
	}

	public List<EpglistBean> getEpglist () {
		return epglist;
	}

	public void setChannelid (String channelid) {
		this.channelid = channelid;
	}

	public void setChannelname (String channelname) {
		this.channelname = channelname;
	}

	public void setEpglist (List<EpglistBean> epglist) {
		this.epglist = epglist;
	}

	/**
	 * This is an inner, non-static class, so an entry can only be created from an enclosing
	 * Model_EPG_list, and serializing an entry also serializes that enclosing object.
	 */
	public class EpglistBean implements Serializable {
		/**
		 * endtime : string
		 * name : string
		 * startime : string
		 */

		private String endtime;
		private String name;
		/**
		 * UnevenHorizontalScaleView draws characters 11 to 15 of this value as the start time and
		 * skips entries shorter than 16 characters.
		 */
		private String startime;

		/**
		 * Stays false unless setTimeShift is called.
		 */
		private boolean isTimeShift = false;

		public String getEndtime () {
			return endtime;
		}

		public String getName () {
			return name;
		}

		public String getStartime () {
			return startime;
		}

		public boolean isTimeShift () {
			return isTimeShift;
		}

		public void setEndtime (String endtime) {
			this.endtime = endtime;
		}

		public void setName (String name) {
			this.name = name;
		}

		public void setStartime (String startime) {
			this.startime = startime;
		}

		public void setTimeShift (boolean timeShift) {
			isTimeShift = timeShift;
		}

	}
}
