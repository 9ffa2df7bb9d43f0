/*
 * One row of a points table, with the rank, team and flag as text and the played and points counts
 * as ints. The win-draw-loss and goals-for/against summaries are kept as preformatted strings.
 */
package com.selnelix.model;

public class StandingItem {
    private String rank;       // 排名
    private String teamName;   // 球队名
    private String flagUrl;    // 国家国旗
    private int played;        // 比赛场次
    private String wdl;        // 胜平负
    private String gfga;       // 进/失
    private int points;        // 积分

    /**
     * Values are stored unchanged, and rank stays a string, so nothing here checks it against
     * points or played.
     */
    public StandingItem(String rank, String teamName, String flagUrl, int played, String wdl, String gfga, int points) {
        this.rank = rank;
        this.teamName = teamName;
        this.flagUrl = flagUrl;
        this.played = played;
        this.wdl = wdl;
        this.gfga = gfga;
        this.points = points;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    /**
     * Returns the goals summary as text only; no arithmetic is performed on it here.
     */
    public String getGfga() {
        return gfga;
    }

    public int getPlayed() {
        return played;
    }

    public int getPoints() {
        return points;
    }

    public String getRank() {
        return rank;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getWdl() {
        return wdl;
    }
}
