package com.kk.taurus.playerbase.record;

import com.kk.taurus.playerbase.entity.DataSource;

/**
 * Replacement for playerbase's play-record manager (com.kk.taurus.playerbase, not served),
 * written from the app's start code. A video view asks it where a data source starts, and saves
 * the position on pause, on stop and every "interval" timer updates (one a second) while playing;
 * a source played to its end is reported as finished.
 * Without a configuration nothing is saved and a source starts at its own start position.
 */
public final class PlayRecordManager {

    private static Options options;

    private PlayRecordManager() {
    }

    public static void setConfig(Options config) {
        options = config;
    }

    public static int getInterval() {
        return options == null ? 0 : options.interval;
    }

    public static void save(DataSource dataSource, int position) {
        if (options != null && options.listener != null && dataSource != null) {
            options.listener.onSaveProgress(dataSource, position);
        }
    }

    public static void finish(DataSource dataSource) {
        if (options != null && options.listener != null && dataSource != null) {
            options.listener.onFinish(dataSource);
        }
    }

    public static int getStartPosition(DataSource dataSource) {
        if (options != null && options.listener != null) {
            return options.listener.getStartPosition(dataSource);
        }
        return dataSource.getStartPos();
    }

    public static class Options {

        private final int interval;
        private final OnRecordCallBack listener;

        private Options(Builder builder) {
            this.interval = builder.interval;
            this.listener = builder.listener;
        }

        public static class Builder {

            private int interval;
            private OnRecordCallBack listener;

            public Builder setInterval(int interval) {
                this.interval = interval;
                return this;
            }

            public Builder setListener(OnRecordCallBack listener) {
                this.listener = listener;
                return this;
            }

            public Options build() {
                return new Options(this);
            }
        }
    }
}
