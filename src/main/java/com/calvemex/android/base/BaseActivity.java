package com.calvemex.android.base;

import androidx.fragment.app.FragmentActivity;

/** The home screen's base: a FragmentActivity, for the pages of its content pager. */
public class BaseActivity extends FragmentActivity {
}
