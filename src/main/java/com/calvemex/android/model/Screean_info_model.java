package com.calvemex.android.model;

import java.util.List;

/**
 * Two string lists, languagearr and year, with no accessors declared.
 */
public class Screean_info_model {

    private List<String> languagearr;
    private List<String> year;
}
