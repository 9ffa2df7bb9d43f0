/*
 * Holds a message text and a pos string, plus a sec count that starts at 30 until setSec replaces
 * it; no value is checked.
 */
package com.live.palyer.model;

public class Model_Msg {

	private String msg;
	private String pos;
	private int sec = 30;

	public String getMsg () {
		return msg;
	}

	public String getPos () {
		return pos;
	}

	public int getSec () {
		return sec;
	}

	public void setMsg (String msg) {
		this.msg = msg;
	}

	public void setPos (String pos) {
		this.pos = pos;
	}

	public void setSec (int sec) {
		this.sec = sec;
	}
}
