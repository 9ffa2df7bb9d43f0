package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.receiver.BaseCover;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for playerbase's cover container (com.kk.taurus.playerbase, not served): holds the
 * cover views over the render, the higher cover level on top, and says whether key events go to
 * the covers (see CoverListener).
 */
public class SuperContainer extends FrameLayout {

    private final List<BaseCover> covers = new ArrayList<>();
    private boolean keyEventEnable;

    public SuperContainer(Context context) {
        super(context);
    }

    public void setKeyEventEnable(boolean enable) {
        keyEventEnable = enable;
    }

    public boolean isKeyEventEnable() {
        return keyEventEnable;
    }

    void addCover(BaseCover cover) {
        if (cover.getView() == null) return;
        int index = 0;
        while (index < covers.size() && covers.get(index).getCoverLevel() <= cover.getCoverLevel()) index++;
        covers.add(index, cover);
        addView(cover.getView(), index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void removeCovers() {
        covers.clear();
        removeAllViews();
    }
}
