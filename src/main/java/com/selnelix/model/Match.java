/*
 * Holds one scheduled fixture as plain strings: the two sides and their flags, the group, time and
 * status, the broadcasting channel, start and end times, a back URL, an id and a score. Nothing is
 * parsed or validated. Values are set only through the constructors and are exposed read-only by
 * getters. The longer constructor delegates to the shorter one and then adds the ev start and end
 * times, which otherwise stay null.
 */
package com.selnelix.model;

public class Match {
    private String teamA;
    private String teamB;
    private String flagA;
    private String flagB;
    private String groupInfo;
    private String time;
    private String status;
    private String channelLogo;
    private String channelName;
    private String matchStartTime;
    private String matchEndTime;
    /**
     * Set only by the sixteen-argument constructor; both are null when the fourteen-argument form
     * is used.
     */
    private String evMatchStartTime;
    private String evMatchEndTime;
    private String backUrl;
    private String matchId;
    private String score;  // 比分

    /**
     * Arguments are stored exactly as given, so empty or null values pass straight through to the
     * getters.
     */
    public Match(String teamA, String teamB, String flagA, String flagB, String groupInfo, String time, String status,
                 String channelLogo, String channelName, String matchStartTime, String matchEndTime, String backUrl,
                 String matchId, String score) {
        this.teamA = teamA;
        this.teamB = teamB;
        this.flagA = flagA;
        this.flagB = flagB;
        this.groupInfo = groupInfo;
        this.time = time;
        this.status = status;
        this.channelLogo = channelLogo;
        this.channelName = channelName;
        this.matchStartTime = matchStartTime;
        this.matchEndTime = matchEndTime;
        this.backUrl = backUrl;
        this.matchId = matchId;
        this.score = score;
    }

    public Match(String teamA, String teamB, String flagA, String flagB, String groupInfo, String time, String status,
                 String channelLogo, String channelName, String matchStartTime, String matchEndTime,
                 String evMatchStartTime, String evMatchEndTime, String backUrl,
                 String matchId, String score) {
        // Delegating keeps the fourteen shared assignments in one place. The argument order
        // differs from this constructor's parameter list: backUrl, matchId and score follow the ev
        // times in the parameters but follow matchEndTime in this call.
        this(teamA, teamB, flagA, flagB, groupInfo, time, status, channelLogo, channelName, matchStartTime, matchEndTime,
              backUrl, matchId, score);
        this.evMatchStartTime = evMatchStartTime;
        this.evMatchEndTime = evMatchEndTime;
    }


    public String getBackUrl() {
        return backUrl;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public String getChannelName() {
        return channelName;
    }


    public String getEvMatchEndTime() {
        return evMatchEndTime;
    }

    public String getEvMatchStartTime() {
        return evMatchStartTime;
    }

    public String getFlagA() {
        return flagA;
    }

    public String getFlagB() {
        return flagB;
    }

    public String getGroupInfo() {
        return groupInfo;
    }

    public String getMatchEndTime() {
        return matchEndTime;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    /**
     * Returns the score text exactly as passed in; it may be null or any free-form string.
     */
    public String getScore() {
        return score;
    }

    public String getStatus() {
        return status;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public String getTime() {
        return time;
    }
}
