/*
 * Wraps one Model_EPG_Item, reached through getItem and setItem.
 */
package com.live.palyer.model;

public class Model_EPG_Days {
	private Model_EPG_Item item;

	public Model_EPG_Item getItem () {
		return item;
	}

	public void setItem (Model_EPG_Item item) {
		this.item = item;
	}
}
