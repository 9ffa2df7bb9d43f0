package com.kk.taurus.playerbase.record;

import com.kk.taurus.playerbase.entity.DataSource;

/**
 * Replacement for playerbase's play-record callback (com.kk.taurus.playerbase, not served): the
 * app stores and hands back the position of what a video view plays.
 */
public interface OnRecordCallBack {

    /** Saves the position (ms) reached in the data source. */
    int onSaveProgress(DataSource dataSource, int position);

    /** The data source was played to its end. */
    int onFinish(DataSource dataSource);

    /** The position (ms) a data source starts from. */
    int getStartPosition(DataSource dataSource);
}
