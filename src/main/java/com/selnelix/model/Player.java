/*
 * Read-only description of a player for display, holding the name, photo, position, team and flag
 * as strings and the goal count as an int.
 */
package com.selnelix.model;

public class Player {
    private String name;
    private String photoUrl;
    private String position;
    /**
     * Stored as a primitive int, so unlike the string fields it can never be null and reads as a
     * number without parsing.
     */
    private int goals;
    private String teamName;
    private String flagUrl;

    public Player(String name, String photoUrl, String position, int goals, String teamName, String flagUrl) {
        this.name = name;
        this.photoUrl = photoUrl;
        this.position = position;
        this.goals = goals;
        this.teamName = teamName;
        this.flagUrl = flagUrl;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public int getGoals() {
        return goals;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }


    public String getPosition() {
        return position;
    }

    public String getTeamName() {
        return teamName;
    }
}
