/*
 * Wraps a list of Content.DataBean.WidgetsBean entries, exposed through a getter and no setter.
 */
package com.calvemex.android.newhome.model;

import com.calvemex.android.model.Content;

import java.util.List;

public class TypeSeven {
    private List<Content.DataBean.WidgetsBean> widgetsBeanList;

    public List<Content.DataBean.WidgetsBean> getWidgetsBeanList() {
        return widgetsBeanList;
    }
}
