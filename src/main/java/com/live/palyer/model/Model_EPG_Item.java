/*
 * Holds one day's guide as a date string, a name and a list of Model_EPG_DayItems, each stored and
 * returned exactly as set.
 */
package com.live.palyer.model;

import java.util.List;

public class Model_EPG_Item{
	private String date;
	private String name;
	private List<Model_EPG_DayItems> prgItem;


	public String getDate(){
		return this.date;
	}
	public void setDate(String date){
		this.date = date;
	}
	public String getName(){
		return this.name;
	}
	public void setName(String name){
		this.name = name;
	}

	public List<Model_EPG_DayItems> getPrgItem () {
		return prgItem;
	}

	public void setPrgItem (List<Model_EPG_DayItems> prgItem) {
		this.prgItem = prgItem;
	}
}
