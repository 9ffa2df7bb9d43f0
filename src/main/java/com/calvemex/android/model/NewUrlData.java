/*
 * Wraps a response whose data holds a video source with a url, reached as
 * getData().getVideoSoruce().getUrl(). subtitles, qualities, error, message and the duration
 * fields have no accessors.
 */
package com.calvemex.android.model;

import java.util.List;

public class NewUrlData {

    private DataBean data;
    private int error;
    private String message;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Object subtitles;
        private VideoSoruceBean video_soruce;
        private List<Integer> qualities;

        /**
         * Returns null until video_soruce is filled, so a chained call needs a null check at each
         * step.
         */
        public VideoSoruceBean getVideoSoruce() {
            return video_soruce;
        }

        public static class VideoSoruceBean {
            private String url;
            private int front_duration;
            private int front_start_duration;
            private int tail_duration;
            private int tail_end_duration;
            private int quality;

            public String getUrl() {
                return url;
            }

        }
    }
}
