package com.selnelix.response;

import java.util.List;

/** The match detail answer of the content server (AppConfig.matchDetailUrlPrefix + id + ".txt", decrypted). */
public class MatchDetailResponse {
    public Data data;

    public static class Data {
        public String matchId;
        public String homeTeamName;
        public String awayTeamName;
        public String matchScore;
        public String homeTeamLogo;
        public String awayTeamLogo;
        /** "1" live, "2" finished, anything else not started. */
        public String matchStatus;
        /** URL of the lineup picture. */
        public String lineup;
        public Round round;
        public String evMatchStartTime;
        public List<Player> homeTeamPlayers;
        public List<Player> awayTeamPlayers;
        /** Live channels showing the match. */
        public List<TVChannel> tv;
        /** Replay URL. */
        public String back;
    }

    public static class Round {
        public String groupNum;
        public String roundNum;
    }

    public static class Player {
        /** 1 for a player of the starting eleven. */
        public int first;
        public String name;
        public String shirtNumber;
    }

    public static class TVChannel {
        public String id;
        public String name;
        public String logo;
    }
}
