/*
 * One per-team row of a goal table, holding the rank, name, flag and two goal counts, all stored
 * as strings and readable only through getters.
 */
package com.selnelix.model;

public class TeamStanding {
    private String rank;       // 排名
    private String teamName;   // 球队名
    private String flagUrl;    // 国家国旗
    private String goals;      // 普通进球数量
    private String penaltyGoals; // 点球进球数量

    /**
     * The goal counts arrive as strings, so any total of goals and penaltyGoals must parse both
     * first.
     */
    public TeamStanding(String rank, String teamName, String flagUrl, String goals, String penaltyGoals) {
        this.rank = rank;
        this.teamName = teamName;
        this.flagUrl = flagUrl;
        this.goals = goals;
        this.penaltyGoals = penaltyGoals;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getGoals() {
        return goals;
    }

    public String getPenaltyGoals() {
        return penaltyGoals;
    }


    public String getRank() {
        return rank;
    }

    public String getTeamName() {
        return teamName;
    }

}
