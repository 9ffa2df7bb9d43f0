package com.live.palyer.model;

/** An entry of Model_EPG_Item's prgItem list; nothing reads its fields. */
public class Model_EPG_DayItems {
}
