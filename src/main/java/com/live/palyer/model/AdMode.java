package com.live.palyer.model;

import java.util.List;

/** The adverts answer: data lists each advert's app type, type, text and display time (seconds). */
public class AdMode {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int apptype;
		private int type;
		private String text;
		private int showtime;

		public int getApptype() {
			return apptype;
		}

		public int getType() {
			return type;
		}

		public String getText() {
			return text;
		}

		public int getShowtime() {
			return showtime;
		}
	}
}
