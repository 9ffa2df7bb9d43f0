package com.selnelix.model;

/** A team of a World Cup group: its name and flag picture. */
public class Team {
    private String name;
    private String flagUrl;

    public Team(String name, String flagUrl) {
        this.name = name;
        this.flagUrl = flagUrl;
    }

    public String getName() {
        return name;
    }

    public String getFlagUrl() {
        return flagUrl;
    }
}
