/*
 * Wraps one Model_EPG_Days as timeTable, with a plain getter and setter.
 */
package com.live.palyer.model;

public class Model_EPG_Table {
	private Model_EPG_Days timeTable;

	public Model_EPG_Days getTimeTable () {
		return timeTable;
	}

	public void setTimeTable (Model_EPG_Days timeTable) {
		this.timeTable = timeTable;
	}
}
