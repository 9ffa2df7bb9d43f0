// Stand-in for vlayout's DefaultLayoutHelper (not served), written from the app's callers only:
// a section of full-width items, one per row.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class DefaultLayoutHelper extends LayoutHelper {
}
