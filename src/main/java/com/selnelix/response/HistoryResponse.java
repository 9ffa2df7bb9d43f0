package com.selnelix.response;

import java.util.List;

/** The head-to-head answer of the content server (AppConfig.h2hUrlPrefix + id + ".txt"). */
public class HistoryResponse {
    public Data data;

    public static class Data {
        public List<HistoryMatch> results;
    }

    public static class HistoryMatch {
        /** Epoch seconds. */
        public String matchStartTime;
        public String homeTeamName;
        public String homeTeamLogo;
        public String awayTeamName;
        public String awayTeamLogo;
        public String matchScore;
    }
}
