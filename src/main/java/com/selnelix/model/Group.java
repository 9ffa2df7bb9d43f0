package com.selnelix.model;

import java.util.List;

/** A World Cup group: its name and its teams. */
public class Group {
    private String name;
    private List<Team> teams;

    public Group(String name, List<Team> teams) {
        this.name = name;
        this.teams = teams;
    }

    public String getName() {
        return name;
    }

    public List<Team> getTeams() {
        return teams;
    }
}
