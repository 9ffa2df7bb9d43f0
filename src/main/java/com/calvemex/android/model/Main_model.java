package com.calvemex.android.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Main_model {
    /** Decrypted second-level data (SecondModelBean.DataBean JSON) by home title id. */
    public static Map<Integer, String> Second_Info = new ConcurrentHashMap<>();
}
