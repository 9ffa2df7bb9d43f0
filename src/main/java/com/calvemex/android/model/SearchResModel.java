package com.calvemex.android.model;

import java.util.List;

/**
 * Fields have no accessors, and ResProgram is a non-static inner class.
 */
public class SearchResModel {
    public class ResProgram {
        // 状态
        private int s;
        // 节目名
        private String n;
        private int i;
        // 逻辑频道号
        private String l;
    }

    private int code;
    private List<ResProgram> data;
}
