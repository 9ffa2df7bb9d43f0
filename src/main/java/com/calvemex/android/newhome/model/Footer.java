package com.calvemex.android.newhome.model;

/** The last row of a home tab's content, shown by FooterPresenter (back to top). */
public class Footer {
}
