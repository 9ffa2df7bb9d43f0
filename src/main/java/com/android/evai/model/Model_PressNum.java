package com.android.evai.model;

/** The voice assistant's "PRESSNUM" order: the cell to play on the search screen, as row and column. */
public class Model_PressNum {
    private int num;
    private int col;

    public int getNum() {
        return num;
    }

    public int getCol() {
        return col;
    }
}
